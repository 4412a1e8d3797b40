/*
 * Immutable event that pairs a type token with a payload of that type. Both are checked for null
 * when the event is built and are returned by two accessors. toString prints both of them.
 */
package com.google.firebase.l;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk
public class a<T> {
  private final Class<T> a;
  private final T b;

  @KeepForSdk
  public a(Class<T> type, T payload) {
    this.a = Preconditions.checkNotNull(type);
    this.b = Preconditions.checkNotNull(payload);
  }

  @KeepForSdk
  public T a() {
    return b;
  }

  @KeepForSdk
  public Class<T> b() {
    return a;
  }

  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", a, b);
  }
}
