/*
 * Fills in the shared toolbar layout of an AppCompatActivity with a left button image and a title.
 */
package com.dordevex.maintenance.util;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordevex.maintenance.R;

public class ToolbarUtils {

    /**
     * 为Activity设置标题等属性
     */
    public static void setupToolbar(AppCompatActivity appCompatActivity,
                                    String title,
                                    int leftImgPic) {

        // 左边按钮
        ImageButton menuLeftImgBtn = (ImageButton) appCompatActivity.findViewById(R.id.menu_left);
        // findViewById gives null until the activity's content view holds R.id.menu_left, so this
        // must run after setContentView, or it throws NullPointerException.
        menuLeftImgBtn.setImageResource(leftImgPic);

        // 中间标题
        TextView titleTextView = (TextView) appCompatActivity.findViewById(R.id.toolbar_title);
        // Same rule for R.id.toolbar_title.
        titleTextView.setText(title);

    }

    public static void setupToolbarExtra(AppCompatActivity appCompatActivity,
                                         String title,
                                         int leftImgPic,
                                         int rightImgPic) {
    }
}
