/*
 * Static helpers for activities and the screen: finding the foreground activity through reflection
 * on android.app.ActivityThread, reading trimmed text from views, launching activities with
 * optional extras and an optional finish of the caller, and reading status bar height, screen size
 * and dp-to-pixel conversions from the resources and WindowManager. The methods share no state,
 * and each reads what it needs from the Context or Activity passed in.
 */
package com.dordevex.maintenance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ActivityUtils {

    /**
     * Reaches the process's ActivityThread, reads its private mActivities map, and returns the
     * activity of the first record, in the map's iteration order, whose paused field is false. If
     * every record is paused, the result is null.
     */
    public static Activity getCurrentActivity(){
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // With several unpaused records, only the first one met is returned.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Only the five reflection exceptions caught above end here and give null; any other
        // exception passes to the caller.
        return null;
    }

    /**
     * 获取当前输入框的text
     * */
    public static String getTextOf(EditText editText){
        // Leading and trailing whitespace is removed, so input of only spaces gives "".
        return editText.getText().toString().trim();
    }

    public static String getTextOf(TextView textView){
        return textView.getText().toString().trim();
    }

    /**
     * 页面跳转
     * */
    public static void startActivity(Activity current,
                                     Class<?> target,
                                     Bundle bundle,
                                     boolean finishCurrent){
        // Extras are copied into the intent only when a bundle is given; the shorter overloads
        // below pass null or false for the parts they omit.
        Intent intent=new Intent(current, target);
        if(null!=bundle){
            intent.putExtras(bundle);
        }
        current.startActivity(intent);
        // finish runs after startActivity, so the target is already launched when the current page
        // closes.
        if(finishCurrent){
            current.finish();
        }
    }

    public static void startActivity(Activity current, Class<?> target){
        startActivity(current, target, null, false);
    }

    public static void startActivity(Activity current, Class<?> target, Bundle bundle){
        startActivity(current, target, bundle, false);
    }

    public static void startActivity(Activity current, Class<?> target, boolean finishCurrent){
        startActivity(current, target, null, finishCurrent);
    }

    /**
     * 获取状态栏高度
     * */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and then the method returns
        // 0 instead of a height.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth(Context context){
        // Reads the default display's metrics; widthPixels and heightPixels change with the
        // current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int dpToPx(Context context,float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g.
        // density 1.5 and dp 3 give 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static void setFullscreen(Activity activity){
        // Passing the same value as flags and mask turns on only FLAG_FULLSCREEN and leaves the
        // other window flags as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
