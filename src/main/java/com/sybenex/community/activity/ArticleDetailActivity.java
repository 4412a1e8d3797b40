package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.ui.CommunityUI;

/**
 * One article of a community board, shown by the board SDK's article view for
 * nc2://article/{boardAlias}/{articleId}. The article opens in the community SDK's window, as the
 * SDK opens it, so that the links its page raises (comments, profiles, reports) run there; the
 * screen closes with the window.
 */
public class ArticleDetailActivity extends CommunityBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String boardAlias = getIntent().getStringExtra("boardAlias");
        long articleId = getIntent().getLongExtra("articleId", -1);
        String serviceAlias = getIntent().getStringExtra("serviceAlias");

        CommunityUI.open(this, "nc2://article/" + boardAlias + "/" + articleId
                + (TextUtils.isEmpty(serviceAlias) ? "" : "?serviceAlias=" + serviceAlias), response -> {
            if (response.result == BConstants.BUIStatusCode.CLOSED.getCode()
                    || response.result == BConstants.BUIStatusCode.FAIL_TO_OPEN.getCode()) {
                finish();
            }
        });
    }
}
