/*
 * Lists the entries of an article's menu, and getLabel maps each one to the string resource id of
 * its label.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import com.sybenex.sdk.community.ui.R;

public enum ArticleMenu {
    REPORT,     // 신고하기
    REFRESH,    // 새로고침
    URL_COPY,   // URL 복사
    MODIFY,     // 수정하기
    DELETE;     // 삭제하기

    public int getLabel() {
        switch (this) {
            case DELETE: return R.string.nc2_article_menu_delete;
            case REPORT: return R.string.nc2_article_menu_report;
            case REFRESH: return R.string.nc2_article_menu_refresh;
            case URL_COPY: return R.string.nc2_article_menu_copy_url;
            case MODIFY: return R.string.nc2_article_menu_modify;
            // Every constant has its own case, so 0 is returned only for a constant added later
            // without one.
            default: return 0;
        }
    }
}
