package com.sybenex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose nested classes carry {@link ApiSpec} and {@link ApiDoc}: the source of an
 * API table (such as board.api.ne.Api) and its documentation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Apis {
}
