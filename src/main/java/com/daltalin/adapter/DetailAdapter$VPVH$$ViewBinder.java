/*
 * Attaches the time, description and money views of an income row to a DetailAdapter.VPVH holder
 * and releases them again. bind fills the three fields from source and returns an InnerUnbinder
 * that sets them back to null.
 */
package com.daltalin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daltalin.R;

public class DetailAdapter$VPVH$$ViewBinder<T extends DetailAdapter.VPVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required, so a missing id fails bind with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tv_time, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.tv_desc, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.tv_money, "field 'moneyTv'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailAdapter.VPVH> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.timeTv = null;
      target.descTv = null;
      target.moneyTv = null;
    }
  }
}
