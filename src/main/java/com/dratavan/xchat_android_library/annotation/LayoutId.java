package com.dratavan.xchat_android_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a dialog, fragment or activity inflates, read at run time from its class. The
 * callers give it under one of three names (value, layout or layoutId); the others stay 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutId {
    int value() default 0;

    int layout() default 0;

    int layoutId() default 0;
}
