package com.dratavan.xchat_android_library.base.factory;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The presenter class a screen creates for itself, read at run time from the screen's class.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends BaseMvpPresenter> value();
}
