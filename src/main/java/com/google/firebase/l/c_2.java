/*
 * Interface with one method that accepts an event wrapper of any payload type.
 */
package com.google.firebase.l;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface c_2 {

  @KeepForSdk
  void c(a<?> event);
}
