package com.sybenex.yeti.addon.devicemanage;

import android.app.Activity;
import android.content.Context;

import com.sybenex.yetisdk.ErrorData2;

import kotlin.Metadata;

import ui.dialog.ButtonListener;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"",
        "it", "Lj/j2;", "a", "(I)V", "com/sybenex/yeti/addon/ui/dialog/YetiDialog$showCligateErrorDialog$1$1"}, k = 3, mv = {1,
        4, 0})
final class GateErrorListener implements ButtonListener {
    final Context $context;
    final int $domain;
    final ErrorData2 $yetiError;

    GateErrorListener(Context context, int domain, ErrorData2 yetiError) {
        this.$context = context;
        this.$domain = domain;
        this.$yetiError = yetiError;
    }

    @Override
    public final void onButtonClick(int i) {
        Context context = this.$context;
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
