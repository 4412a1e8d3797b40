package com.sybenex.yeti.addon.devicemanage;

import android.content.Context;

import com.sybenex.yeti.addon.logging.UiHelper;

import kotlin.Metadata;

import ui.dialog.ButtonListener;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"",
        "it", "Lj/j2;", "a", "(I)V", "com/sybenex/yeti/addon/ui/dialog/YetiDialog$showNetworkErrorDialog$1$1"}, k = 3, mv = {1,
        4, 0})
final class NetworkErrorListener implements ButtonListener {
    final Context $context;

    NetworkErrorListener(Context context) {
        this.$context = context;
    }

    @Override
    public final void onButtonClick(int i) {
        UiHelper.Companion.finishActivity(this.$context);
    }
}
