/*
 * Two argument-free callbacks implemented by content placed in a tab.
 */
package com.sybenex.sdk.community.ui.board.ui;

public interface TabChild {
    void onSelectedTab();
    void toTheTop();
}
