/*
 * Marker annotation with no members that can be placed on types, fields, methods and constructors.
 */
package com.google.firebase.k;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface a {
}
