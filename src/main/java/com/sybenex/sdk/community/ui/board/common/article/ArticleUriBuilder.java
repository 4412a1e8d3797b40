/*
 * Builds an nc2-scheme Uri that opens one article, starting from a board alias and an article id.
 * Further fields are set through chainable setters. build joins the scheme, the lower-cased
 * Article host, the board alias and the id as the path. It always adds the isTopNotice parameter,
 * then adds each optional parameter only when it holds a value. Fields persist, so build can be
 * called again after more setters.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import static com.sybenex.sdk.community.ui.board.common.BoardConstants.NC2SDK_SCHEME;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.sdk.community.ui.iu.uri.IUri.Host;
import com.sybenex.sdk.community.ui.iu.uri.IUri.Param;

public class ArticleUriBuilder {
    /**
     * Unset fields keep Java defaults (null, 0, false), which build treats as absent.
     */
    String boardAlias;
    long articleId;
    String articleBoardAlias;
    String serviceAlias;
    String title;
    int categoryId;
    int topNoticeCategoryId;
    String topNoticeCategoryName;
    boolean isTopNotice;
    boolean focusedComment;

    public ArticleUriBuilder(String boardAlias, long articleId) {
        this.boardAlias = boardAlias;
        this.articleId = articleId;
    }

    public Uri build() {
        StringBuilder uri = new StringBuilder();
        uri.append(NC2SDK_SCHEME)
                .append("://")
                .append(Host.Article.toString().toLowerCase())
                .append("/")
                .append(boardAlias)
                .append("/")
                .append(articleId)
                .append("?")
                .append(Param.isTopNotice).append("=").append(isTopNotice);

        // TextUtils.isEmpty treats null and "" alike, so an empty value leaves the parameter out
        // rather than writing "name=".
        if (!TextUtils.isEmpty(articleBoardAlias)) {
            uri.append("&")
                    .append(Param.articleBoardAlias)
                    .append("=")
                    .append(articleBoardAlias);
        }

        if (!TextUtils.isEmpty(serviceAlias)) {
            uri.append("&")
                    .append(Param.serviceAlias)
                    .append("=")
                    .append(serviceAlias);
        }

        if (!TextUtils.isEmpty(topNoticeCategoryName)) {
            uri.append("&")
                    .append(Param.topNoticeCategoryName)
                    .append("=")
                    .append(Uri.encode(topNoticeCategoryName));
        }

        // Only positive ids are written; 0, the default, and negative ids are both omitted.
        if (categoryId > 0) {
            uri.append("&")
                    .append(Param.categoryId)
                    .append("=")
                    .append(categoryId);
        }

        if (topNoticeCategoryId > 0) {
            uri.append("&")
                    .append(Param.topNoticeCategoryId)
                    .append("=")
                    .append(topNoticeCategoryId);
        }

        if (!TextUtils.isEmpty(title)) {
            uri.append("&")
                    .append(Param.title)
                    .append("=")
                    .append(Uri.encode(title));
        }

        // focusedComment appears only when true, so false and unset give the same Uri, unlike
        // isTopNotice, which always appears.
        if (focusedComment) {
            uri.append("&")
                    .append(Param.focusedComment)
                    .append("=")
                    .append(focusedComment);
        }

        // The title and top notice category name are percent-encoded; other values are appended as given.
        return Uri.parse(uri.toString());
    }

    /**
     * Each setter returns this so calls chain before build; passing null or "" to a string setter
     * drops that parameter again.
     */
    public ArticleUriBuilder setArticleBoardAlias(String articleBoardAlias) {
        this.articleBoardAlias = articleBoardAlias;
        return this;
    }

    public ArticleUriBuilder setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public ArticleUriBuilder setFocusedComment(boolean focusedComment) {
        this.focusedComment = focusedComment;
        return this;
    }

    public ArticleUriBuilder setServiceAlias(String serviceAlias) {
        this.serviceAlias = serviceAlias;
        return this;
    }

    public ArticleUriBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ArticleUriBuilder setTopNotice(boolean topNotice) {
        isTopNotice = topNotice;
        return this;
    }

    public ArticleUriBuilder setTopNoticeCategoryId(int topNoticeCategoryId) {
        this.topNoticeCategoryId = topNoticeCategoryId;
        return this;
    }

    public ArticleUriBuilder setTopNoticeCategoryName(String topNoticeCategoryName) {
        this.topNoticeCategoryName = topNoticeCategoryName;
        return this;
    }
}
