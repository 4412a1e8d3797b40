package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 탭에서의 게시글 리스트
 */
public class BTabArticleListView extends BArticleListView implements TabChild {

    /**
     * Tab pages have no title of their own, so title() is overridden to leave the title alone.
     */
    public BTabArticleListView(@NonNull BCommunityView context, @NonNull Uri uri) {
        super(context, uri);
    }

    @Override
    protected void title() {
        // not set title
    }

    /**
     * 탭 선택 시 현재 스크롤 위치를 부모에 전달
     */
    @Override
    public void onSelectedTab() {
        // Only a LinearLayoutManager can report its first visible item; with any other manager,
        // selecting the tab reports nothing. The delta is 0 because no scroll happened.
        if(layoutManager instanceof LinearLayoutManager){
            parents().onScrollContents(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(), 0);
        }
    }

    /**
     * 컨텐츠 맨 상단으로 이동 기능
     */
    @Override
    public void toTheTop() {
        boardSwipeRefreshRecyclerView.scrollToPosition(0);
    }
}
