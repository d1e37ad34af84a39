/*
 * Keeps two process-wide static registries of activities: a single current slot and a stack of
 * pushed activities. finishCurrent finishes the slot's activity through finishAndRemove, so that
 * activity also leaves the stack, and then empties the slot.
 */
package com.dordevex.maintenance.page.activity;

import android.app.Activity;

import java.util.NoSuchElementException;
import java.util.Stack;

public class ActivityStack {

    public static Activity current = null;

    public static Activity getCurrent() {
        if (current != null) {
            return current;
        }
        return null;
    }

    /**
     * Only fills an empty slot; later calls are ignored until finishCurrent clears it.
     */
    public static void setCurrent(Activity activity) {
        if (current == null) {
            current = activity;
        }
    }

    public static void finishCurrent() {
        if (current != null) {
            finishAndRemove(current);
            current = null;
        }
    }

    private static Stack<Activity> stack = new Stack<Activity>();

    public static void push(Activity activity) {
        if (activity != null) {
            stack.add(activity);
        }
    }

    public static void finishAndRemove(Activity activity) {
        if (activity != null) {
            activity.finish();
            stack.remove(activity);
        }
    }

    public static Activity getTop() {
        Activity top = null;
        try {
            // lastElement throws on an empty stack, so an empty stack yields null.
            top = stack.lastElement();
        } catch (NoSuchElementException e) {
        }
        return top;
    }

    public static void finishAll() {
        int count = stack.size();
        for (int i = 0; i < count; i++) {
            if (null != stack.get(i)) {
                stack.get(i).finish();
            }
        }
        stack.clear();
    }
}
