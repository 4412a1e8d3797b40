package com.sybenex.community.activity;

import android.net.Uri;
import android.os.Bundle;

import com.sybenex.sdk.community.ui.board.ui.BArticleDetailView;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;

/**
 * One article of a community board, shown by the board SDK's article view for
 * nc2://article/{boardAlias}/{articleId}.
 */
public class ArticleDetailActivity extends CommunityBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String boardAlias = getIntent().getStringExtra("boardAlias");
        long articleId = getIntent().getLongExtra("articleId", -1);

        BCommunityView communityView = new BCommunityView(this);
        setContentView(communityView);
        communityView.addContents(new BArticleDetailView(communityView,
                Uri.parse("nc2://article/" + boardAlias + "/" + articleId)));
    }
}
