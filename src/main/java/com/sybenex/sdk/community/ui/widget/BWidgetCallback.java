/*
 * Declares four listener methods, taking a sign-out flag, the invoking BWidget, an Nc2WidgetStatus
 * and an int view type.
 */
package com.sybenex.sdk.community.ui.widget;

public interface BWidgetCallback {
    void onShutdownWidget(boolean isSignOut);
    void onInvalidSession(BWidget invoker);
    void onChangeStatus(Nc2WidgetStatus status);
    void onClosedCommunityView(int communityViewType);
}
