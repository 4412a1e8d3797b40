/*
 * Runs a Kotlin function on the Android main thread by wrapping it in MainThreadRunnable and
 * posting it to a Handler on the main Looper; the call returns at once and the function runs
 * later.
 */
package com.sybenex.yeti.addon.common;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainThreadPoster  {
        public final void postToMainThread(@NotNull Function0<Unit> handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new MainThreadRunnable(handler));
        }
}
