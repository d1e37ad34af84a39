package com.dordevex.maintenance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 视图布局工具类
 * 用于根据屏幕尺寸适配控件的布局和尺寸
 */
public class ViewLayoutUtil {

    /**
     * 将布局的宽度和高度根据比例适配到屏幕上
     *
     * @param view         要适配的视图
     * @param width        原始宽度
     * @param screenWidth  参考宽度
     * @param height       原始高度
     * @param screenHeight 参考高度
     */
    public static void setScaledSize(View view, int width, int screenWidth, int height, int screenHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // 根据宽度比例计算新宽度
        if (width != -1 && screenWidth != -1) {
            // Integer arithmetic multiplies before dividing. For example, screenWidthValue 1080,
            // width 200 and reference 750 give 216000 / 750 = 288. A -1 in either argument leaves
            // that dimension unchanged. A zero reference throws ArithmeticException.
            layoutParams.width = (AppConstants.screenWidthValue * width) / screenWidth;
        }

        // 根据高度比例计算新高度
        if (height != -1 && screenHeight != -1) {
            // Height scales by the screen-height ratio, independently of the width.
            layoutParams.height = (AppConstants.screenHeightValue * height) / screenHeight;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 将布局的宽度和高度都适配到屏幕宽度
     *
     * @param view         要适配的视图
     * @param width        原始宽度
     * @param screenWidth  参考宽度
     * @param height       原始高度
     * @param screenHeight 参考高度
     */
    public static void setScaledSizeByWidth(View view, int width, int screenWidth, int height, int screenHeight) {
        // Both sizes scale by screen width, with no -1 check. Passing the same reference for both
        // keeps the aspect ratio. For example, 1080 × 100 / 750 gives 144.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // 根据宽度比例计算新宽度
        layoutParams.width = (AppConstants.screenWidthValue * width) / screenWidth;

        // 高度也基于宽度比例进行适配
        layoutParams.height = (AppConstants.screenWidthValue * height) / screenHeight;

        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置视图的宽度填满父布局，高度固定
     *
     * @param view   要设置的视图
     * @param height 固定高度（像素）
     */
    public static void setFixedHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置视图的外边距
     *
     * @param view   要设置的视图
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 下边距
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Replaces any existing params. Earlier size and layout rules are dropped, and the size
        // becomes WRAP_CONTENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }
}
