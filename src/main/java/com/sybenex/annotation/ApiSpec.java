package com.sybenex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One API endpoint: HTTP method, URL path segments ("$name" is filled from a parameter), base URL,
 * required and accepted parameters with their defaults, the parser class and the result type
 * (binary class names).
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ApiSpec {
    String method() default "GET";

    String[] paths();

    String baseUrl() default "";

    String[] requiredParameter() default {};

    String[] params() default {};

    ApiSpecDefaultValue[] defaultValues() default {};

    String customParser() default "";

    String outputType();
}
