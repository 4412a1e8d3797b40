/*
 * Deprecated interface with two methods: getUid returns a nullable String, and the other returns a
 * Task and takes a force-refresh flag.
 */
package com.google.firebase.n;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.n;

@Deprecated
@KeepForSdk
public interface b {
  @Nullable
  @KeepForSdk
  String getUid();

  @KeepForSdk
  Task<n> a(boolean forceRefresh);
}
