/*
 * Shows a menu resource as a plain list dialog instead of a popup. setMenu inflates the items, and
 * show() copies their titles into an AlertDialog in the same order. A tap maps the list index back
 * to that item's id for the listener.
 */
package com.dordevex.maintenance.callback.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.PopupMenu;

/**
 * 以对话框列出菜单资源的各项，点击后回调所选项的 id
 */
public class MenuDialog {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int itemId);
    }

    private Activity activity;
    private Menu menu;
    private OnMenuItemClickListener listener;
    private AlertDialog dialog;

    public MenuDialog(Activity activity) {
        this.activity = activity;
    }

    public void setMenu(int menuRes) {
        // The PopupMenu only inflates the resource into a Menu and is never shown, so its anchor
        // view does not matter.
        PopupMenu popupMenu = new PopupMenu(activity, activity.getWindow().getDecorView());
        popupMenu.inflate(menuRes);
        menu = popupMenu.getMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // setMenu must run before show(), or menu is still null here.
        CharSequence[] titles = new CharSequence[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            titles[i] = menu.getItem(i).getTitle();
        }
        dialog = new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onMenuItemClick(menu.getItem(which).getItemId());
                }
            }
        }).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
