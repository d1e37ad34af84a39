/*
 * Connects CarDetailActivity to its layout. bind fills eight fields on the target: car number,
 * location, charge, range and type texts, two check boxes, and the navigation icon. Clicks on the
 * navigation icon, back menu, commit button and maintenance row go to target.click. The unbinder
 * keeps those four clickable views so unbind can remove their listeners and null the target's
 * fields. A second unbind throws.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class CarDetailActivity$$ViewBinder<T extends CarDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so each clickable view is stored on it as it is found.
    CarDetailActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.tvCarNo = finder.castView(finder.findRequiredView(source, R.id.tv_car_no, "field 'tvCarNo'"), R.id.tv_car_no, "field 'tvCarNo'");
    // ivNavigation is both a field and a click source. It is looked up once, cast for the field,
    // and also kept on the unbinder so its listener can be removed.
    view = finder.findRequiredView(source, R.id.iv_navigation, "field 'ivNavigation' and method 'click'");
    target.ivNavigation = finder.castView(view, R.id.iv_navigation, "field 'ivNavigation'");
    unbinder.ivNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Each required lookup fails if the id is missing, and the quoted text names the field in that
    // error.
    target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvElectricity = finder.castView(finder.findRequiredView(source, R.id.tv_electricity, "field 'tvElectricity'"), R.id.tv_electricity, "field 'tvElectricity'");
    target.tvLife = finder.castView(finder.findRequiredView(source, R.id.tv_life, "field 'tvLife'"), R.id.tv_life, "field 'tvLife'");
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    // castView casts to the field's declared type, which is CheckBox for both rb fields.
    target.rbCarWash = finder.castView(finder.findRequiredView(source, R.id.rb_car_wash, "field 'rbCarWash'"), R.id.rb_car_wash, "field 'rbCarWash'");
    target.rbRecharging = finder.castView(finder.findRequiredView(source, R.id.rb_recharging, "field 'rbRecharging'"), R.id.rb_recharging, "field 'rbRecharging'");
    view = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
    unbinder.menuLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commitButton, "method 'click'");
    unbinder.commitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_maintenance, "method 'click'");
    unbinder.rlMaintenance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  protected CarDetailActivityUnbinder<T> createUnbinder(T target) {
    return new CarDetailActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and the views whose listeners must be removed on unbind.
   */
  protected static class CarDetailActivityUnbinder<T extends CarDetailActivity> implements Unbinder {
    private T target;

    View menuLeft;

    View ivNavigation;

    View commitButton;

    View rlMaintenance;

    protected CarDetailActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Bindings can be cleared only once; a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Fields on the target are nulled. The click-only views just lose their listeners, and
     * ivNavigation gets both treatments.
     */
    protected void clearViews(T target) {
      target.tvCarNo = null;
      ivNavigation.setOnClickListener(null);
      target.ivNavigation = null;
      target.tvLocation = null;
      target.tvElectricity = null;
      target.tvLife = null;
      target.tvType = null;
      target.rbCarWash = null;
      target.rbRecharging = null;
      menuLeft.setOnClickListener(null);
      commitButton.setOnClickListener(null);
      rlMaintenance.setOnClickListener(null);
    }
  }
}
