/*
 * Interface with three generic methods, each taking an event class and a handler for that class or
 * a supertype; one of them also takes an Executor.
 */
package com.google.firebase.l;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public interface d_2 {

  @KeepForSdk
  <T> void a(Class<T> eventClass, b<? super T> handler);

  @KeepForSdk
  <T> void b(Class<T> eventClass, Executor executor, b<? super T> handler);

  @KeepForSdk
  <T> void d(Class<T> eventClass, b<? super T> handler);
}
