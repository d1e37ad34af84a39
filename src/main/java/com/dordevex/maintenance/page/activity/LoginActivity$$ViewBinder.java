/*
 * Binds LoginActivity to its layout. bind fills the phone, code, send-code, login and agreement
 * fields from source, and adds text watchers on the phone and code fields that call
 * onEditTextChanged on every change. It sends debounced clicks on send-code, login, agreement and
 * the server-switch view to onClick. Each watcher, and each view that got a watcher or listener,
 * is kept in the LoginUnbinder. A single unbind removes them and nulls the fields; a second call
 * throws.
 */
package com.dordevex.maintenance.page.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dordevex.maintenance.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.phoneNumEditText, "field 'phoneNumEditText' and method 'onEditTextChanged'");
    target.phoneNumEditText = finder.castView(view, R.id.phoneNumEditText, "field 'phoneNumEditText'");
    // The raw view is kept because releaseViews must detach this exact watcher from it.
    unbinder.phoneView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty, so
    // each edit triggers one call.
    unbinder.phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.phoneWatcher);
    // The code field uses the same callback as the phone field, so the login-button rule always
    // sees both fields.
    view = finder.findRequiredView(source, R.id.captchaEditText, "field 'etCode' and method 'onEditTextChanged'");
    target.etCode = finder.castView(view, R.id.captchaEditText, "field 'etCode'");
    unbinder.captchaView = view;
    unbinder.captchaWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.captchaWatcher);
    view = finder.findRequiredView(source, R.id.sendCaptcha, "field 'sendCaptcha' and method 'onClick'");
    target.sendCaptcha = finder.castView(view, R.id.sendCaptcha, "field 'sendCaptcha'");
    unbinder.sendCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onClick'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_agreement, "field 'text_agreement' and method 'onClick'");
    target.text_agreement = finder.castView(view, R.id.text_agreement, "field 'text_agreement'");
    unbinder.agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_change_server is bound only for clicks; with no field in the activity, the unbinder is
    // its only holder.
    view = finder.findRequiredView(source, R.id.tv_change_server, "method 'onClick'");
    unbinder.serverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected LoginUnbinder<T> createUnbinder(T target) {
    return new LoginUnbinder<>(target);
  }

  protected static class LoginUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View phoneView;

    /**
     * Kept so that the same instance can be passed to removeTextChangedListener; a new watcher
     * would not match it.
     */
    TextWatcher phoneWatcher;

    View captchaView;

    TextWatcher captchaWatcher;

    View sendCaptchaView;

    View loginButtonView;

    View agreementView;

    View serverView;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Watchers and listeners are detached through the views stored at bind time, and then the
     * activity's fields are nulled. The server view has no field, so only its listener is removed.
     */
    protected void releaseViews(T target) {
      ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
      target.phoneNumEditText = null;

      ((TextView) captchaView).removeTextChangedListener(captchaWatcher);
      target.etCode = null;

      sendCaptchaView.setOnClickListener(null);
      target.sendCaptcha = null;

      loginButtonView.setOnClickListener(null);
      target.loginButton = null;

      agreementView.setOnClickListener(null);
      target.text_agreement = null;

      serverView.setOnClickListener(null);
    }
  }
}
