package com.sybenex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The documentation of an {@link ApiSpec}: "@KEY" texts name entries of the doc string table.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ApiDoc {
    String brief();

    ApiDocParam[] params() default {};

    String returnType() default "";

    String returnDescription() default "";

    String[] errors() default {};

    String code() default "";

    ApiDocSee[] see() default {};
}
