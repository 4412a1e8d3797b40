/*
 * Hosts a web-based editor page in a WebView for writing or modifying board articles and comments.
 * overwrite reads the board alias, ids and modify flag from a Uri to pick ARTICLE or COMMENT mode,
 * and load then builds the editor page URL. Submitting and closing are asynchronous round trips:
 * done or close asks the page through callScript for image count, title, thumbnail and contents,
 * and the page answers through the "nc2sdk" bridge methods, each answer requesting the next step.
 * finishFlag decides whether the chain ends in an Nc2Article/Nc2Comment save or in closing, with a
 * confirm dialog when input exists. Uploaded images arrive as SimpleEvent events while the view is
 * attached and are inserted into the page as a JSON array.
 */
package com.sybenex.sdk.community.ui.board.common.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.article.BArticleWebViewClient;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.board.ui.helpler.FileUploadHelper;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.ui.widget.BCapture;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is registered both as the page's "nc2sdk" bridge and as a SimpleEvent subscriber,
 * so page answers and upload events land on the same state.
 */
public class EditorViewCore extends BCoreWebView implements EditorWebFunction, SimpleEventSubscriber {

    /**
     * Names of the page's global script objects; every script built here addresses one of them,
     * and init watches console errors for either name being undefined.
     */
    public static final String ARTICLE_SDK = "BoardSDKArticle";
    public static final String COMMENT_SDK = "BoardSDKComment";

    /**
     * Appended to RuntimeEnvironment.WEB_CONTENTS_HOST; loadInternal follows the trailing "?" with
     * "&appId=...", so every parameter is added with a leading "&".
     */
    static final String URL_WRITE = "/editor.html?";
    static final String URL_WRITE_COMMENT = "/commentEditor.html?";
    /**
     * Group 1 captures an 11-character id of letters, digits, "_" or "-" after youtube.com paths
     * such as /embed/ or /v/, after a ?v= or &v= parameter, or after youtu.be/; for
     * "youtu.be/abcdefghijk" it yields "abcdefghijk".
     */
    static final String reg = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";

    public static final int MAX_COUNT_ATTACH_IMAGE = 10;

    /**
     * Set by done and cleared when a check fails, an API call answers or finishWithContents runs;
     * while true, done returns at once, so repeated taps send one save.
     */
    private boolean blockedTap;
    private long articleId;
    private long commentId;
    private String serviceAlias;
    private String boardAlias;
    /**
     * Copied onto nc2Article only when non-null at submit time.
     */
    private Map reserved1;
    
    private boolean isModify;
    private WebEditorType type;

    /**
     * Collects title, thumbnail and contents across the separate page callbacks before the save;
     * the same object is reused by later submits, so a field not set again keeps its earlier
     * value.
     */
    Nc2Article nc2Article = new Nc2Article();

    /**
     * True while the query chain is a close check (any input found ends in a confirm dialog),
     * false while it is a submit (input is validated and saved).
     */
    private boolean finishFlag;

    /**
     * openProgress creates it only when null and closeProgress dismisses and nulls it;
     * receivedContents assigns a fresh dialog, and the save callbacks dismiss whatever this field
     * holds when they run.
     */
    Dialog progressDialog;

    private int categoryId;

    private EditorViewCallback callback;

    /**
     * Set by requestWriteComment and cleared after a comment write answers; a non-empty image
     * replaces the typed text as the comment body.
     */
    private String commentImage;
    private String commentType;

    private String contents;

    /**
     * Returned by getMaxImageCount; the picker limit itself comes in through onCallOpenPicker.
     */
    private int maxImageCount = MAX_COUNT_ATTACH_IMAGE;

    // board type 3 requires at least one image
    private int boardType = BConstants.BoardType.NORMAL;

    /**
     * Passed to the callback by openImagePicker and copied to the article's _fileTokenId on submit
     * when non-empty.
     */
    private String fileToken;

    /**
     * Each constructor ends in init, so the web clients and the JavaScript bridge are installed
     * whichever inflation path is used.
     */
    public EditorViewCore(@NonNull Context context) {
        super(context);
        init();
    }

