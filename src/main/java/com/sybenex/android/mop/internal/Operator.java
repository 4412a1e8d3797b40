/*
 * A link in a chain: setNext stores the following operator and returns it so calls can be chained,
 * and subclasses reach it through nextOperator.
 */
package com.sybenex.android.mop.internal;

public abstract class Operator {
    protected Operator nextOperator;

    public Operator setNext(Operator next) {
        nextOperator = next;
        return nextOperator;
    }

    public abstract void perform(Object ... objects);
}
