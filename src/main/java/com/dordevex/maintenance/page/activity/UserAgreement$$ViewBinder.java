/*
 * ButterKnife ViewBinder for UserAgreement: bind assigns the target's recyclerview field and
 * forwards clicks on the menu_left view to target.click through a debouncing listener. The
 * returned AgreementUnbinder keeps the menu_left view so unbind can null the field and remove its
 * listener; a second unbind throws.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class UserAgreement$$ViewBinder<T extends UserAgreement>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        UserAgreement$$ViewBinder.AgreementUnbinder<T> unbinder = createUnbinder(target);
        target.recyclerview = finder.castView(
                finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"),
                R.id.recyclerview,
                "field 'recyclerview'");
        // menu_left is not a field of the target, so the unbinder stores it to detach the listener
        // later.
        unbinder.menuLeftView = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
        unbinder.menuLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        return unbinder;
    }

    protected UserAgreement$$ViewBinder.AgreementUnbinder<T> createUnbinder(final T target) {
        return new UserAgreement$$ViewBinder.AgreementUnbinder<T>(target);
    }

    protected static class AgreementUnbinder<T extends UserAgreement> implements Unbinder {
        private T target;
        View menuLeftView;

        protected AgreementUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // target is nulled after the first unbind, so calling it again fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target) {
            target.recyclerview = null;

            menuLeftView.setOnClickListener(null);
        }
    }
}
