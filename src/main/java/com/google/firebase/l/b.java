/*
 * Callback interface that receives one typed event wrapper at a time.
 */
package com.google.firebase.l;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface b<T> {

  @KeepForSdk
  void a(a<T> event);
}
