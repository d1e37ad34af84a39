/*
 * ButterKnife ViewBinder for UserActivity: bind looks up each required view in source, writes the
 * five view fields of the target, and attaches debouncing click listeners that all forward to
 * target.click. The views that received listeners are kept in an ActivityUnbinder, whose unbind
 * later clears the target's fields and detaches those listeners. bind must run before unbind,
 * because unbindViews dereferences the stored views.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class UserActivity$$ViewBinder<T extends UserActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each listener view can be recorded on it as soon as it
        // is found.
        UserActivity$$ViewBinder.ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.coverImageView = finder.castView(
                finder.findRequiredView(source, R.id.cover, "field 'coverImageView'"),
                R.id.cover,
                "field 'coverImageView'");
        // The avatar view is both a field and a click source, so it is looked up once and reused
        // for the cast, the stored reference and the listener.
        View view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'click'");
        target.avatarImageView = finder.castView(view, R.id.avatar, "field 'avatarImageView'");
        unbinder.avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.et_name = finder.castView(
                finder.findRequiredView(source, R.id.et_name, "field 'et_name'"),
                R.id.et_name,
                "field 'et_name'");
        target.text_sex = finder.castView(
                finder.findRequiredView(source, R.id.text_sex, "field 'text_sex'"),
                R.id.text_sex,
                "field 'text_sex'");
        target.et_phone = finder.castView(
                finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"),
                R.id.et_phone,
                "field 'et_phone'");
        // These three views are click sources only; no target field holds them, so the unbinder
        // keeps the only reference needed to detach their listeners.
        unbinder.menuLeftView = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
        unbinder.menuLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        unbinder.sexView = finder.findRequiredView(source, R.id.et_sex, "method 'click'");
        unbinder.sexView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        unbinder.nameView = finder.findRequiredView(source, R.id.Relativelayout_name, "method 'click'");
        unbinder.nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to return a different unbinder.
     */
    protected UserActivity$$ViewBinder.ActivityUnbinder<T> createUnbinder(final T target) {
        return new UserActivity$$ViewBinder.ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends UserActivity> implements Unbinder {
        private T target;
        View avatarView;
        View menuLeftView;
        View sexView;
        View nameView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind call fails here because the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            this.target = null;
        }

        /**
         * Clears the same five target fields and four listeners that bind set, in the same order.
         */
        protected void unbindViews(T target) {
            target.coverImageView = null;

            avatarView.setOnClickListener(null);
            target.avatarImageView = null;
            target.et_name = null;
            target.text_sex = null;
            target.et_phone = null;

            menuLeftView.setOnClickListener(null);

            sexView.setOnClickListener(null);

            nameView.setOnClickListener(null);
        }
    }
}
