package com.sybenex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A reference link of an {@link ApiDoc}. */
@Retention(RetentionPolicy.SOURCE)
public @interface ApiDocSee {
    String name();

    String link();
}
