/*
 * Declares the operations an article screen exposes: theming, loading the article and its
 * comments, like, scrap, report, delete, copy-URL and share actions, plus opening profiles and the
 * menu and showing or hiding progress. getCallback returns the ArticleViewCallback through which
 * the view reports to its host.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import android.net.Uri;

import java.util.List;

public interface ArticleWebFunction {
    void applyTheme();
    void initArticle();

    ArticleViewCallback getCallback();

    void loadArticle(boolean force);

    void doLikeComment(long commentId);
    void doUnLikeComment(long commentId);
    void deleteComment(long commentId);
    void reloadComment(int limit);
    void loadComment(long articleId);
    void callWriteComment(Uri uri);

    void setGuild(int id, String name);

    void callReport(long articleId);
    void callDelete();
    void callCopyUrl();
    void callShare();

    void doLike();
    void doUnlike();
    void doScrap();
    void doCancelScrap();

    void callImageViewer(int pos, List<String> images);

    void openProfile(long userNo);

    void openMenu();
    void openProgress();
    void closeProgress();

    String getServiceAlias();
    String getArticleBoardAlias();
}
