/*
 * One documented parameter; when left out, type reads "String" and required is false.
 */
package com.sybenex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One parameter of an {@link ApiDoc}. */
@Retention(RetentionPolicy.SOURCE)
public @interface ApiDocParam {
    String name();

    String type() default "String";

    String description() default "";

    boolean required() default false;
}
