// Stand-in for Facebook Audience Network: marks a method with its time budget.
package com.facebook.ads.internal.bench;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Benchmark {
    int warnAtMillis() default -1;

    int failAtMillis() default -1;
}
