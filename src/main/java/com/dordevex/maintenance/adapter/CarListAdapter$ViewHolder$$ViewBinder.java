/*
 * Binds the five TextView fields of a CarListAdapter.ViewHolder to the views with matching ids
 * inside a source, and returns an unbinder that nulls them again. bind looks each view up through
 * the Finder, casts it to the field's type and stores it on the target. The unbinder holds that
 * target until unbind runs once, then drops it.
 */
package com.dordevex.maintenance.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class CarListAdapter$ViewHolder$$ViewBinder<T extends CarListAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup, and createUnbinder is protected so a subclass
        // can return an unbinder that also clears its own fields.
        ViewHolderUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with the quoted field name in its message when the id is absent
        // from source, so every id bound here must exist in the row layout.
        target.tvCarNo = finder.castView(finder.findRequiredView(source, R.id.tv_car_no,
                "field 'tvCarNo'"), R.id.tv_car_no, "field 'tvCarNo'");
        target.tvCarState = finder.castView(finder.findRequiredView(source, R.id.tv_car_state,
                "field 'tvCarState'"), R.id.tv_car_state, "field 'tvCarState'");
        target.tvElectricity = finder.castView(finder.findRequiredView(source, R.id.tv_electricity,
                "field 'tvElectricity'"), R.id.tv_electricity, "field 'tvElectricity'");
        target.tvLife = finder.castView(finder.findRequiredView(source, R.id.tv_life,
                "field 'tvLife'"), R.id.tv_life, "field 'tvLife'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address,
                "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");

        return unbinder;
    }

    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends CarListAdapter.ViewHolder>
            implements Unbinder {

        private T target;

        protected ViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already null and throws, so each unbinder can be used
            // only once.
            if(target == null)
                throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);
            this.target = null;
        }

        protected void unbindViews(T target) {

            target.tvCarNo = null;
            target.tvCarState = null;
            target.tvElectricity = null;
            target.tvLife = null;
            target.tvAddress = null;
        }
    }
}
