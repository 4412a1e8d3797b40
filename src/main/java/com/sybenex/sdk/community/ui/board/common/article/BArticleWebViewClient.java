/*
 * Intercepts navigation from a board article or editor page and turns custom-scheme links into
 * native actions. Plain http(s) links are wrapped as an nc2 webview link and fed back through the
 * same method. The link's host then picks a branch: Api links are split by BApiUri.whatApi and by
 * path keywords and handed to the ArticleWebFunction or EditorWebFunction given at construction,
 * Web links open external URLs, and old v1.0 links are rewritten to the api form and dispatched
 * again. Other recognised hosts go to IUri.execute, and image attachments first fetch an upload
 * token from the file server before a picker opens.
 */
package com.sybenex.sdk.community.ui.board.common.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.ui.board.common.editor.EditorWebFunction;
import com.sybenex.sdk.community.ui.board.ui.BApiUri;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BArticleWebViewClient extends WebViewClient {
    /**
     * Set only by the first constructor and null otherwise; most article branches call it
     * directly, while the load fallback, COLOR and onReceivedError check it for null first.
     */
    private ArticleWebFunction articleWebFunction;
    /**
     * Set only by the second constructor and null otherwise; the attach, doWrite and image picker
     * paths call it directly.
     */
    private EditorWebFunction editorWebFunction;
    /**
     * Used for permission checks and, when it is an Activity, for the alert and progress dialogs
     * in openImagePicker.
     */
    private Context context;

    /**
     * Constructor for article pages; editorWebFunction stays null.
     */
    public BArticleWebViewClient(Context context, ArticleWebFunction articleWebFunction) {
        this.articleWebFunction = articleWebFunction;
        this.context = context;
    }

    /**
     * Constructor for editor pages; articleWebFunction stays null.
     */
    public BArticleWebViewClient(Context context, EditorWebFunction editorWebFunction) {
        this.context = context;
        this.editorWebFunction = editorWebFunction;
    }

    /**
     * Constructor that sets neither function, so only branches that null-check them or need
     * neither work with it.
     */
    public BArticleWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Checks the whole URL, not just the path, and "youtube" wins over "image" when both appear; a
     * URL with neither does nothing.
     */
    private void callAttachOption(String url) {
        if(url.contains("youtube")) {
            editorWebFunction.openVideoPicker();
        }
        else if(url.contains("image")) {
            // For example "...image?imageCount=3" opens the picker with 3, and a missing or empty
            // imageCount becomes 0.
            Uri uri = Uri.parse(url);
            String imageCount = uri.getQueryParameter("imageCount");
            if(TextUtils.isEmpty(imageCount)) {
                imageCount = "0";
            }
            openImagePicker(Integer.parseInt(imageCount));
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Any failed resource load, not only the main page, is reported to the article callback
        // when one is set.
        super.onReceivedError(view, request, error);
        if(articleWebFunction != null && articleWebFunction.getCallback() != null){
            articleWebFunction.getCallback().onReceivedUnknownError();
        }
    }

    /**
     * The String overload is used, so each navigation is routed here and the return value says
     * whether the WebView should skip loading it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (view instanceof BCoreWebView) {
            BCoreWebView bCoreWebView = (BCoreWebView) view;
            // Runs for every URL, including the wrapped and rewritten ones when this method calls
            // itself.
            bCoreWebView.checkSSO(url);
        }

        CLog.x(String.format("BWebViewClient: %s", url));

        if(url.startsWith("http")){
            return shouldOverrideUrlLoading(view, "nc2://webview?url="+url);
        }

        Uri uri = Uri.parse(url);
        IUri.Host host = IUri.getHost(uri);
        // Links whose host IUri does not map at all are loaded in this WebView, and the base class
        // decides the return value.
        if (host == null) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Read once here and shared by the report, comment and profile branches below.
        long commentId = BApiUri.getLong(uri, "commentId");
        switch (host) {
            case Api:
                BApiUri.WebApi api = BApiUri.whatApi(uri);
                // Returning false lets the WebView load unsupported api links itself.
                if(api == BApiUri.WebApi.NOT_SUPPORTED){
                    return false;
                }
                // WebApi values without a case here reach the break below and fall through to
                // IUri.execute.
                switch (api) {
                    case INITIALINFO:
                        articleWebFunction.initArticle();
                        return true;
                    case ARTICLE:
                        // Keywords are tested in order with case-sensitive contains, so the first
                        // match wins; "unLike" does not contain "like" and "unScrap" does not
                        // contain "scrap", so those reach their own branches.
                        if (uri.getPath().contains("delete")) {
                            articleWebFunction.callDelete();
                        } else if (uri.getPath().contains("report")) {
                            articleWebFunction.callReport(commentId);
                        } else if (uri.getPath().contains("like")) {
                            // 좋아요 api
                            articleWebFunction.doLike();
                        } else if (uri.getPath().contains("unLike")) {
                            // 좋아요 취소 api
                            articleWebFunction.doUnlike();
                        } else if (uri.getPath().contains("scrap")) {
                            articleWebFunction.doScrap();
                        } else if (uri.getPath().contains("unScrap")) {
                            articleWebFunction.doCancelScrap();
                        } else if (uri.getPath().contains("guild")) {
                            String guildId = uri.getQueryParameter("game_group_id");
                            int serverId = (int) BApiUri.getLong(uri, "game_server_id");
                            articleWebFunction.setGuild(serverId, guildId);
                        } else if (uri.getPath().contains("openMenu")) {
                            articleWebFunction.openMenu();
                        } else {
                            // 특정 액션 없이 Article Load 중인 경우
                            if (articleWebFunction != null) {
                                articleWebFunction.loadArticle(false);
                            }
                            if (editorWebFunction != null) {
                                editorWebFunction.loadArticle(editorWebFunction.getBoardAlias(), editorWebFunction.getArticleId());
                            }
                        }
                        return true;
                    case COMMENT:
                        if (uri.getPath().contains("report")) {
                            articleWebFunction.callReport(commentId);
                        } else if (uri.getPath().contains("delete")) {
                            // 댓글 삭제 호출
                            articleWebFunction.deleteComment(commentId);
                        } else if (uri.getPath().contains("write")) {
                            articleWebFunction.openProgress();
                            // The progress view opens before the asynchronous check and is closed
                            // in the callback whether or not the action is permitted; a positive
                            // commentId marks a reply.
                            BPermissionCheckUtil.checkPermission(articleWebFunction.getServiceAlias(), context, (commentId > 0) ? BPermissionCheckUtil.ActionType.WRITE_COMMENT_REPLY : BPermissionCheckUtil.ActionType.WRITE_COMMENT, new BPermissionCheckUtil.CheckPermissionCallback() {
                                @Override
                                public void onResult(boolean isPermitted, BPermissionCheckUtil.AuthType authType) {
                                    if(isPermitted) {
                                        // The full original URL is parsed again and passed on, so
                                        // the comment writer gets every query parameter.
                                        articleWebFunction.callWriteComment(Uri.parse(url));
                                    }
                                    articleWebFunction.closeProgress();
                                }
                            });
                        } else if (uri.getPath().contains("doWrite")) {
                            String contents = uri.getQueryParameter("contents");
                            String commentType = uri.getQueryParameter("type");
                            // Only editor pages send doWrite; the comment text and type come
                            // straight from the query.
                            editorWebFunction.requestWriteComment(contents, commentType);
                        } else if (uri.getPath().contains("modify")) {
                            // A missing depth leaves 0, and a non-numeric one is logged and also
                            // leaves 0; depth 2, for example, is checked as WRITE_COMMENT_REPLY.
                            String replyDepth = uri.getQueryParameter("depth");
                            int depth = 0;
                            if (!TextUtils.isEmpty(replyDepth)) {
                                try {
                                    depth = Integer.parseInt(replyDepth);
                                } catch (NumberFormatException e) {
                                    CLog.e(e);
                                }
                            }
                            articleWebFunction.openProgress();
                            BPermissionCheckUtil.checkPermission(articleWebFunction.getServiceAlias(), context, (depth > 0) ? BPermissionCheckUtil.ActionType.WRITE_COMMENT_REPLY : BPermissionCheckUtil.ActionType.WRITE_COMMENT, new BPermissionCheckUtil.CheckPermissionCallback() {
                                @Override
                                public void onResult(boolean isPermitted, BPermissionCheckUtil.AuthType authType) {
                                    if(isPermitted) {
                                        articleWebFunction.callWriteComment(Uri.parse(url));
                                    }
                                    articleWebFunction.closeProgress();
                                }
                            });
                        } else if (uri.getPath().contains("like")) {
                            // 좋아요 api
                            articleWebFunction.doLikeComment(commentId);
                        } else if (uri.getPath().contains("unLike")) {
                            // 좋아요 취소 api
                            articleWebFunction.doUnLikeComment(commentId);
                        } else if (uri.getPath().contains("list")) {
                            long previousCommentId = BApiUri.getLong(uri, "previousCommentId");
                            // Passes the previousCommentId query value to the comment loader.
                            articleWebFunction.loadComment(previousCommentId);
                        } else if (uri.getPath().contains("reload")) {
                            // Unlike the plain article load above, this passes true to
                            // loadArticle.
                            articleWebFunction.loadArticle(true);
                        } else if (uri.getPath().contains("attach")) {
                            callAttachOption(url);
                        } else {
                            // 특정 액션 없이 Comment Load 중인 경우
                            if (editorWebFunction != null && editorWebFunction.isModify()) {
                                editorWebFunction.loadComment(editorWebFunction.getBoardAlias(), editorWebFunction.getCommentId());
                            }
                        }

                        return true;
                    case COPYURL:
                        articleWebFunction.callCopyUrl();
                        return true;
                    case SHAREURL:
                        articleWebFunction.callShare();
                        return true;
                    case IMAGEVIEWER:
                        String imageUrlString = uri.getQueryParameter("imageUrl");
                        int position = 0;
                        try {
                            String positionString = uri.getQueryParameter("position");
                            // A missing position makes parseInt throw NumberFormatException, which
                            // is logged and leaves position 0.
                            position = Integer.parseInt(positionString);
                        } catch (NumberFormatException e) {
                            CLog.e(e);
                        }

                        List<String> imageUrls = new ArrayList<>();
                        try {
                            if (!TextUtils.isEmpty(imageUrlString)) {
                                // For example "a.jpg,b.jpg" gives two entries; an empty or missing
                                // value leaves the list empty.
                                String[] imageUrlArray = imageUrlString.split(",");
                                for (String imageUrl : imageUrlArray) {
                                    imageUrls.add(imageUrl);
                                }
                            }
                        } catch (Exception e) {
                            CLog.e(e);
                        }
                        articleWebFunction.callImageViewer(position, imageUrls);
                        return true;
                    case EDITOR:
                        // The editor host uses the same youtube/image keyword test as comment
                        // attach links.
                        callAttachOption(url);
                        return true;
                    case USERPROFILE:
                        // Tests the whole URL, so a URL containing both "article" and "comment"
                        // opens the article profile.
                        if (url.contains("article")) {
                            articleWebFunction.openProfile(commentId);
                        } else if (url.contains("comment")) {
                            if (commentId > 0) {
                                articleWebFunction.openProgress();
                                // The comment is fetched to find its writer; the profile opens
                                // through the callback only on success, and the progress view
                                // closes either way.
                                Nc2Comment.get(articleWebFunction.getServiceAlias(), articleWebFunction.getArticleBoardAlias(), commentId, new Nc2ApiCallback<Nc2Comment>() {
                                    @Override
                                    public void onResult(Nc2ApiResponse<Nc2Comment> response) {
                                        articleWebFunction.closeProgress();
                                        if (response.isSuccess()) {
                                            if (articleWebFunction.getCallback() != null) {
                                                articleWebFunction.getCallback().onCallOpenProfile(response.result.writer.loginUser.uid, response.result.writer.loginUser.name, response.result.writer.gameUser);
                                            }
                                        }
                                    }
                                });
                                return true;
                            }
                        }

                        return true;
                    case COLOR:
                        // Either page type, or both, re-applies its theme.
                        if (articleWebFunction != null) {
                            articleWebFunction.applyTheme();
                        }
                        if (editorWebFunction != null) {
                            editorWebFunction.applyTheme();
                        }
                        return true;
                }
                break;
            case Web:
                // Web links are always consumed; only EXTERNALURL opens anything, using the url
                // parameter.
                if (BApiUri.whatApi(uri) == BApiUri.WebApi.EXTERNALURL) {
                    String externalUrl = IUri.getParam(uri, IUri.Param.url);
                    IUri.openExternal(view.getContext(), externalUrl);
                }
                return true;
            default:
                // old-style nc2:// links on v1.0 pages are rewritten to nc2://api
                if(view.getUrl().contains("v1.0") && legacyCheck(view, uri)){
                    return true;
                }
        }

        // Api links with an unhandled WebApi and recognised hosts from the default branch end up
        // here; Unknown hosts are still consumed without any action.
        if (host != IUri.Host.Unknown) {
            // The Activity overload is used only when no community view is present and the WebView
            // belongs to an Activity.
            if (CommunityUI.communityView() != null || (!(view.getContext() instanceof Activity))) {
                IUri.execute(url);
            } else {
                IUri.execute((Activity) view.getContext(), url);
            }
        }
        return true;
    }

    private boolean legacyCheck(WebView view, Uri uri){
        // Only the nc2 scheme is rewritten, and only for the hosts listed below.
        if(!TextUtils.equals(uri.getScheme(), "nc2")) {
            return false;
        }
        Set<String> hostSets = new HashSet<String>() {{
            add("initialInfo");
            add("article");
            add("comment");
            add("copyUrl");
            add("shareUrl");
            add("imageViewer");
            add("editor");
            add("userProfile");
        }};
        if(hostSets.contains(uri.getHost())){
            String oldUrl = uri.toString();
            String newUrl = oldUrl.substring(5);
            newUrl = "nc2://api"+newUrl;

            CLog.d(String.format("Convert SCHEME [%s] to [%s]", oldUrl, newUrl));
            // The result of the nested dispatch is ignored; the link counts as handled once it is
            // rewritten.
            shouldOverrideUrlLoading(view, newUrl);
            return true;
        }
        return false;
    }


    private void openImagePicker(final int imageCount) {
        // Without a board alias no token can be requested, so the user is alerted when the context
        // is an Activity and nothing else happens.
        if(TextUtils.isEmpty(editorWebFunction.getBoardAlias())) {
            if(context instanceof Activity) {
                IUThemeDialog.alert((Activity) context, R.string.nc2_write_missing_board);
            }
            return;
        }

        // A progress dialog exists only for Activity contexts; the final copy lets the anonymous
        // callback capture it.
        Dialog tempDialog = null;
        if(context instanceof Activity) {
            final Activity activity = (Activity) context;
            tempDialog = IUUtil.progressDialog(activity);
        }

        final Dialog progress = tempDialog;
        Nc2FileServer.Token.Board.get(editorWebFunction.getServiceAlias(), editorWebFunction.getBoardAlias(), new Nc2ApiCallback<Nc2FileServer.Token>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2FileServer.Token> response) {
                if (progress != null) {
                    progress.dismiss();
                }
                if (response.isSuccess()) {
                    String tokenId = response.result.tokenId;
                    // The token is stored before the check below, so an empty token still replaces
                    // the one held before.
                    editorWebFunction.setFileToken(tokenId);
                    String uploadUrl = response.result.uploadUrl;
                    // The picker opens only when both the token and the upload URL are present; a
                    // failed response only dismisses the progress dialog.
                    if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(uploadUrl)) {
                        // A host-supplied callback takes precedence and gets the token as well;
                        // otherwise the editor opens its own picker with the upload URL.
                        if (editorWebFunction.getCallback() != null) {
                            editorWebFunction.getCallback().onCallOpenPicker(imageCount, tokenId, uploadUrl);
                        } else {
                            editorWebFunction.openImagePicker(imageCount, uploadUrl);
                        }
                    }
                }
            }
        });
    }

}
