/*
 * Connects CarGuideActivity to its layout. bind fills the RecyclerView field and sends back-menu
 * clicks to target.click. The unbinder keeps the menu view so unbind can remove its listener and
 * null the field, and it rejects a second call.
 */
package com.dordevex.maintenance.page.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class CarGuideActivity$$ViewBinder<T extends CarGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    CarGuideActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup fails if the id is missing, naming the field in the error; castView casts to
    // RecyclerView.
    target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
    unbinder.menuLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  protected CarGuideActivityUnbinder<T> createUnbinder(T target) {
    return new CarGuideActivityUnbinder<T>(target);
  }

  protected static class CarGuideActivityUnbinder<T extends CarGuideActivity> implements Unbinder {
    private T target;

    View menuLeft;

    protected CarGuideActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Bindings can be cleared only once; a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.recyclerview = null;
      menuLeft.setOnClickListener(null);
    }
  }
}
