/*
 * Deprecated static helpers that forward each call unchanged to a method on the app object passed
 * in. Two of them take an ID token listener. One takes a force-refresh flag and returns a Task.
 * One returns a String and declares com.google.firebase.b in its throws clause.
 */
package com.google.firebase.n;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.n;

@Deprecated
@KeepForSdk
public class a {
  @KeepForSdk
  public static void a(
      com.google.firebase.c_2 firebaseApp, com.google.firebase.c_2.b idTokenListener) {
    firebaseApp.b(idTokenListener);
  }

  @KeepForSdk
  public static Task<n> b(com.google.firebase.c_2 firebaseApp, boolean forceRefresh) {
    return firebaseApp.o(forceRefresh);
  }

  @KeepForSdk
  public static String c(com.google.firebase.c_2 firebaseApp) throws com.google.firebase.b {
    return firebaseApp.p();
  }

  @KeepForSdk
  public static void d(
      com.google.firebase.c_2 firebaseApp, com.google.firebase.c_2.b idTokenListener) {
    firebaseApp.x(idTokenListener);
  }
}
