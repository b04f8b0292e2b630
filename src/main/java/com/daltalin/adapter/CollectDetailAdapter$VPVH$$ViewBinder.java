/*
 * Attaches the three views of a collect list row to a CollectDetailAdapter.VPVH holder and
 * detaches them again. bind looks up tv_title, tv_time and rl_collect_item in source, casts each
 * to its field's type and stores it. It then returns an InnerUnbinder holding the holder, whose
 * unbind sets those fields back to null.
 */
package com.daltalin.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daltalin.R;

public class CollectDetailAdapter$VPVH$$ViewBinder<T extends CollectDetailAdapter.VPVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, and the quoted string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_time, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.rl_collect_item, "field 'itemRl'");
    target.itemRl = finder.castView(view, R.id.rl_collect_item, "field 'itemRl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CollectDetailAdapter.VPVH> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTv = null;
      target.timeTv = null;
      target.itemRl = null;
    }
  }
}
