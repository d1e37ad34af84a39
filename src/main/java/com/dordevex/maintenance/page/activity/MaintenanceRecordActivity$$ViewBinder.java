/*
 * Wires a MaintenanceRecordActivity's four views to its fields and its menu_left view to its click
 * method, and later undoes that wiring. bind looks up each required view in source by id and casts
 * it into the matching field on the target. It then attaches a debouncing click listener to
 * menu_left that forwards to target.click, and returns an unbinder holding the target and that
 * view. Calling unbind on the returned unbinder nulls the four fields and detaches the listener.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class MaintenanceRecordActivity$$ViewBinder<T extends MaintenanceRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookups so that the listened view can be stored on it
        // while binding proceeds.
        MaintenanceRecordUnbinder<T> unbinder = createUnbinder(target);
        target.tvNotice = finder.castView(finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'"), R.id.tv_notice, "field 'tvNotice'");
        target.llNotice = finder.castView(finder.findRequiredView(source, R.id.ll_notice, "field 'llNotice'"), R.id.ll_notice, "field 'llNotice'");
        target.rvCoupon = finder.castView(finder.findRequiredView(source, R.id.rv_coupon, "field 'rvCoupon'"), R.id.rv_coupon, "field 'rvCoupon'");
        target.srfCoupon = finder.castView(finder.findRequiredView(source, R.id.srf_coupon, "field 'srfCoupon'"), R.id.srf_coupon, "field 'srfCoupon'");
        // This view is kept on the unbinder instead of the activity because only the listener
        // refers to it, and clearFields needs it to detach that listener.
        unbinder.menuLeft = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
        // Repeated rapid clicks are filtered by the debouncing listener before target.click is
        // reached.
        unbinder.menuLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        return unbinder;
    }

    protected MaintenanceRecordUnbinder<T> createUnbinder(T target) {
        return new MaintenanceRecordUnbinder<T>(target);
    }

    protected static class MaintenanceRecordUnbinder<T extends MaintenanceRecordActivity> implements Unbinder {
        private T target;

        View menuLeft;

        protected MaintenanceRecordUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once: target is nulled after clearing, so a second call fails here
            // rather than clearing fields on null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.tvNotice = null;
            target.llNotice = null;
            target.rvCoupon = null;
            target.srfCoupon = null;

            // Relies on bind having stored menuLeft; an unbinder that never went through bind
            // would fail at this line.
            menuLeft.setOnClickListener(null);
        }
    }
}
