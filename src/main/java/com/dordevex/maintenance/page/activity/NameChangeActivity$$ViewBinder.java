/*
 * Binds NameChangeActivity's name field and routes clicks from both menu_left and btnSubmit to its
 * single click method. bind casts the edit_name view to ClearEditText and stores it on the target.
 * It then attaches a debouncing listener to each button and keeps both buttons on the returned
 * unbinder. unbind nulls the name field and removes both listeners.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;
import com.dordevex.maintenance.customview.ClearEditText;

public class NameChangeActivity$$ViewBinder<T extends NameChangeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        NameChangeUnbinder<T> unbinder = createUnbinder(target);
        // The cast to ClearEditText matches the field type; the cast fails if the layout holds
        // another view type under edit_name.
        target.edit_name = (ClearEditText) finder.castView(finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'"), R.id.edit_name, "field 'edit_name'");
        unbinder.menuLeft = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
        unbinder.menuLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // Both buttons call the same target.click, which tells them apart by view id.
        unbinder.btnSubmit = finder.findRequiredView(source, R.id.btnSubmit, "method 'click'");
        unbinder.btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        return unbinder;
    }

    protected NameChangeUnbinder<T> createUnbinder(T target) {
        return new NameChangeUnbinder<T>(target);
    }

    protected static class NameChangeUnbinder<T extends NameChangeActivity> implements Unbinder {
        private T target;

        View menuLeft;

        View btnSubmit;

        protected NameChangeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a repeated call throws rather than
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.edit_name = null;

            menuLeft.setOnClickListener(null);
            // Both listeners are removed so neither button can reach the activity after unbinding.
            btnSubmit.setOnClickListener(null);
        }
    }
}
