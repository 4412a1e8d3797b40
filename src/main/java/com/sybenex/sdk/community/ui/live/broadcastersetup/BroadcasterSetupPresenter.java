/*
 * Forwards each prepare request unchanged to the setup view's showPrepare and holds no state
 * beyond that view.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetup;

public class BroadcasterSetupPresenter implements BroadcasterSetupContract.Presenter {

    private BroadcasterSetupContract.View broadcastSetup;

    public BroadcasterSetupPresenter(BroadcasterSetupContract.View broadcastSetup) {
        this.broadcastSetup = broadcastSetup;
    }

    @Override
    public void onPrepare(String title, String livetype) {
        this.broadcastSetup.showPrepare(title, livetype);
    }

}
