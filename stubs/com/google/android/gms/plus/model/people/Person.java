/*
 * Stand-in for the Google+ person model (com.google.android.gms.plus.model.people.Person); only
 * the member the SDK reads.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();
}
