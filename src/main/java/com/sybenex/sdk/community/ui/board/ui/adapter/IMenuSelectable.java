/*
 * Callback that receives the position of the menu item the user selected.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

public interface IMenuSelectable {
    void onSelectedMenu(int position);
}
