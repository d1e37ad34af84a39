/*
 * Binds CarListActivity to its layout. bind looks up the notice text, the notice container, the
 * list and the swipe-refresh views in source and casts them into the activity's fields. It also
 * sends debounced clicks on menu_left to click. It returns a CarListUnbinder that holds the target
 * and the menu_left view; calling unbind nulls the four fields and detaches the click listener,
 * and calling it a second time throws.
 */
package com.dordevex.maintenance.page.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that views given listeners can be stored in it
    // as they are bound. createUnbinder is protected so a subclass can supply its own unbinder.
    CarListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text passed to findRequiredView names the field or method in the error raised
    // when the id is missing from source.
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
    target.tvNotice = finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'llNotice'");
    target.llNotice = finder.castView(view, R.id.ll_notice, "field 'llNotice'");
    view = finder.findRequiredView(source, R.id.rv_coupon, "field 'rvCoupon'");
    target.rvCoupon = finder.castView(view, R.id.rv_coupon, "field 'rvCoupon'");
    view = finder.findRequiredView(source, R.id.srf_coupon, "field 'srfCoupon'");
    target.srfCoupon = finder.castView(view, R.id.srf_coupon, "field 'srfCoupon'");
    // menu_left has no field in the activity, so only the unbinder holds its view, and it needs
    // that view later to remove the listener.
    view = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
    unbinder.menuLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  protected CarListUnbinder<T> createUnbinder(T target) {
    return new CarListUnbinder<>(target);
  }

  protected static class CarListUnbinder<T extends CarListActivity> implements Unbinder {
    /**
     * Nulled by unbind; a null target means the bindings were already released.
     */
    private T target;

    View menuLeftView;

    protected CarListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.tvNotice = null;
      target.llNotice = null;
      target.rvCoupon = null;
      target.srfCoupon = null;
      // Clearing the listener drops the anonymous listener's reference to the activity.
      menuLeftView.setOnClickListener(null);
    }
  }
}
