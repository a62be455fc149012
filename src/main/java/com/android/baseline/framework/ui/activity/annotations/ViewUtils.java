/*
 * Binds views by reflection: for the target's class and each superclass above it, fields marked
 * ViewInject get the view found under the root, and methods marked OnClick become click listeners
 * on every listed view. The walk stops at Object or at the first class whose name starts with
 * "android", so framework base classes are never scanned.
 */
package com.android.baseline.framework.ui.activity.annotations;

import android.app.Activity;
import android.view.View;

import com.android.baseline.framework.ui.activity.annotations.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 处理@ViewInject字段和@OnClick方法（含父类中声明的）
 */
public class ViewUtils {

    /**
     * Searches the whole window through its decor view, so the activity's content must already be
     * set.
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            // The prefix also matches "androidx", so a fragment's walk stops at the androidx
            // Fragment class as well.
            if (cls.getName().startsWith("android")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = root.findViewById(viewInject.value());
                    // An id with no matching view leaves the field unchanged instead of setting it
                    // to null.
                    if (view != null) {
                        try {
                            field.setAccessible(true);
                            field.set(target, view);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // Done once per method before any listeners are attached, so private handlers can
                // be invoked later.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        // Each listed id that exists gets its own listener; a missing id is
                        // skipped, and any listener already set on that view is replaced.
                        view.setOnClickListener(v -> invoke(target, method, v));
                    }
                }
            }
        }
    }

    /**
     * Accepts a handler with no parameters or one that takes the clicked view; any other parameter
     * list makes invoke throw, which is rethrown as IllegalStateException.
     */
    private static void invoke(Object target, Method method, View view) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, view);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so a RuntimeException from the handler surfaces
            // unchanged, while checked exceptions are wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
