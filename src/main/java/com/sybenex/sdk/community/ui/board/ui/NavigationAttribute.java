/*
 * Fifteen navigation attribute constants, plain values with no fields or methods.
 */
package com.sybenex.sdk.community.ui.board.ui;

public enum NavigationAttribute {
    NavigationMenu,
    ToHome,
    Search,
    BI,
    Title,
    SelectableTitle,
    Done,
    Cancel,
    Close,
    SearchMode,
    Confirm,
    Today,
    Edit,
    Add,
    Back
}
