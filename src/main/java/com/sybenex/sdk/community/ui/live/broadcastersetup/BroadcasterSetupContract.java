/*
 * Pairs the setup screen's view and presenter, which pass a title and a live type.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetup;

public interface BroadcasterSetupContract {

    interface View {

        void showPrepare(String str, String str1);
    }

    interface Presenter {

        void onPrepare(String str, String str1);
    }
}
