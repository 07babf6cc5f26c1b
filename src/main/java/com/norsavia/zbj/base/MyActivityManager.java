/*
 * Static stack of the open activities: base activities push themselves on create and remove
 * themselves on destroy. The top is the most recently added one still present, and killAllActivity
 * finishes them all and empties the stack. The stack is static, so getInstance only reaches the
 * one non-static method, addActivity.
 */
package com.norsavia.zbj.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class MyActivityManager {
    /**
     * Shared by all callers; entries stay until removeActivity or killAllActivity takes them out.
     */
    private static final Stack<Activity> activities = new Stack<>();
    private static final MyActivityManager instance = new MyActivityManager();

    public static MyActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static Activity getTopActivity() {
        // Returns null, not an exception, when no activity is registered.
        return activities.isEmpty() ? null : activities.peek();
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry; an activity added twice would stay once.
        activities.remove(activity);
    }

    /** 关闭所有Activity */
    public static void killAllActivity() {
        // The loop runs over a copy, so it is not affected if the stack changes while it runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared directly, without waiting for each finished activity's onDestroy to remove it.
        activities.clear();
    }
}
