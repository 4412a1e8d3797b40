/*
 * Base class for content screens hosted by a BCommunityView. Each constructor stores the host and
 * optional URI, runs onStart, then reports the view to the host through onStartedLoadContents.
 * Subclasses override the lifecycle hooks and the sets of floating buttons and navigation
 * attributes. openEditor checks write permission and, if it is granted, builds an editor URI from
 * this view's URI, category, comment id and modify flag, then executes it.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.ui.board.common.editor.EditorUriBuilder;
import com.sybenex.sdk.community.ui.board.common.editor.WebEditorType;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class BContentsView extends BView {

    /**
     * Null when the view was built with the constructor that takes no URI.
     */
    protected Uri uri;
    private BCommunityView communityView;

    /**
     * onStart runs inside this constructor, before subclass constructor bodies and field
     * initializers, so overrides must not rely on subclass fields set in those.
     */
    public BContentsView(@NonNull BCommunityView communityView) {
        super(communityView.getContext());
        this.communityView = communityView;
        onStart(null);
        communityView.onStartedLoadContents(this);
    }

    public BContentsView(@NonNull BCommunityView communityView, @NonNull Uri uri) {
        super(communityView.getContext());
        this.communityView = communityView;
        this.uri = uri;
        onStart(uri);
        communityView.onStartedLoadContents(this);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * 0 means no category of its own; openEditor sets a category only when this is above 0.
     */
    public int getCategoryId() {
        return 0;
    }

    public BCommunityView parents() {
        return communityView;
    }

    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return new HashSet<>(Arrays.asList(BCommunityView.FloatingButton.Back, BCommunityView.FloatingButton.ToTheTop, BCommunityView.FloatingButton.WriteArticle
        ));
    }

    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(NavigationAttribute.NavigationMenu, NavigationAttribute.ToHome, NavigationAttribute.Title, NavigationAttribute.Search));
    }


    protected BNavigationView getCustomNavigationView() {
        return null;
    }

    protected void onClickDelete() {
    }

    public String getTitle() {
        return null;
    }

    protected void onRefreshUI() {

    }

    protected void toTheTop() {

    }

    public void onChangedCategory(int preCategoryId, int categoryId, int preCategoryIndex, int categoryIndex) {
    }

    protected void onResult(Uri uri) {

    }

    /**
     * Runs the default failure handling, then navigates back through the host.
     */
    protected void onError() {
        failDefault();
        communityView.onBackKeyPressed();
    }

    protected void onStart(Uri uri) {
        CLog.d("#onStart: " + this);
    }

    protected void onForeground() {
        CLog.d("#onForeground: " + this);
    }

    protected void onBackground() {
        CLog.d("#onBackground: " + this);
    }

    protected void onStopped() {
        CLog.d("#onStopped: " + this);
    }

    public void setNavigationTitle(String title) {
        parents().getNavigationView().setTitle(title);
    }

    public void onClickDone() {

    }

    public void openEditor() {
        openEditor(WebEditorType.ARTICLE, 0, false);
    }

    /**
     * The overlay stays open until the permission callback; ARTICLE checks WRITE_ARTICLE and any
     * other type checks WRITE_COMMENT, and if permission is denied nothing else happens.
     */
    protected void openEditor(final WebEditorType articleType, final long commentId, final boolean isModify) {
        openOverlayProgress();
        BPermissionCheckUtil.checkPermission(getActivity(), (articleType == WebEditorType.ARTICLE) ? BPermissionCheckUtil.ActionType.WRITE_ARTICLE : BPermissionCheckUtil.ActionType.WRITE_COMMENT, new BPermissionCheckUtil.CheckPermissionCallback() {
            @Override
            public void onResult(boolean granted, BPermissionCheckUtil.AuthType authType) {
                closeOverlayProgress();
                if (granted) {
                    EditorUriBuilder editorUriBuilder = new EditorUriBuilder();

                    // Without a URI, only the category, comment id and modify flag reach the
                    // editor.
                    if (BContentsView.this.uri != null) {

                        // Retrieve board alias
                        if (IUri.getHost(BContentsView.this.uri) == IUri.Host.Group && BContentsView.this instanceof BGroupView) {
                            editorUriBuilder.setBoardAlias(((BGroupView) BContentsView.this).getBoardAlias());

                        } else {
                            // A non-empty articleBoardAlias parameter takes precedence; if it is
                            // missing or empty, the board alias in the URI is used.
                            String articleBoardAliasFromUri = IUri.getParam(BContentsView.this.uri, IUri.Param.articleBoardAlias);
                            String boardAlias = TextUtils.isEmpty(articleBoardAliasFromUri) ? IUri.getBoardAlias(BContentsView.this.uri) : articleBoardAliasFromUri;
                            editorUriBuilder.setBoardAlias(boardAlias);

                        }

                        editorUriBuilder.setArticleId(IUri.getArticleId(BContentsView.this.uri));
                        editorUriBuilder.setServiceAlias(IUri.getParam(BContentsView.this.uri, IUri.Param.serviceAlias));
                    }

                    // If current BContentsView has own category id
                    if (BContentsView.this.getCategoryId() > 0) {
                        // Set category id to EditorUriBuilder
                        editorUriBuilder.setCategoryId(BContentsView.this.getCategoryId());
                    }


                    // The no-argument openEditor passes comment id 0 and modify false.
                    editorUriBuilder.setCommentId(commentId);
                    editorUriBuilder.setModify(isModify);

                    IUri.execute(editorUriBuilder.build().toString());

                }

            }
        });

    }

}
