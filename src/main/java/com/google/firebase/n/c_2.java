/*
 * Value class wrapping a nullable token string. equals, hashCode and toString all derive from that
 * one field, so two instances with equal tokens, including two null tokens, are equal.
 */
package com.google.firebase.n;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class c_2 {
  private String a;

  @KeepForSdk
  public c_2(@Nullable String token) {
    this.a = token;
  }

  @Nullable
  @KeepForSdk
  public String a() {
    return a;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so equals(null) returns false without reaching the cast.
    if (!(other instanceof c_2)) {
      return false;
    }

    c_2 that = (c_2) other;
    return Objects.equal(this.a, that.a);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(a);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("token", a).toString();
  }
}
