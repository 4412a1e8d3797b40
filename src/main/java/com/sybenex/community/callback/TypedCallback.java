/*
 * Callback with an index hook and a value hook; values must be Validatable subtypes.
 */
package com.sybenex.community.callback;

public interface TypedCallback<T extends com.sybenex.community.data.Validatable> {
    void onIndex(int index);
    void onValue(T value);
}
