/*
 * Method annotation kept at runtime, listing the permissions a method needs plus an optional
 * rationale text that defaults to empty.
 */
package com.android.baseline.framework.logic.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记方法需要的运行时权限及向用户说明的理由
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {
    String[] permissions();

    String rationalMessage() default "";
}
