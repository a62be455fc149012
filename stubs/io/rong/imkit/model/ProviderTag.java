// Stand-in for RongCloud IMKit's io.rong.imkit.model.ProviderTag: the annotation on a message provider that
// names the message body type it shows and how its rows look (hidden, progress while sending, warning when
// sending failed).
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean hide() default false;

    boolean showProgress() default true;

    boolean showWarning() default true;
}
