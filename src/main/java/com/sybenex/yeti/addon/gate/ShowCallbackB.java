/*
 * Button listener singleton that ignores the clicked button index and calls show$default with
 * false, mask 1 and null on the shared YetiAddonView view helper.
 */
package com.sybenex.yeti.addon.gate;

import com.sybenex.yeti.addon.YetiAddonView;

import ui.dialog.ButtonListener;

final class ShowCallbackB implements ButtonListener {
    public static final ShowCallbackB INSTANCE = new ShowCallbackB();

    ShowCallbackB() {
    }

    @Override
    public final void onButtonClick(int which) {
        YetiAddonView.ViewHelper.show$default(YetiAddonView.VIEW_HELPER, false, 1, null);
    }
}
