/*
 * Connects MyGuideActivity's menu_left view to its click method and disconnects it again. bind
 * finds the required view, attaches a debouncing listener that forwards to target.click, and
 * stores the view on the returned unbinder. unbind detaches that listener, and the unbinder then
 * drops its target.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class MyGuideActivity$$ViewBinder<T extends MyGuideActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        MyGuideUnbinder<T> unbinder = createUnbinder(target);
        // No view fields are bound here; the view is held only so clearFields can remove its
        // listener.
        unbinder.menuLeft = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
        unbinder.menuLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        return unbinder;
    }

    protected MyGuideUnbinder<T> createUnbinder(T target) {
        return new MyGuideUnbinder<T>(target);
    }

    protected static class MyGuideUnbinder<T extends MyGuideActivity> implements Unbinder {
        private T target;

        View menuLeft;

        protected MyGuideUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a second call throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            menuLeft.setOnClickListener(null);
        }
    }
}
