/*
 * Connects AboutOurActivity to its layout. bind finds the version TextView and four clickable
 * views in the source, stores the TextView on the target, and sends every click to target.click.
 * The returned unbinder keeps the four clickable views so that unbind can detach their listeners
 * and null the target's field. unbind can only be called once.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class AboutOurActivity$$ViewBinder<T extends AboutOurActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found; clearViews needs those references later.
    AboutOurActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted text names the
    // member in that error; castView then casts to the field's declared type, TextView.
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
    unbinder.menuLeft = view;
    // A debouncing listener is used, so rapid repeated taps are not all forwarded to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logoutButton, "method 'click'");
    unbinder.logoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_service, "method 'click'");
    unbinder.phoneService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement, "method 'click'");
    unbinder.userAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    return unbinder;
  }

  protected AboutOurActivityUnbinder<T> createUnbinder(T target) {
    return new AboutOurActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and the four click-only views. Nulling target after the first unbind is how a
   * repeated unbind is detected.
   */
  protected static class AboutOurActivityUnbinder<T extends AboutOurActivity> implements Unbinder {
    private T target;

    View menuLeft;

    View logoutButton;

    View phoneService;

    View userAgreement;

    protected AboutOurActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Only tvVersion lives on the target. The other four views are held here and only lose their
     * listeners.
     */
    protected void clearViews(T target) {
      target.tvVersion = null;
      menuLeft.setOnClickListener(null);
      logoutButton.setOnClickListener(null);
      phoneService.setOnClickListener(null);
      userAgreement.setOnClickListener(null);
    }
  }
}
