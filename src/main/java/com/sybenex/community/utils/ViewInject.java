package com.sybenex.community.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that {@link ViewInjector#inject} fills with the view of the given id; onClick
 * names a method of the same object, taking a View or nothing, to run when the view is clicked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    String onClick() default "";
}