    public EditorViewCore(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditorViewCore(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Closing is entirely delegated; with no callback set, every path that "finishes" leaves the
     * view open.
     */
    private void finishInternal() {
        if (callback != null) {
            callback.onCallClose();
        }
    }

    /**
     * Only the dialog's confirm button closes the editor; cancel does nothing further.
     */
    private void finishWithContents() {
        IUThemeDialog.alert(
                getActivity(),
                localizingString(getActivity(), R.string.nc2_alert_back_on_writing),
                R.string.nc2_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishInternal();
                    }
                },
                R.string.nc2_cancel,
                null);
        // Both flags are reset right after the dialog is shown, not after the choice, so after a
        // cancel a later done starts a normal submit chain.
        blockedTap = false;
        finishFlag = false;
    }

    private void init() {
        setWebViewClient(new BArticleWebViewClient(getContext(), this));
        // A ReferenceError for either SDK object means the page script cannot answer the query
        // chain; onJSError then closes if a close was requested, so close still completes.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (!TextUtils.isEmpty(consoleMessage.message())) {
                    if (consoleMessage.message().contains("Uncaught ReferenceError: BoardSDKArticle is not defined") ||
                            consoleMessage.message().contains("Uncaught ReferenceError: BoardSDKComment is not defined")) {
                        onJSError();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Exposes the @JavascriptInterface methods to page script as window.nc2sdk; the request*
        // scripts call nc2sdk.getData... with the page's answer, which is how each step's result
        // returns.
        addJavascriptInterface(this, "nc2sdk");
    }

    /**
     * Returns false for a null error; for module 1013 it shows the nc2_write_ban toast itself, so
     * callers must not show a second message.
     */
    private boolean isBannedAccount(BaseApi apiError) {
        if (apiError!= null && apiError.module == 1013) {
            IUUtil.showToast(getActivity(), R.string.nc2_write_ban);
            return true;
        }
        return false;
    }

    /**
     * Requires overwrite to have set type and ids first. Example: ARTICLE, articleId 5, empty
     * REGION, serviceAlias "svc" gives HOST +
     * "/editor.html?&appId=<id>&articleId=5&serviceAlias=svc&locale=<locale>".
     */
    private void loadInternal() {
        StringBuilder stringBuilder = new StringBuilder(RuntimeEnvironment.WEB_CONTENTS_HOST);
        stringBuilder.append(type == WebEditorType.ARTICLE ? URL_WRITE : URL_WRITE_COMMENT)
                .append("&appId=")
                .append(CommunityCore.getAppId());
        if (!TextUtils.isEmpty(RuntimeEnvironment.REGION)) {
            stringBuilder.append("&region=")
                    .append(RuntimeEnvironment.REGION);
        }
        // Each id is sent only when positive and only for its own mode, so the comment page never
        // gets articleId, while a reply or comment edit gets commentId.
        if (type == WebEditorType.ARTICLE && articleId > 0) {
            stringBuilder.append("&articleId=")
                    .append(articleId);
        }
        if (type == WebEditorType.COMMENT && commentId > 0) {
            stringBuilder.append("&commentId=")
                    .append(commentId);
        }
        if (!TextUtils.isEmpty(serviceAlias)) {
            stringBuilder.append("&serviceAlias=")
                    .append(serviceAlias);
        }
        stringBuilder.append("&locale=").append(CommunityCore.getLocale());

        loadUrl(stringBuilder.toString());
    }

    @Override
    public void applyTheme() {
        // The theme JSON goes through IUUtil.appendReverseSlash before being placed inside the
        // double-quoted script argument, so quotes in the JSON do not end the string early.
        callScript(String.format(type == WebEditorType.ARTICLE ? "BoardSDKArticle.colorCodes(\"%s\")" : "BoardSDKComment.colorCodes(\"%s\")",
                IUUtil.appendReverseSlash(IUTheme.getWebThemeJson(getActivity()))));
    }

    /**
     * Starts the chain in close mode: image boards ask for the image count first, other articles
     * the title, comments only the contents. Any step that finds input ends in finishWithContents;
     * contents coming back empty ends in finishInternal.
     */
    public void close() {
        IUDeviceUtil.hideSoftKeyboard(this);
        finishFlag = true;
        if (type == WebEditorType.ARTICLE) {
            if (boardType == BConstants.BoardType.IMAGE) {
                requestImageCount();
            } else {
                requestTitle();
            }

        } else {
            requestContents();
        }
    }

    /**
     * Nulling the field lets the next openProgress create a new dialog instead of reusing a
     * dismissed one.
     */
    protected void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Starts the same query chain as close but in submit mode; blockedTap stays true until a
     * received* check fails or the save answers.
     */
    public void done() {
        if (blockedTap) {
            return;
        }
        blockedTap = true;

        finishFlag = false;
        if (type == WebEditorType.ARTICLE) {
            if (boardType == BConstants.BoardType.IMAGE) {
                requestImageCount();
            } else {
                requestTitle();
            }
        } else {
            requestContents();
        }
    }

    /**
     * The view must be created with an Activity context, otherwise this cast throws
     * ClassCastException in every dialog and toast path.
     */
    protected Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    public long getArticleId() {
        return articleId;
    }

    @Override
    public String getBoardAlias() {
        return boardAlias;
    }

    @Override
    public EditorViewCallback getCallback() {
        return callback;
    }

    @Override
    public long getCommentId() {
        return commentId;
    }

    /**
     * Called by page script through the bridge, on the WebView's JavaScript thread rather than the
     * main thread, with the answer to requestContents.
     */
    @JavascriptInterface
    public void getDataContents(String data) {
        CLog.x(data);
        receivedContents(data);
    }

    /**
     * Bridge answer to requestThumbnail; only reached in submit mode, after a non-empty title.
     */
    @JavascriptInterface
    public void getDataOnlyImage(String data) {
        CLog.x(data);
        receivedThumbnail(data);
    }

    /**
     * Bridge answer to requestTitle.
     */
    @JavascriptInterface
    public void getDataTitle(String data) {
        CLog.x(data);
        receivedTitle(data);
    }

    public String getFileToken() {
        return fileToken;
    }

    @Override
    public void setFileToken(String fileToken) {
    }

    /**
     * The page sends the count as text; "3" gives 3, while null or non-numeric text is logged and
     * treated as 0, which fails the image check on submit and moves on to the title when closing.
     */
    @JavascriptInterface
    public void getImagesCount(String imageCount) {
        CLog.x(imageCount);
        int count = 0;
        try {
            count = Integer.parseInt(imageCount);
        } catch (NumberFormatException e) {
            CLog.e(e);
        }
        receivedImageCount(count);
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    @Override
    public String getServiceAlias() {
        return serviceAlias;
    }

    public WebEditorType getType() {
        return type;
    }

    /**
     * Returns null for a null or blank url or when nothing matches; only the first match is used.
     */
    String getVideoId(String url) {
        String youtubeId = null;
        if (url != null && url.trim().length() > 0) {
            Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(url);
            if (m.find()) {
                youtubeId = m.group(1);
            }
        }
        return youtubeId;
    }

    public void insertImage(String images) {
        requestInsertImages(images);
    }

    /**
     * A reply is a new comment (not a modify) opened with a positive commentId; loadInternal then
     * sends that id to the comment page.
     */
    public boolean isCommentReply() {
        return type == WebEditorType.COMMENT && !isModify && commentId > 0;
    }

    @Override
    public boolean isModify() {
        return isModify;
    }

    /**
     * overwrite must run before loadInternal because the URL uses type and ids. Upload of any
     * imagePaths starts right after loadUrl is issued, and its result is inserted later through
     * requestInsertImages.
     */
    public void load(Uri uri) {
        overwrite(uri);
        loadInternal();
        String paths = IUri.getParam(uri, IUri.Param.imagePaths);
        if (!TextUtils.isEmpty(paths)) {
            uploadAndAttachImage(paths);
        }
    }

    @Override
    public void loadArticle(final String boardAlias, final long articleId) {
        // On success the raw response text is pushed into the page's viewData; on failure only the
        // progress dialog is closed.
        openProgress();
        Nc2Article.get(serviceAlias, boardAlias, articleId, false, new Nc2ApiCallback<Nc2Article>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article> response) {
                closeProgress();
                if (response.isSuccess()) {
                    callScript(String.format("BoardSDKArticle.viewData(\"%s\")", IUUtil.appendReverseSlash(response.getResponseText())));
                }
            }
        });
    }

