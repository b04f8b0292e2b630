/*
 * Binds the six view fields of the course row holder to their views by resource ID and clears them
 * again on unbind. bind looks up each view in source, casts it to the field's type and assigns it,
 * then returns an unbinder that holds the target. Calling unbind on that unbinder nulls the same
 * six fields and drops the target, so a second call fails.
 */
package com.daltalin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daltalin.R;

public class HomeCouserAdapter$VPVH$$ViewBinder<T extends com.daltalin.adapter.HomeCouserAdapter.VPVH> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that it wraps the same target whose fields are
    // filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the ID is absent from source, and the quoted field name goes into
    // that error; a layout without any of these six IDs stops binding here.
    view = finder.findRequiredView(source, R.id.iv_course_photo, "field 'courseIv'");
    target.courseIv = finder.castView(view, R.id.iv_course_photo, "field 'courseIv'");
    view = finder.findRequiredView(source, R.id.tv_praser, "field 'praserTv'");
    target.praserTv = finder.castView(view, R.id.tv_praser, "field 'praserTv'");
    view = finder.findRequiredView(source, R.id.tv_course_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_course_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_course_price, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.tv_course_price, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.tv_course_desc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.tv_course_desc, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.ll_course_item, "field 'courseLL'");
    target.courseLL = finder.castView(view, R.id.ll_course_item, "field 'courseLL'");
    // The returned unbinder is the only handle that can later clear these fields.
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs; a null target marks bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.daltalin.adapter.HomeCouserAdapter.VPVH> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target after clearing fields makes any later unbind call hit the exception
      // above.
      target = null;
    }

    /**
     * Clears exactly the six fields that bind assigned.
     */
    protected void unbind(T target) {
      target.courseIv = null;
      target.praserTv = null;
      target.titleTv = null;
      target.priceTv = null;
      target.descTv = null;
      target.courseLL = null;
    }
  }
}
