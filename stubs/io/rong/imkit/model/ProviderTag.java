// Stand-in for RongCloud IMKit's ProviderTag: names the message content class a provider shows, and
// how its row is laid out.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<?> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean showWarning() default true;

    boolean showProgress() default true;

    /**
     * The library's tag has further attributes, such as showReadState, that this one lacks.
     */
    boolean showSummaryWithName() default true;
}
