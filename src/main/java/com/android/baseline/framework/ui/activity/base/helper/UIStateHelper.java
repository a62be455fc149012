/*
 * Tracks open activities as weak references, ordered so the last entry is the most recently added.
 * Every method that touches the list is synchronized, and dead references are dropped as the
 * methods meet them. The finish methods close matching activities from the top down and remove
 * them from the list.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：记录打开的Activity，栈顶为最近加入的
 */
public class UIStateHelper {
    /**
     * Weak references let the list hold activities without keeping destroyed ones in memory; get()
     * can therefore return null for any entry.
     */
    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        // Removing first moves an activity that is added again to the top instead of listing it
        // twice, and also clears dead references.
        removeActivity(activity);
        stack.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Iterating from the end keeps indexes valid while removing; cleared references are
            // purged on the same pass.
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
    }

    /**
     * 关闭该类的所有界面
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Matches the exact class only, not subclasses; each matching instance is taken out of
            // the list before it is finished.
            if (a != null && a.getClass() == cls) {
                stack.remove(i);
                a.finish();
            }
        }
    }

    /**
     * 关闭栈中位于该类界面之上的所有界面，该界面保留在栈顶
     */
    public synchronized void finishActivityTop(String className) {
        int index = -1;
        // The scan runs to the end, so when several instances share the name the topmost one is
        // kept.
        for (int i = 0; i < stack.size(); i++) {
            Activity a = stack.get(i).get();
            if (a != null && a.getClass().getName().equals(className)) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        // For example, with [A, B, C, D] and B's class name, D and then C are finished and the
        // list becomes [A, B]; when the name is not found nothing changes.
        for (int i = stack.size() - 1; i > index; i--) {
            Activity a = stack.remove(i).get();
            if (a != null) {
                a.finish();
            }
        }
    }

    /**
     * Every live activity is finished from top to bottom, then the list is emptied, dead entries
     * included.
     */
    public synchronized void finishAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null) {
                a.finish();
            }
        }
        stack.clear();
    }

    /**
     * Skips cleared references from the top and returns null when no live activity remains.
     */
    public synchronized WeakReference<Activity> getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() != null) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * Same result as getTopActivity; it holds the lock through that call.
     */
    public WeakReference<Activity> getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * 退出应用：关闭所有界面
     */
    public void AppExit(Context context) {
        // The context is finished after the list has been cleared, which covers an activity that
        // was never added.
        finishAll();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
