/*
 * Subclass of f_2 whose only constructor passes a non-null message to the superclass.
 */
package com.google.firebase.n.d;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.f_2;

@KeepForSdk
public class a extends f_2 {
  @KeepForSdk
  public a(@NonNull String message) {
    super(message);
  }
}
