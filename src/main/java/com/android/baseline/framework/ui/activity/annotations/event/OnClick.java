/*
 * Marks a method as the click handler for one or more view ids, bound by ViewUtils.inject and kept
 * at runtime so reflection can find it.
 */
package com.android.baseline.framework.ui.activity.annotations.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法作为这些视图id的点击事件，由ViewUtils.inject绑定
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /**
     * Every id found under the root gets a listener that calls the annotated method.
     */
    int[] value();
}
