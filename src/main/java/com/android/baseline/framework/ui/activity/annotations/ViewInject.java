/*
 * Marks a field to receive the view with the given id when ViewUtils.inject runs; the annotation
 * is kept at runtime so reflection can read it.
 */
package com.android.baseline.framework.ui.activity.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段绑定布局中的视图id，由ViewUtils.inject赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * Layout view id looked up under the root view passed to inject.
     */
    int value();
}
