package com.sybenex.yeti.addon.devicemanage;

import kotlin.Metadata;

import ui.dialog.ButtonListener;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"",
        "it", "Lj/j2;", "a", "(I)V"}, k = 3, mv = {1, 4, 0})
final class NoopListenerTwo implements ButtonListener {
    public static final NoopListenerTwo INSTANCE = new NoopListenerTwo();

    NoopListenerTwo() {
    }

    @Override
    public final void onButtonClick(int i) {
    }
}
