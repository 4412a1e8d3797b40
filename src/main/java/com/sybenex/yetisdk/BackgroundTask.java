package com.sybenex.yetisdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a block on a thread of its own.
 */
final class BackgroundTask extends Thread {
    BackgroundTask(Function0<Unit> block) {
        super(block::invoke, "yeti-background");
    }
}
