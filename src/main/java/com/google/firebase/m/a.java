/*
 * Generic supplier interface whose single method returns a value of type T.
 */
package com.google.firebase.m;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface a<T> {
  @KeepForSdk
  T get();
}
