/*
 * Contract for a view that runs searches and suggestions from a keyword string and reports a
 * history string.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

public interface BSearchableView {
    void search(String keyword);
    void suggest(String keyword);
    String history();
}
