/*
 * Declares the callbacks an article view raises to its host. Some ask the host to open a profile,
 * an editor, sharing, a report, the image viewer or to close. Others report that an article
 * loaded, was deleted, or that an unknown error occurred.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Comment;

import java.util.List;

public interface ArticleViewCallback {
    void onCallOpenProfile(String serviceAlias, String followServiceAlias, Nc2Article.GameUser gameUser);

    void onCallModify(long articleId);
    void onCallModifyComment(long commentId);
    void onCallShare(String title);
    void onCallReportArticle(Nc2Article article);
    void onCallReportComment(Nc2Comment comment);
    void onCallClose();

    void onCallImageViewer(int pos, List<String> images);

    void onLoadedArticle(Nc2Article article);
    void onDeletedArticle();

    void onCallWriteComment(long articleId);

    void onReceivedUnknownError();
}
