/*
 * Callbacks a view implements so progress, live errors and plain messages can be shown.
 */
package com.sybenex.sdk.community.ui.live;

import com.sybenex.sdk.community.live.CommunityLiveError;

public interface BaseView<T> {

    void onOpenProgress();

    void onCloseProgress();

    void onError(CommunityLiveError error);

    void onShowMessage(String message);

}
