/*
 * Binds MainActivity's layout views to its fields and sends clicks from ten views to its click
 * method, then undoes both on unbind. bind looks each view up by id in source through the Finder
 * and casts it to the field's type. For each clickable view it also stores the View in a
 * MainActivityUnbinder, so the listener can be detached later. The returned unbinder keeps the
 * target until unbind, which nulls the bound fields, clears the stored listeners and can run only
 * once.
 */
package com.dordevex.maintenance.page.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.dordevex.maintenance.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected so a subclass binder can return its own unbinder subclass with
    // extra unbinding steps.
    MainActivityUnbinder<T> unbinder = createUnbinder(target);
    target.drawer_layout = finder.castView(finder.findRequiredView(source,
            R.id.drawer_layout, "field 'drawer_layout'"), R.id.drawer_layout, "field 'drawer_layout'");
    target.linearLayout__navi = finder.castView(finder.findRequiredView(source,
            R.id.linearLayout__navi, "field 'linearLayout__navi'"), R.id.linearLayout__navi, "field 'linearLayout__navi'");

    // The description names both a field and a method because this one view fills
    // imageview_refresh and also triggers click.
    View refresh_scan_view = finder.findRequiredView(source,
            R.id.imageview_refresh, "field 'imageview_refresh' and method 'click'");
    target.imageview_refresh = finder.castView(refresh_scan_view, R.id.imageview_refresh, "field 'imageview_refresh'");
    // The View is kept on the unbinder because unbindViews must remove this listener after the
    // target's field has been nulled.
    unbinder.refreshView = refresh_scan_view;
    // DebouncingOnClickListener ignores clicks that come too quickly after an earlier one. Every
    // listener here forwards to target.click, which chooses its action by view id.
    refresh_scan_view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });

    // phone_car
    View phone_car_view = finder.findRequiredView(source,
            R.id.imageview_help, "field 'imageview_help' and method 'click'");
    target.imageview_help = finder.castView(phone_car_view, R.id.imageview_help, "field 'imageview_help'");
    unbinder.helpView = phone_car_view;
    phone_car_view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    // MAPVIEW
    target.map_view = finder.castView(finder.findRequiredView(source,
            R.id.map_view, "field 'map_view'"), R.id.map_view, "field 'map_view'");
    View scan_view = finder.findRequiredView(source,
            R.id.imageview_scan, "field 'imageview_scan' and method 'click'");
    target.imageview_scan = finder.castView(scan_view, R.id.imageview_scan, "field 'imageview_scan'");
    unbinder.scanView = scan_view;
    scan_view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });

    // tv_houseman_name
    target.tv_houseman_name = finder.castView(finder.findRequiredView(source,
            R.id.tv_houseman_name, "field 'tv_houseman_name'"), R.id.tv_houseman_name, "field 'tv_houseman_name'");
    // personal_verified_image
    target.personal_verified_image = finder.castView(finder.findRequiredView(source,
            R.id.personal_verified_image, "field 'personal_verified_image'"), R.id.personal_verified_image, "field 'personal_verified_image'");
    // tv_houseman_grade
    target.tv_houseman_grade = finder.castView(finder.findRequiredView(source,
            R.id.tv_houseman_grade, "field 'tv_houseman_grade'"), R.id.tv_houseman_grade, "field 'tv_houseman_grade'");

    // iv_houseman_photo
    target.iv_houseman_photo = finder.castView(finder.findRequiredView(source,
            R.id.iv_houseman_photo, "field 'iv_houseman_photo'"), R.id.iv_houseman_photo, "field 'iv_houseman_photo'");

    // mList
    target.mList = finder.castView(finder.findRequiredView(source,
            R.id.list_activity_record, "field 'mList'"), R.id.list_activity_record, "field 'mList'");
    // toolbar
    target.toolbar = finder.castView(finder.findRequiredView(source,
            R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");

    // btn_menu_left
    View btn_menu_left = finder.findRequiredView(source, R.id.menu_left, "method 'click'");
    unbinder.menuLeftView = btn_menu_left;
    btn_menu_left.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    // btn_menu_right
    View btn_menu_right = finder.findRequiredView(source, R.id.menu_right, "method 'click'");
    unbinder.menuRightView = btn_menu_right;
    btn_menu_right.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    // The remaining five buttons follow the same pattern: they are click-only, held by the
    // unbinder, and forwarded to target.click.
    View button_crazy_order_route = finder.findRequiredView(source, R.id.button_crazy_order_route, "method 'click'");
    unbinder.orderRouteView = button_crazy_order_route;
    button_crazy_order_route.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    View button_crazy_order_pay = finder.findRequiredView(source, R.id.button_crazy_order_pay, "method 'click'");
    unbinder.orderPayView = button_crazy_order_pay;
    button_crazy_order_pay.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    View user_their_self = finder.findRequiredView(source, R.id.user_their_self, "method 'click'");
    unbinder.userSelfView = user_their_self;
    user_their_self.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    View button_crazy_break_rule = finder.findRequiredView(source, R.id.button_crazy_break_rule, "method 'click'");
    unbinder.breakRuleView = button_crazy_break_rule;
    button_crazy_break_rule.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    View button_crazy_preorder = finder.findRequiredView(source, R.id.button_crazy_preorder, "method 'click'");
    unbinder.preorderView = button_crazy_preorder;
    button_crazy_preorder.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    return unbinder;
  }

  protected MainActivityUnbinder<T> createUnbinder(T target) {
    return new MainActivityUnbinder<>(target);
  }

  /**
   * Holds the target between bind and unbind; the package-private View fields are filled by bind
   * and read only when unbinding.
   */
  protected static class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View refreshView;

    View helpView;

    View scanView;

    View menuLeftView;
    View menuRightView;

    View orderRouteView;
    View orderPayView;

    View userSelfView;

    View breakRuleView;
    View preorderView;

    protected MainActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of silently doing nothing, because target is nulled after
      // the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling target is what marks the bindings as cleared for the check above.
      target = null;
    }

    /**
     * Assumes bind has filled every View field, because each one is dereferenced without a null
     * check. It runs before target is cleared.
     */
    protected void unbindViews(T target) {
      target.drawer_layout = null;

      target.linearLayout__navi = null;

      refreshView.setOnClickListener(null);
      target.imageview_refresh = null;

      helpView.setOnClickListener(null);
      target.imageview_help = null;

      target.map_view = null;

      scanView.setOnClickListener(null);
      target.imageview_scan = null;

      target.tv_houseman_name = null;
      target.personal_verified_image = null;
      target.tv_houseman_grade = null;

      target.iv_houseman_photo = null;

      target.mList = null;
      target.toolbar = null;

      menuLeftView.setOnClickListener(null);
      menuRightView.setOnClickListener(null);

      orderRouteView.setOnClickListener(null);
      orderPayView.setOnClickListener(null);

      userSelfView.setOnClickListener(null);

      breakRuleView.setOnClickListener(null);
      preorderView.setOnClickListener(null);

    }
  }
}