    @Override
    public void loadComment(final String boardAlias, final long commentId) {
        openProgress();
        Nc2Comment.get(serviceAlias, boardAlias, commentId, new Nc2ApiCallback<Nc2Comment>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Comment> response) {
                closeProgress();
                if (response.isSuccess()) {
                    callScript(String.format("BoardSDKComment.viewData(\"%s\")", IUUtil.appendReverseSlash(response.getResponseText())));
                }
            }
        });
    }

    /**
     * A non-empty image replaces the text as the body, so text typed alongside an image is not
     * sent. Example: contents "", image "x", imageType "emoticon" posts "x", shows the emoticon
     * toast and closes because nowEditing is false.
     */
    void makeComment(String contents, @Nullable final String image, @Nullable final String imageType) {
        // When text was typed, the editor stays open after an image or emoticon comment posts,
        // leaving the text for a later submit.
        final boolean nowEditing = !TextUtils.isEmpty(contents);
        Nc2Comment comment = new Nc2Comment();
        comment.contents = TextUtils.isEmpty(image) ? contents : image;
        comment.userAgent = BSession.userAgent();
        if (!isModify) {
            // commentId goes along with articleId, so when it is positive the new comment is
            // posted as a reply to that comment.
            Nc2Comment.write(serviceAlias, boardAlias, articleId, commentId, comment, new Nc2ApiCallback<Long>() {
                @Override
                public void onResult(Nc2ApiResponse<Long> response) {
                    blockedTap = false;
                    if (response.isSuccess()) {
                        if (TextUtils.isEmpty(image)) {
                            finishInternal();
                        } else {
                            if (TextUtils.equals("image", imageType)) {
                                IUUtil.showToast(getActivity(), R.string.nc2_register_image);
                            } else if (TextUtils.equals("emoticon", imageType)) {
                                IUUtil.showToast(getActivity(), R.string.nc2_register_emoticon);
                            }

                            if (!nowEditing) {
                                finishInternal();
                            }
                        }
                        commentImage = null;
                        commentType = null;
                        // Sent on every successful write, with the new id from the response and
                        // the parent id, so listeners can refresh the list.
                        SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.NewComment)
                                .addParam("article_id", articleId)
                                .addParam("comment_id", response.result)
                                .addParam("parent_comment_id", commentId)
                                .build());

                    } else {
                        // Ban errors get only the toast from isBannedAccount; all other failures
                        // get the generic comment error alert.
                        if (!isBannedAccount(response.apiError)) {
                            IUThemeDialog.alert(getActivity(), R.string.nc2_error_on_write_comment, R.string.nc2_confirm, null);
                        }
                        commentImage = null;
                        commentType = null;
                    }
                }
            });

        } else {
            // In modify mode commentId names the comment being edited, and only the body text is
            // sent.
            Nc2Comment.modify(serviceAlias, boardAlias, commentId, comment.contents, new Nc2ApiCallback<String>() {
                @Override
                public void onResult(Nc2ApiResponse<String> response) {
                    blockedTap = false;
                    if (response.isSuccess()) {
                        finishInternal();
                        SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.ModifiedComment)
                                .addParam("article_id", articleId)
                                .addParam("comment_id", commentId)
                                .build());
                    } else {
                        if (!isBannedAccount(response.apiError)) {
                            IUThemeDialog.alert(getActivity(), R.string.nc2_error_on_write_comment, R.string.nc2_confirm, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Paired with onDetachedFromWindow, so upload events are received only while the view is
     * attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SimpleEvent.get().add(this);
    }

    /**
     * Delegates to the callback when set; otherwise falls back to openImagePicker, passing
     * contentsImageFile as that method's second argument.
     */
    @Override
    public void onCallOpenPicker(int maxCountOfImageFile, String token, String contentsImageFile) {
        if(callback != null){
            callback.onCallOpenPicker(maxCountOfImageFile, token, contentsImageFile);
        }else{
            openImagePicker(maxCountOfImageFile, contentsImageFile);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes and clears FileUploadHelper's state, so uploads still running when the view
        // leaves the window are not delivered here.
        super.onDetachedFromWindow();
        SimpleEvent.get().remove(this);
        FileUploadHelper.getInstance().clear();
    }

    /**
     * Only closes when a close was requested; a script error during a submit leaves the editor as
     * it is.
     */
    @Override
    public void onJSError() {
        if (finishFlag) {
            finishInternal();
        }
    }

    /**
     * UPLOAD_IMAGE_SIZE is a JSON array such as [{"name":"a.jpg","width":640,"height":480}],
     * giving sizeMap "a.jpg" -> 640x480; a JSONException stops filling the map but keeps entries
     * already added.
     */
    @Override
    public void onSubscribed(Event event) {
        if (event.is("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")) {
            String postUrl = event.getParam("UPLOAD_RESULT").toString();
            String imageSize = event.getParam("UPLOAD_IMAGE_SIZE").toString();
            if (TextUtils.isEmpty(postUrl)){
                return;
            }

            Map<String, BitmapFactory.Options> sizeMap = new HashMap<>();
            try {
                JSONArray imageSizes = new JSONArray(imageSize);
                for (int i = 0; i < imageSizes.length(); i++) {
                    JSONObject jsonObject = imageSizes.getJSONObject(i);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outHeight = jsonObject.getInt("height");
                    options.outWidth = jsonObject.getInt("width");
                    sizeMap.put(jsonObject.getString("name"), options);
                }
            } catch (JSONException e) {
                CLog.e(e);
            }

            // The raw upload result is wrapped in a FileUploadResult so getDetails can give one
            // detail per uploaded file.
            Nc2FileServer.FileUploadResult result = new Nc2FileServer.FileUploadResult();
            result.uploadResult = postUrl;
            List<Nc2FileServer.FileUploadResultDetail> details = result.getDetails();
            if (details.size() > 0) {
                StringBuilder imagesBuilder = new StringBuilder();
                imagesBuilder.append("[");
                for (int i = 0; i < details.size(); i++) {
                    Nc2FileServer.FileUploadResultDetail detail = details.get(i);
                    BitmapFactory.Options options = sizeMap.get(detail.name);
                    // Files without a size entry are inserted without _width and _height.
                    if (options != null) {
                        detail._width = options.outWidth;
                        detail._height = options.outHeight;
                    }
                    // Joins the details into a JSON array string, e.g. "[{...},{...}]", which
                    // requestInsertImages hands to the page.
                    if (i > 0) {
                        imagesBuilder.append(",");
                    }
                    imagesBuilder.append(detail.toJsonParameter());
                }
                imagesBuilder.append("]");
                String images = imagesBuilder.toString();
                requestInsertImages(images);
                // completedUpload runs on both branches, and clearJob after either, so
                // FileUploadHelper is reset even when no image was usable.
                FileUploadHelper.getInstance().completedUpload();
            } else {
                IUUtil.showToast(getActivity(), R.string.nc2_unsupported_image);
                FileUploadHelper.getInstance().completedUpload();
            }

            FileUploadHelper.getInstance().clearJob();
        }
    }

    @Override
    public void openImagePicker(int max, String token) {
        if(callback != null){
            callback.onCallOpenPicker(max, fileToken, token);
        }
    }

    /**
     * Reuses an existing dialog; a new one is created only after closeProgress has nulled the
     * field.
     */
    protected void openProgress() {
        if (progressDialog == null) {
            progressDialog = IUUtil.progressDialog(getContext());
        }
    }

    @Override
    public void openVideoPicker() {
        // The dialog stays open on bad input: the keyboard is hidden only on success or cancel.
        IUThemeDialog.edit((Activity) getContext(),
                R.string.nc2_editor_video_url_input_title,
                R.string.nc2_editor_video_url_input_msg,
                R.string.nc2_register,
                new IUThemeDialog.OnConfirmEditedText() {
                    @Override
                    public void onCancelEditedText(EditText editText) {
                        IUDeviceUtil.hideSoftKeyboard(editText);
                    }

                    @Override
                    public void onConfirmEditedText(EditText editText, String text) {
                        String url = text.trim();
                        if (!TextUtils.isEmpty(url)) {
                            String youtubeVideoId = getVideoId(url);
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                loadUrl(String.format("javascript:BoardSDKArticle.setDataYoutubeVideo(\"%s\")", String.format("https://www.youtube.com/watch?v=%s", youtubeVideoId)));
                                IUDeviceUtil.hideSoftKeyboard(editText);
                                return;
                            }
                        }
                        IUUtil.showToast(getContext(), R.string.nc2_fail_to_attach_video);
                    }
                });
    }

    /**
     * Mode rules: with a board alias and a positive articleId, a non-modify request is a new
     * comment, and a modify request edits a comment if commentId > 0, otherwise the article.
     * Without both it is a new article. Example: alias "b", article 10, isModify, comment 0 gives
     * ARTICLE.
     */
    public void overwrite(Uri uri) {
        boardAlias = IUri.getBoardAlias(uri);
        articleId = IUri.getArticleId(uri);
        commentId = IUri.getCommentId(uri);

        Nc2Board board = Nc2Board.get(boardAlias);
        // When the board is not found, boardType keeps its previous value, which starts as NORMAL.
        if (board != null) {
            boardType = board.boardType;
        }

        isModify = IUri.getParamBoolean(uri, IUri.Param.isModify);
        if (!TextUtils.isEmpty(boardAlias) && articleId > 0) {
            if (isModify) {
                if (commentId > 0) {
                    type = WebEditorType.COMMENT;
                } else {
                    type = WebEditorType.ARTICLE;
                }
            } else {
                type = WebEditorType.COMMENT;
            }
        } else {
            type = WebEditorType.ARTICLE;
        }
        
        serviceAlias = IUri.getParam(uri, IUri.Param.serviceAlias);
        categoryId = IUri.getParamInteger(uri, IUri.Param.categoryId);
    }

    /**
     * Last step of both chains. In close mode, non-empty contents ask for confirmation and empty
     * contents close at once; in submit mode, contents are validated and saved.
     */
    @Override
    public void receivedContents(String contents) {
        if (finishFlag) {
            if (!TextUtils.isEmpty(contents)) {
                finishWithContents();
            } else {
                finishInternal();
            }
            return;
        }

        if (type == WebEditorType.COMMENT) {
            // A comment needs either typed text or an image from requestWriteComment; with
            // neither, the alert shows and taps are unblocked.
            if (TextUtils.isEmpty(commentImage) && TextUtils.isEmpty(contents)) {
                IUThemeDialog.alert(getActivity(), R.string.nc2_error_on_write_article_text);
                blockedTap = false;
                return;
            }
            makeComment(contents, commentImage, commentType);

        } else {
            // Image boards may have empty text because receivedImageCount already required at
            // least one image.
            if (boardType != BConstants.BoardType.IMAGE) {
                if (TextUtils.isEmpty(contents)) {
                    IUThemeDialog.alert(getActivity(), R.string.nc2_error_on_write_article_text);
                    blockedTap = false;
                    return;
                }
            }

            nc2Article.contents = contents;
            nc2Article.userAgent = BSession.userAgent();
            // Only a non-empty token is copied, so a token from an earlier submit stays on the
            // reused article.
            if(!TextUtils.isEmpty(getFileToken())){
                nc2Article._fileTokenId = getFileToken();
            }

            if(reserved1 != null){
                nc2Article.reserved1 = reserved1;
            }

            // Each submit creates and shows a new dialog and replaces the field without dismissing
            // an earlier one.
            progressDialog = IUUtil.progressDialog(getActivity());
            progressDialog.show();
            // A positive articleId means the article already exists, so it is modified rather than
            // written.
            if (articleId > 0) { // 수정
                nc2Article.articleId = articleId;
                Nc2Article.modify(serviceAlias, boardAlias, nc2Article, categoryId, articleId, new Nc2ApiCallback<Long>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Long> response) {
                        blockedTap = false;
                        progressDialog.dismiss();

                        if (response.isSuccess()) {
                            IUUtil.showToast(getActivity(), R.string.nc2_done_modify_article);
                            SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.ModifiedArticle).build());
                            finishInternal();
                        } else {
                            if (isBannedAccount(response.apiError)) {
                                // isBannedAccount has already shown the toast.

                            } else {
                                IUThemeDialog.alert(getActivity(), R.string.nc2_fail);
                            }
                        }
                    }
                });

            } else {
                // Writes a new article; -1 is passed in the slot where modify passes articleId.
                Nc2Article.write(serviceAlias, boardAlias, nc2Article, categoryId, -1, new Nc2ApiCallback<Long>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Long> response) {
                        blockedTap = false;
                        progressDialog.dismiss();

                        if (response.isSuccess()) {
                            IUUtil.showToast(getActivity(), R.string.nc2_done_write_article);
                            SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.NewArticle).build());
                            finishInternal();

                        } else {
                            BaseApi apiError = response.apiError;
                            // Modules 1014 and 101020 get the nc2_write_denied_with_repeat alert
                            // and are checked before the ban check; anything else that is not a
                            // ban gets the generic failure alert.
                            if (apiError != null && (apiError.module == 1014 || apiError.module == 101020)) {
                                IUThemeDialog.alert(getActivity(), R.string.nc2_write_denied_with_repeat);
                            } else if (isBannedAccount(apiError)) {
                                // isBannedAccount has already shown the toast.
                                
                            } else {
                                IUThemeDialog.alert(getActivity(), R.string.nc2_fail);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void receivedImageCount(int count) {
        // In close mode, attached images count as unsaved input. With none, the check moves on to
        // the title.
        if (finishFlag) {
            if (count > 0) {
                finishWithContents();
            } else {
                requestTitle();
            }
            return;
        }
        // On submit an image board needs at least one image; with none, the alert shows, taps are
        // unblocked and the chain stops.
        if (count == 0) {
            IUThemeDialog.alert(
                    getActivity(),
                    R.string.nc2_error_on_write_article_image);
            blockedTap = false;
            return;
        }
        requestTitle();
    }

    /**
     * Empty thumbnail text keeps any earlier thumbnailUrl; the chain then always moves on to the
     * contents.
     */
    @Override
    public void receivedThumbnail(String thumbnailUrl) {
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            nc2Article.thumbnailUrl = thumbnailUrl;
        }
        requestContents();
    }

    @Override
    public void receivedTitle(String title) {
        // In close mode a title is unsaved input; without one the check skips the thumbnail and
        // goes straight to the contents.
        if (finishFlag) {
            if (!TextUtils.isEmpty(title)) {
                finishWithContents();
            } else {
                requestContents();
            }
            return;
        }
        // On submit an empty title stops the chain with an alert; a title is stored and the
        // thumbnail is requested next.
        if (!TextUtils.isEmpty(title)) {
            nc2Article.title = title;
            requestThumbnail();

        } else {
            IUThemeDialog.alert(
                    getActivity(),
                    R.string.nc2_error_on_write_article_title);
            blockedTap = false;
        }
    }

    /**
     * The script passes the page getter's return value straight into the matching bridge method,
     * so the result arrives later in getDataContents; e.g. in COMMENT mode it runs
     * "nc2sdk.getDataContents(BoardSDKComment.getDataContents())".
     */
    public void requestContents() {
        callScript(String.format("nc2sdk.getDataContents(%s.getDataContents())", type == WebEditorType.COMMENT ? COMMENT_SDK : ARTICLE_SDK));
    }

    /**
     * Enters the close chain; close sets finishFlag too, so the answers are read as a close check.
     */
    public void requestExit() {
        setFinishFlag(true);
        close();
    }

    public void requestImageCount() {
        callScript(String.format("nc2sdk.getImagesCount(%s.getImagesCount())", type == WebEditorType.COMMENT ? COMMENT_SDK : ARTICLE_SDK));
    }

    /**
     * Runs through a javascript: URL rather than callScript; the JSON is passed through
     * appendReverseSlash before being placed inside the quoted argument.
     */
    public void requestInsertImages(@NonNull String images) {
        loadUrl(String.format("javascript:%s.setRowDataImages(\"%s\")", type == WebEditorType.COMMENT ? COMMENT_SDK : ARTICLE_SDK, IUUtil.appendReverseSlash(images)));
    }

    public void requestThumbnail() {
        callScript(String.format("nc2sdk.getDataOnlyImage(%s.getDataOnlyImage())", type == WebEditorType.COMMENT ? COMMENT_SDK : ARTICLE_SDK));
    }

    public void requestTitle() {
        callScript(String.format("nc2sdk.getDataTitle(%s.getDataTitle())", type == WebEditorType.COMMENT ? COMMENT_SDK : ARTICLE_SDK));
    }

    /**
     * Here type is the String parameter and hides the editor-type field. The stored image and type
     * are picked up by receivedContents, which hands them to makeComment after the page returns
     * its text.
     */
    @Override
    public void requestWriteComment(String image, String type) {
        commentType = type;
        commentImage = image;
        requestContents();
    }

    public void setCallback(EditorViewCallback callback) {
        this.callback = callback;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setReserved1(Map reserved1) {
        this.reserved1 = reserved1;
    }

    /**
     * Decodes, splits on commas and trims, e.g. "a.jpg%2C%20b.jpg" -> ["a.jpg", "b.jpg"];
     * URLDecoder also turns "+" into a space.
     */
    public void uploadAndAttachImage(String paths) {
        String[] imagePaths = URLDecoder.decode(paths).split(",");
        for (int i = 0; i < imagePaths.length; i++) {
            imagePaths[i] = imagePaths[i].trim();
        }
        
        // Success, failure and start are reported as toasts; progress is only logged.
        BCapture.uploadImage(getContext(), serviceAlias, boardAlias, new BCapture.OnUploadImageCallback() {
            @Override
            public void onFailUpload() {
                IUUtil.showToast(getContext(), "이미지 업로드가 실패했습니다");
            }

            @Override
            public void onPostUpload(Nc2FileServer.FileUploadResult uploadResult) {
                IUUtil.showToast(getContext(), "이미지 업로드가 성공했습니다");
                StringBuilder titlesBuilder = new StringBuilder();
                titlesBuilder.append("[");
                Map<String, BitmapFactory.Options> sizeMap = uploadResult.sizeMap;
                List<Nc2FileServer.FileUploadResultDetail> details = uploadResult.getDetails();
                for (int i = 0; i < details.size(); i++) {
                    Nc2FileServer.FileUploadResultDetail detail = details.get(i);
                    // Sizes come from the upload result's own sizeMap, matched by file name as in
                    // onSubscribed; unmatched files keep no size.
                    BitmapFactory.Options options = sizeMap.get(detail.name);
                    if (options != null) {
                        detail._width = options.outWidth;
                        detail._height = options.outHeight;
                    }
                    if (i > 0) {
                        titlesBuilder.append(",");
                    }
                    titlesBuilder.append(detail.toJsonParameter());
                }
                titlesBuilder.append("]");

                requestInsertImages(titlesBuilder.toString());
            }

            @Override
            public void onPreUpload() {
                IUUtil.showToast(getContext(), "이미지 업로드 중입니다");
            }

            @Override
            public void onProgressUpload(int progress) {
                CLog.x(progress);
            }
        }, imagePaths);
    }
}
