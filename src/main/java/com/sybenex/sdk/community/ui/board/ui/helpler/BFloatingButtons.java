/*
 * Shows or hides four floating buttons: back, scroll-to-top, write and comment-write.
 * onChangedContents picks the set from the host of the shown content's URI. onScrollChanged then
 * toggles only the scroll-to-top button, so each content change hides it until the next scroll.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.net.Uri;
import android.view.View;

import com.sybenex.sdk.community.ui.board.ui.BContentsView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

/**
 * 게시판 플로팅 버튼 lifecycle 핸들러
 */
public class BFloatingButtons {

    private int scrollOffset = 0;
    private View goBack, toTheTop, openWrite, openCommentWrite;

    public BFloatingButtons(View goBack, View toTheTop, View openWrite, View openCommentWrite) {
        this.goBack = goBack;
        this.toTheTop = toTheTop;
        this.openWrite = openWrite;
        this.openCommentWrite = openCommentWrite;

    }

    /**
     * Fallback used when the content has no URI: only the back button stays visible.
     */
    private void defaultSet() {
        toTheTop.setVisibility(View.GONE);
        goBack.setVisibility(View.VISIBLE);
        openWrite.setVisibility(View.GONE);
        openCommentWrite.setVisibility(View.GONE);
    }

    /**
     * Every button is hidden first, so a host the switch does not list leaves all four hidden.
     * Home shows write, Board shows back and write, Article shows back and comment-write, and
     * Profile, My, Alarm and WriteForm show back only.
     */
    public void onChangedContents(BContentsView contentsView) {
        goBack.setVisibility(View.GONE);
        toTheTop.setVisibility(View.GONE);
        openWrite.setVisibility(View.GONE);
        openCommentWrite.setVisibility(View.GONE);

        Uri uri = contentsView.getUri();
        scrollOffset = 0;
        if (uri == null) {
            defaultSet();
            return;
        }

        toTheTop.setVisibility(View.GONE);
        switch (IUri.getHost(uri)) {
            case Home:
                goBack.setVisibility(View.GONE);
                openWrite.setVisibility(View.VISIBLE);
                openCommentWrite.setVisibility(View.GONE);
            break;
            case Board:
                goBack.setVisibility(View.VISIBLE);
                openWrite.setVisibility(View.VISIBLE);
                openCommentWrite.setVisibility(View.GONE);
                break;
            case Article:
                goBack.setVisibility(View.VISIBLE);
                openWrite.setVisibility(View.GONE);
                openCommentWrite.setVisibility(View.VISIBLE);
                break;
            case Profile:
            case My:
            case Alarm:
            case WriteForm:

                goBack.setVisibility(View.VISIBLE);
                openWrite.setVisibility(View.GONE);
                openCommentWrite.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Any offset above zero shows the scroll-to-top button, and zero hides it again.
     */
    public void onScrollChanged(int scrollY) {
        if (scrollY > 0) {
            toTheTop.setVisibility(View.VISIBLE);
        } else {
            toTheTop.setVisibility(View.GONE);
        }
    }
}
