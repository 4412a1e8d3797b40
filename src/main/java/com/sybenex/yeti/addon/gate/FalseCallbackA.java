/*
 * Button listener singleton that ignores the clicked button index and always calls
 * setVisible(false) on the shared YetiAddonView view helper.
 */
package com.sybenex.yeti.addon.gate;

import com.sybenex.yeti.addon.YetiAddonView;

import ui.dialog.ButtonListener;

final class FalseCallbackA implements ButtonListener {
    public static final FalseCallbackA INSTANCE = new FalseCallbackA();

    FalseCallbackA() {
    }

    @Override
    public final void onButtonClick(int which) {
        YetiAddonView.VIEW_HELPER.setVisible(false);
    }
}
