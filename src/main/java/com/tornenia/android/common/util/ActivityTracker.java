/*
 * Keeps a static, insertion-ordered map from each registered activity to its class, filled and
 * emptied through add and remove, so callers can ask whether any activity of a class is still
 * open.
 */
package com.tornenia.android.common.util;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录已打开(未销毁)的activity
 */
public final class ActivityTracker {
    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<Activity, Class<?>>();

    private ActivityTracker() {
    }

    public static void addActivity(Activity activity, Class<?> activityClass) {
        activities.put(activity, activityClass);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 是否有该类的activity未销毁
     */
    public static boolean isInStack(Class<?> activityClass) {
        // Scans every value, so it stays true while at least one matching activity has not been
        // removed.
        return activities.containsValue(activityClass);
    }
}
