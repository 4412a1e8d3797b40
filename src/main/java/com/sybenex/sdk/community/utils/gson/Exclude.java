/*
 * Marks fields for Gson to ignore. Runtime retention lets the exclusion strategy read the mark by
 * reflection.
 */
package com.sybenex.sdk.community.utils.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Exclude {
}
