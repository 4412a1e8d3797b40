/*
 * Wraps one value in a public field that holders can read and replace.
 */
package com.sybenex.community.network;

public class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
