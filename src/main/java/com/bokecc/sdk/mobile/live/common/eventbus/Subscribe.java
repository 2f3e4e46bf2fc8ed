package com.bokecc.sdk.mobile.live.common.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-argument method of a registered object as receiving the events of its argument's type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * By default the method runs on whatever thread called post.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
