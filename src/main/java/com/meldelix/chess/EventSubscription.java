/*
 * Runtime-retained method annotation carrying subscriber settings, namely priority, sticky
 * delivery and a greenrobot EventBus ThreadMode, defaulting to priority 0, non-sticky, posting
 * thread.
 */
package com.meldelix.chess;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EventSubscription
{
    int priority() default 0;
    
    boolean sticky() default false;
    
    ThreadMode threadMode() default ThreadMode.POSTING;
}
