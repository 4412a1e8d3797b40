/*
 * Abstract base that makes each subclass define a boolean isValid check.
 */
package com.sybenex.community.data;

public abstract class Validatable {
    public abstract boolean isValid();
}
