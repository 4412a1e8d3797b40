package com.sybenex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The value a parameter of an {@link ApiSpec} takes when the call gives none. */
@Retention(RetentionPolicy.SOURCE)
public @interface ApiSpecDefaultValue {
    String key();

    String value();
}
