package com.sybenex.yeti.addon.devicemanage;

import android.content.Context;

import com.sybenex.yeti.addon.common.ErrorData2;
import com.sybenex.yeti.addon.ui.activity.YetiStreamingActivity;
import com.sybenex.yeti.addon.logging.UiHelper;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

import ui.dialog.ButtonListener;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"",
        "it", "Lj/j2;", "a", "(I)V", "com/sybenex/yeti/addon/ui/dialog/YetiDialog$showErrorDialog$1$1"}, k = 3, mv = {1,
        4, 0})
final class ErrorListener implements ButtonListener {
    final Function0 $onClick;
    final Context $context;
    final int $domain;
    final ErrorData2 $errorData;

    ErrorListener(Context context, Function0 onClick, ErrorData2 errorData, int domain) {
        this.$context = context;
        this.$onClick = onClick;
        this.$errorData = errorData;
        this.$domain = domain;
    }

    @Override
    public final void onButtonClick(int i) {
        Context context = this.$context;
        if (context instanceof YetiStreamingActivity) {
            UiHelper.Companion.finishActivity(context);
            return;
        }
        Function0 callback = this.$onClick;
        if (callback != null) {
            callback.invoke();
        }
    }
}
