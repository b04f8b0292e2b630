/*
 * Binds the nine view fields of a DetailActivity to views found by id, and clears them again on
 * unbind. bind looks up each required view in the source through the Finder, casts it to the
 * field's type and assigns it. It then returns an InnerUnbinder that holds the target. Calling
 * unbind on that object nulls the same nine fields and drops its own reference, so a second call
 * throws.
 */
package com.daltalin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daltalin.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes the field name in quotes as the description the Finder uses when it reports
   * a missing or mistyped view.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'backTv'");
    target.backTv = finder.castView(view, R.id.tv_back, "field 'backTv'");
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title1, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'shareIv'");
    target.shareIv = finder.castView(view, R.id.iv_share, "field 'shareIv'");
    view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.tv_detail_title, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.tv_type, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tv_content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'collectTv'");
    target.collectTv = finder.castView(view, R.id.tv_collect, "field 'collectTv'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'shareTv'");
    target.shareTv = finder.castView(view, R.id.tv_share, "field 'shareTv'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'moreTv'");
    target.moreTv = finder.castView(view, R.id.tv_more, "field 'moreTv'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an unbinder that also clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is non-null from construction until the first unbind, so it doubles as the one-shot
     * guard; a second call throws instead of touching a released activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This list must match the fields assigned in bind; a field bound there but left out here
     * keeps its view after unbind.
     */
    protected void unbind(T target) {
      target.backTv = null;
      target.titleTv = null;
      target.shareIv = null;
      target.detailTv = null;
      target.typeTv = null;
      target.contentTv = null;
      target.collectTv = null;
      target.shareTv = null;
      target.moreTv = null;
    }
  }
}
