/*
 * Hosts one article in an ArticleCoreWebView and turns the page's callbacks into app actions:
 * opening editors, profiles, reports, sharing and the image viewer, and closing or replacing
 * itself. onStart finds the web view, wires its scroll and article callbacks and subscribes to
 * SimpleEvent; onStopped unsubscribes. While subscribed, onSubscribed reacts to events from other
 * screens. It reloads the page, injects a freshly fetched comment, marks the article deleted or
 * reapplies the theme.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.utils.Nc2BroadCastSender;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.common.article.ArticleCoreWebView;
import com.sybenex.sdk.community.ui.board.common.article.ArticleViewCallback;
import com.sybenex.sdk.community.ui.board.common.editor.WebEditorType;
import com.sybenex.sdk.community.ui.board.common.profile.ProfileUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.image.BImageViewerView;
import com.sybenex.sdk.community.ui.iu.common.IUObservableWebView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BArticleDetailView extends BContentsView implements SimpleEventSubscriber {

    /**
     * Leaves the URI unloaded; only the two-argument constructor loads an article.
     */
    @Deprecated
    public BArticleDetailView(@NonNull ViewGroup parent) {
        super((BCommunityView) parent);
    }

    public BArticleDetailView(@NonNull BCommunityView parent, @NonNull Uri uri) {
        super(parent, uri);
        // webView is assigned only in onStart, so this call relies on onStart having already run.
        load(uri);
    }

    /**
     * Assigned in onStart. The callbacks and event handlers below read the article, board alias
     * and service alias from it.
     */
    ArticleCoreWebView webView;

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        // Back, scroll-to-top and write-comment buttons are offered while an article is shown.
        return new HashSet<>(Arrays.asList(
                BCommunityView.FloatingButton.Back,
                BCommunityView.FloatingButton.ToTheTop,
                BCommunityView.FloatingButton.WriteComment
        ));
    }

    @Override
    public int layout() {
        return R.layout.board_article;
    }

    public void load(final Uri uri) {
        webView.load(uri);
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        // On returning to the front, the title is taken from the loaded page and the parent's
        // scroll state is reset to the top with no delta.
        parents().setTitle(webView.getTitle());
        parents().onScrollContents(0, 0);
    }

    @Override
    protected void onStart(Uri uri) {
        // Subscribed here and removed in onStopped, so events reach this view only while it is
        // started.
        SimpleEvent.get().add(this);

        webView = (ArticleCoreWebView) findViewById(R.id.nc2_webview);
        webView.setWebViewOnScrollChangeListener(new IUObservableWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The parent gets the absolute offset and the signed change; moving from 300 to
                // 340 reports 340 and 40.
                parents().onScrollContents(scrollY, scrollY - oldScrollY);
            }

            @Override
            public void onIdle() {

            }
        });

        webView.setCallback(new ArticleViewCallback() {
            @Override
            public void onCallClose() {
                // Closing removes this view from the parent's contents.
                parents().removeContents(BArticleDetailView.this);
            }

            @Override
            public void onCallImageViewer(int position, List<String> list) {
                // The URLs and starting index go into the shared viewer instance before the viewer
                // is opened.
                BImageViewerView.CommunityImageViewerInstance.getInstance().setImageUrls(list);
                BImageViewerView.CommunityImageViewerInstance.getInstance().setPosition(position);
                BImageViewerView.open(getContext());
            }

            @Override
            public void onCallModify(final long articleId) {
                // Articles with a vote cannot be edited, and popular articles need confirmation
                // first; any other article opens the editor at once. The articleId argument is not
                // used, and the editor is opened with 0.
                if (webView.getArticle().hasVote) {
                    IUThemeDialog.alert(getActivity(), R.string.nc2_vote_disable);
                } else if (webView.getArticle().isPopularity) {
                    IUThemeDialog.alert(getActivity(), R.string.nc2_popularity_contents_editable,
                            R.string.nc2_editable, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openEditor(WebEditorType.ARTICLE, 0, true);
                                }
                            }, R.string.nc2_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {
                    openEditor(WebEditorType.ARTICLE, 0, true);
                }
            }

            @Override
            public void onCallModifyComment(long commentId) {
                // Edits pass true with the comment id; writing a new comment further down passes
                // false with the article id.
                openEditor(WebEditorType.COMMENT, commentId, true);
            }

            @Override
            public void onCallOpenProfile(final String boardAlias, final String writerUid,
                    final Nc2Article.GameUser user) {
                ProfileUriBuilder profileUriBuilder = new ProfileUriBuilder(boardAlias, writerUid);
                // Game-account details are added only when the page supplied a user; otherwise the
                // profile URI carries just the board alias and writer uid.
                if (user != null) {
                    profileUriBuilder.setGameAccountId(user.gameUserUid);
                    profileUriBuilder.setServerId(user.gameServerId);
                    profileUriBuilder.setCharacterId(user.gameCharacterId);
                    profileUriBuilder.setCharacterName(user.gameCharacterName);
                    profileUriBuilder.setGroupId(user.gameGroupId);
                }

                Uri uri = profileUriBuilder.build();
                IUri.execute(uri.toString());
            }

            @Override
            public void onCallReportArticle(final Nc2Article article) {
                // The overlay covers the asynchronous permission check and is closed in its
                // callback whether or not permission was granted. With permission, a report URI of
                // board alias and article id is executed.
                openOverlayProgress();
                BPermissionCheckUtil.checkPermission(webView.getServiceAlias(), getActivity(),
                        BPermissionCheckUtil.ActionType.REPORT,
                        new BPermissionCheckUtil.CheckPermissionCallback() {
                            @Override
                            public void onResult(boolean hasPermission,
                                    BPermissionCheckUtil.AuthType authType) {
                                if (hasPermission) {
                                    IUri.execute(String
                                            .format("nc2://report/%s/%s", webView.getValidBoardAlias(),
                                                    article.articleId));
                                }
                                BArticleDetailView.this.closeOverlayProgress();
                            }
                        }, null);
            }

            @Override
            public void onCallReportComment(final Nc2Comment comment) {
                // Same flow as article reports, with the comment's article id and comment id
                // appended to the report URI.
                openOverlayProgress();
                BPermissionCheckUtil.checkPermission(webView.getServiceAlias(), getActivity(),
                        BPermissionCheckUtil.ActionType.REPORT,
                        new BPermissionCheckUtil.CheckPermissionCallback() {
                            @Override
                            public void onResult(boolean hasPermission,
                                    BPermissionCheckUtil.AuthType authType) {
                                if (hasPermission) {
                                    IUri.execute(String.format("nc2://report/%s/%s/%s",
                                            webView.getValidBoardAlias(),
                                            comment.articleId, comment.commentId));
                                }
                                BArticleDetailView.this.closeOverlayProgress();
                            }
                        }, null);
            }

            @Override
            public void onCallShare(String url) {
                // startActivity throws ActivityNotFoundException when no app accepts plain-text
                // sends; the catch logs that instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);

                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    CLog.e(e);
                }
            }

            @Override
            public void onCallWriteComment(long articleId) {
                openEditor(WebEditorType.COMMENT, articleId, false);
            }

            @Override
            public void onDeletedArticle() {
                IUUtil.showToast(getActivity(), R.string.nc2_success_delete_article);
                // A delayed broadcast asks for article lists to be refreshed, carrying the
                // writer's uid under BoardConstants.UUID.
                Nc2BroadCastSender.sendDelayed(getActivity(),
                        new Intent("com.sybenex.sdk.community.board.event.EVENT_REQUEST_REFRESH_ARTICLE")
                                .putExtra(BoardConstants.UUID,
                                        webView.getArticle().writer.loginUser.uid));

                // Also notifies in-process subscribers. This view leaves them first: its own
                // onSubscribed would call back here again for the same article.
                SimpleEvent.get().remove(BArticleDetailView.this);
                SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.DeletedArticle)
                        .addParam("article_id", webView.getArticle().articleId).build());

                // After the notifications, the view removes itself from the parent.
                onCallClose();
            }

            @Override
            public void onReceivedUnknownError() {
                // An unknown load error replaces this view with an error screen whose button acts
                // as a back press.
                parents().swapContents(new BErrorContents(
                        parents(),
                        getActivity().getString(R.string.nc2_try_again_plz),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                parents().onBackKeyPressed();
                            }
                        }));
            }

            @Override
            public void onLoadedArticle(Nc2Article article) {

            }
        });
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        SimpleEvent.get().remove(this);
    }

    @Override
    public void onSubscribed(Event event) {
        // An edited article is reloaded in place.
        if (event.is(UIEvent.ModifiedArticle)) {
            webView.reload();
        } else if (event.is(UIEvent.NewComment)
                || event.is(UIEvent.ModifiedComment)) {
            // The event must carry comment_id as a Long; the cast and unboxing fail otherwise.
            long commentId = (Long) event.getParam("comment_id");
            // NewComment selects the page's write script; ModifiedComment selects its modify
            // script.
            final String format = event.is(UIEvent.NewComment) ? "BoardSDKComment.write(\"%s\")"
                    : "BoardSDKComment.modify(\"%s\")";

            // The comment is fetched again. Its raw response text is passed through
            // appendReverseSlash and placed inside the script's double-quoted argument, and a
            // failed fetch leaves the page unchanged.
            Nc2Comment.get(webView.getServiceAlias(), webView.getValidBoardAlias(), commentId,
                    new Nc2ApiCallback<Nc2Comment>() {
                        @Override
                        public void onResult(Nc2ApiResponse<Nc2Comment> nc2ApiResponse) {
                            if (nc2ApiResponse.isSuccess()) {
                                webView.callScript(
                                        String.format(format, IUUtil
                                                .appendReverseSlash(
                                                        nc2ApiResponse.getResponseText())));
                            }
                        }
                    });
        } else if (event.is(UIEvent.DeletedArticle)) {
            // Only a deletion of the article on display marks the page as deleted; other article
            // ids are ignored.
            long articleId = (Long) event.getParam("article_id");
            if (webView.getArticle().articleId == articleId) {
                webView.oopsThisArticleWasDeleted();
            }
        } else if (event.is(UIEvent.ChangedTheme)) {
            // A theme change is applied to the already loaded page without reloading it.
            webView.applyTheme();
        }
    }

    @Override
    protected void toTheTop() {
        super.toTheTop();
        // The web view scrolls its own content back to the origin.
        webView.scrollTo(0, 0);
    }
}
