/*
 * Binds EnvActivity to its layout. bind finds the address field and the checkbox in source and
 * casts them into the activity's fields. It sends debounced clicks on both menu_left and btnGo to
 * the same onClick, which tells them apart by view id. The returned EnvUnbinder keeps the two
 * clickable views; calling unbind once nulls the two fields and removes both listeners.
 */
package com.dordevex.maintenance.page.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class EnvActivity$$ViewBinder<T extends EnvActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the clickable views can be recorded in it while binding.
    EnvUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.menu_left, "method 'onClick'");
    unbinder.menuLeftView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnGo, like menu_left, has no field in the activity, so only the unbinder holds its view.
    view = finder.findRequiredView(source, R.id.btnGo, "method 'onClick'");
    unbinder.btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected EnvUnbinder<T> createUnbinder(T target) {
    return new EnvUnbinder<>(target);
  }

  protected static class EnvUnbinder<T extends EnvActivity> implements Unbinder {
    private T target;

    View menuLeftView;

    View btnGoView;

    protected EnvUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.editText = null;
      target.checkBox = null;
      menuLeftView.setOnClickListener(null);

      btnGoView.setOnClickListener(null);
    }
  }
}
