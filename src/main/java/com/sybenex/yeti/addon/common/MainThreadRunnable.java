/*
 * Adapts a Kotlin Function0 to Runnable, calling invoke each time run is called.
 */
package com.sybenex.yeti.addon.common;

import kotlin.jvm.functions.Function0;

final class MainThreadRunnable implements Runnable {
        final Function0 handler;
        @Override
        public final void run() {
            this.handler.invoke();
        }
        MainThreadRunnable(Function0 handler) {
            this.handler = handler;
        }
 }
