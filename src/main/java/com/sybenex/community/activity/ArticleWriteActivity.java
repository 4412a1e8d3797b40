/*
 * Runs the screen for writing or modifying a board article or comment, with an editor view, an
 * optional posting-character selector and an optional category selector. onCreate reads the intent
 * extras, decides which selectors show, installs the editor callback and loads the editor from a
 * built URI; refreshCharacterView then resolves the posting character or closes the screen. Images
 * move from the editor's picker request through a source dialog and onActivityResult into
 * uploadImages, which uploads off the main thread and sends the result back to the editor as an
 * event. Submitting goes from the menu through submitWithCharacter and onClickSend to
 * editorView.done, and the editor's close callback returns RESULT_OK. The picker type, upload key
 * and progress dialog are the state these steps share.
 */
package com.sybenex.community.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.PermissionHelper;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.BoardCategorySelectView;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.ui.board.common.editor.EditorUriBuilder;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCallback;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SimpleEventSubscriber so it can be added to and removed from SimpleEvent while
 * resumed; onSubscribed does nothing, so the event bus is used here only to send the upload
 * result.
 */
public class ArticleWriteActivity extends CommunityBaseActivity implements SimpleEventSubscriber {
    private static final String logTag = ArticleWriteActivity.class.getSimpleName();
    /**
     * These view fields are bound through the ViewInject annotation by resource id, so they are
     * only usable after setContentView in onCreate.
     */
    @ViewInject(id = R.id.kC)
    private EditorViewCore editorView;
    @ViewInject(id = R.id.Sp)
    private ImageView characterImageView;
    @ViewInject(id = R.id.pa)
    private TextView characterNameView;
    @ViewInject(id = R.id.vs)
    private TextView serverNameView;
    @ViewInject(id = R.id.sr)
    private RelativeLayout characterSelectLayout;
    @ViewInject(id = R.id.ca)
    private BoardCategorySelectView categorySelectView;
    /**
     * pickerType, pickedPath and uploadKey are all set together by the editor's onCallOpenPicker
     * before any chooser or upload runs. pickerType is passed on to the gallery picker.
     */
    int pickerType;
    String pickedPath;
    private boolean isCommentWrite;
    private String boardAlias;
    private long articleId;
    private long commentId;
    private int categoryId;
    /**
     * Raw JSON array of categories from the intent; applyCategories treats null, empty or "[]" as
     * having no categories.
     */
    private String categoriesJson;
    private boolean isModify;
    private UserProfile character;
    private LimeChannel channel;
    private String serviceAlias;
    private MenuItem writeMenuItem;
    /**
     * Static, so the key from the latest picker request is shared by every instance of this screen
     * and is read later on the upload thread.
     */
    private static String uploadKey;
    /**
     * Created anew by each uploadImages call, so only the most recent upload's dialog is tracked.
     */
    private Dialog progressDialog;

    /**
     * Boards whose alias is guild_board, guild_notice or channel post without a selectable
     * character, and every other alias allows one. onCreate uses the result to show or hide the
     * selector.
     */
    private boolean supportsCharacter() {
        switch (boardAlias) {
            case "guild_board":
            case "guild_notice":
            case "channel":
                return false;
            default:
                return true;
        }
    }

    /**
     * Compresses and uploads the given local image paths on a new thread, then hands the server
     * result to the editor. Temporary files are deleted and the dialog is closed whether or not
     * the upload succeeded.
     */
    private void uploadImages(final String... paths) {
        progressDialog = IUUtil.progressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            final Thread t = new Thread() {
                @Override
                public void run() {
                    // Compression runs on the worker thread, and the compressed copies are the
                    // files deleted afterwards, not the caller's originals.
                    final String[] compressed = ImageUtils.compressImages(ArticleWriteActivity.this, paths);
                    try {
                        // Uses the static uploadKey that onCallOpenPicker stored. Any exception
                        // from here to the event post goes to the toast branch instead of the
                        // editor.
                        final Nc2FileServer.FileUploadResult res = Nc2FileServer.uploadImageFile(uploadKey, false, compressed);
                        final JSONArray json = new JSONArray();
                        // Builds one JSON object per uploaded file from its decoded bounds, e.g. a
                        // key "a.jpg" with outWidth 800 and outHeight 600 becomes
                        // {"name":"a.jpg","width":800,"height":600}. A failure on a single entry
                        // is only logged, so the rest are still sent.
                        for (String key : res.sizeMap.keySet()) {
                            final BitmapFactory.Options opt = res.sizeMap.get(key);
                            try {
                                json.put(new JSONObject()
                                        .put("name", key)
                                        .put("width", opt.outWidth)
                                        .put("height", opt.outHeight));
                            } catch (JSONException e) {
                                CLog.e(e);
                            }
                        }

                        // The event is sent from the editor view's UI thread with both the raw
                        // upload result and the size array as a string, so the editor can place
                        // the images.
                        editorView.post(() -> SimpleEvent.get().sendEvent(Event.EventBuilder.with("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")
                                .addParam("UPLOAD_RESULT", res.uploadResult)
                                .addParam("UPLOAD_IMAGE_SIZE", json.toString())
                                .build()));

                    } catch (Exception e) {
                        // Upload failures are reported with a toast posted to the main thread,
                        // since a toast cannot be shown from this worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ArticleWriteActivity.this, R.string.ya);
                            }
                        });
                    }

                    // Cleanup of the compressed files is posted after the result, so it runs
                    // whether the upload succeeded or failed; deletion errors are ignored.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (String s : compressed) {
                                    File tempFile = new File(s);
                                    tempFile.delete();
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    });
                    // The dialog is closed half a second later rather than at once, and only if it
                    // is still showing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isProgressShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, 500);
                }
            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both before the first upload creates the dialog and after it has been
     * dismissed.
     */
    private boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Used as the positive-button handler of the exit dialog: the caller gets RESULT_CANCELED and
     * nothing is submitted.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Adds game-specific reserved data to the editor for the posting character and then submits
     * exactly as the send button would.
     */
    private void submitWithCharacter() {
        // While a comment upload is still in progress, a submit request is ignored; article
        // submits are not blocked by this check.
        if (isProgressShowing() && isCommentWrite) return;

        // For this one game type the character is cast to CharacterInfo, and its race id and name
        // are passed as reserved data under "contents". character must already be set here, which
        // refreshCharacterView ensures or else finishes the screen.
        if (GameCodeUtils.toGameType(character.getGameCode()) == GameCodes.GameType.AION) {
            final CharacterInfo charInfo = (CharacterInfo) character;
            final HashMap<String, String> raceInfo = new HashMap<String, String>();
            raceInfo.put("raceId", charInfo.getRaceId());
            raceInfo.put("raceName", charInfo.getRaceName());

            final HashMap<String, Object> reserved = new HashMap<String, Object>();
            reserved.put("contents", raceInfo);
            editorView.setReserved1(reserved);
        }

        // onClickSend ignores its View argument, so null is passed.
        onClickSend(null);
    }

    /**
     * Shows the category selector only when there is at least one category; the "all" entry is
     * turned off and the current categoryId is preselected.
     */
    private void applyCategories(String categoriesJson) {
        // An empty string or a literal empty JSON array both hide the selector without parsing.
        if (TextUtils.isEmpty(categoriesJson) || TextUtils.equals(categoriesJson, "[]")) {
            categorySelectView.setVisibility(View.GONE);
            return;
        }
        // Parsed with the SDK's Gson instance into an array; if parsing yields null or no
        // elements, the method returns and leaves the visibility as it was.
        final Nc2Category[] categories = Nc2Parser.gson().fromJson(categoriesJson, Nc2Category[].class);
        if (categories == null || categories.length < 1) return;

        categorySelectView.setVisibility(View.VISIBLE);
        categorySelectView.setSelectedCategoryId(categoryId);
        categorySelectView.setEnableTotalCategory(false);
        categorySelectView.setCategories(categories);
        categorySelectView.refresh();
    }

    /**
     * Asks before leaving the editor. Only the positive button leads to onExitConfirmed; the
     * negative button has no listener and just closes the dialog.
     */
    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ArticleWriteActivity.this);
        builder.setMessage(R.string.D0)
                .setPositiveButton(R.string.I3, (dialog, which) -> onExitConfirmed(dialog, which))
                .setNegativeButton(R.string.A1, null)
                .setCancelable(false);
        final AlertDialog alert = builder.create();
        // Even though the builder is marked not cancelable, touching outside the dialog still
        // dismisses it.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Finds the character to post as, applies it to the session and fills the selector row with
     * its image, name and server.
     */
    public void refreshCharacterView() {

        // With no character from the intent or the selector, one is looked up by serviceAlias,
        // first through resolveChannel and then by code lookup.
        if (character == null && !TextUtils.isEmpty(serviceAlias)) {
            character = GameChannelUtils.resolveChannel(this, serviceAlias);
            if (character == null) {
                character = GameChannelUtils.findChannelByCode(serviceAlias);
            }
        }

        // Finishes the screen with a toast when no character could be found. It also finishes when
        // this is a new post and the character's game code equals the converted code used below;
        // modifying skips this second rule.
        if (character == null || !(isModify || !TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE)))) {
            ToastUtils.showToast(this, R.string.F3);
            finish();
            return;
        }

        // For that converted game code, the selector is hidden when the character cache has a list
        // and the list is empty; a null list leaves visibility as it is.
        if(TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE)) && CharacterCache.getInstance().getGameCharacters() != null && CharacterCache.getInstance().getGameCharacters().isEmpty()) {
            characterSelectLayout.setVisibility(View.GONE);
        }

        // The session is updated before the views are filled, so later requests use the chosen
        // character and the channel from the intent.
        GameUtils.updateSession(character, channel);

        // Characters with the converted game code use their own profile image URL, and all others
        // use a URL built from game code and character.
        final String imgUrl = TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE)) ? character.getProfileImageUrl()
                : ImageUtils.buildProfileUrl(character.getGameCode(), character);

        ImageLoader.loadRedirectingUrl(glideRequests, characterImageView, imgUrl);
        characterNameView.setText(character.getName());
        // When the character has no server name, the name is looked up in the channel name map by
        // a hash of game code and server id.
        serverNameView.setText(!TextUtils.isEmpty(character.getServerName()) ? character.getServerName() : GameUtils.getChannelNames().get(GameUtils.hashServer(character.getGameCode(), character.getServerId())));
    }

    /**
     * Offers the choice of image source; entry 0 opens the gallery picker with the current comment
     * mode and picker type, and entry 1 opens the camera. Any other index does nothing.
     */
    public void showImageSourceDialog() {
        final String[] selectList = getResources().getStringArray(R.array.x);
        new AlertDialog.Builder(this).setItems(selectList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ImageUtils.openGalleryPicker(ArticleWriteActivity.this, isCommentWrite, pickerType);
                } else if (which == 1) {
                    ImageUtils.launchCamera(ArticleWriteActivity.this);
                }
            }
        }).show();
    }

    /**
     * Handles the results of the activities opened for images and for character selection. On a
     * cancelled or failed camera request (codes 0 and 2) the file at cameraImageUri is deleted so
     * it is not left behind.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 carries ScoreEntry data whose titles are used as file paths: a single
                // entry in comment mode, a list otherwise.
                case 1:
                    if (isCommentWrite) {
                        final ScoreEntry entry = (ScoreEntry) data.getSerializableExtra("data");
                        uploadImages(entry.getTitle());
                    } else {
                        final ArrayList<ScoreEntry> scoreEntries = (ArrayList<ScoreEntry>) data.getSerializableExtra("data");
                        final int size = scoreEntries.size();
                        final String[] paths = new String[size];
                        for (int i = 0; i < size; i++) {
                            paths[i] = scoreEntries.get(i).getTitle();
                        }
                        // The multi-image upload is delayed by 500 ms; the single comment image is
                        // uploaded at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadImages(paths);
                            }
                        }, 500);
                    }
                    break;
                // Before Lollipop the returned data URI is saved into cameraImageUri and converted
                // to a file path; from Lollipop on, the path of the URI already in cameraImageUri
                // is used. Any failure shows the upload error toast.
                case 0:
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            final String imageFilePath = ImageUtils.getFilePathFromUri(this, ImageUtils.cameraImageUri = data.getData());
                            uploadImages(imageFilePath);
                        } else {
                            uploadImages(ImageUtils.cameraImageUri.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, R.string.ya);
                    }
                    break;
                // Code 2 asks the media scanner to index the captured file first, and the upload
                // is posted to the main thread from the scan callback.
                case 2:
                    MediaScannerConnection.scanFile(this, new String[]{ImageUtils.cameraImageUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        final String imageFilePath = ImageUtils.getFilePathFromUri(ArticleWriteActivity.this, ImageUtils.cameraImageUri);
                                        uploadImages(imageFilePath);
                                    } else {
                                        uploadImages(ImageUtils.cameraImageUri.getPath());
                                    }
                                }
                            });
                        }
                    });
                    break;
                // A character chosen in the selector is stored per serviceAlias in preferences
                // before the view is refreshed, so the choice is kept for later writes.
                case 1002:
                    character = (UserProfile) data.getSerializableExtra("com.sybenex.nctpurple.intent.data");
                    AppPreferences.setSelectedArticleCharId(this, serviceAlias, character);
                    refreshCharacterView();
                    break;
            }
        } else {
            if (requestCode == 0 || requestCode == 2) {
                if (ImageUtils.cameraImageUri != null) {
                    final File imageFile = new File(ImageUtils.cameraImageUri.getPath());
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Back always asks for confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Opens the character selector limited to game codes. Characters with the converted game code
     * may choose among the code list for that character type; the others only among the code for
     * serviceAlias.
     */
    public void onClickCharSelect(View v) {

        if (character == null) return;
        final String[] category;

        if (TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE))) {
            category = GameCodes.CharacterType.Companion.toGameCodes(GameCodes.CharacterType.LIME_CHAT_GAME);
        } else {
            category =  new String[]{GameCodeUtils.toGameCode(serviceAlias)};
        }

        IntentLauncher.startCharacterSelectForCharacter(
                this,
                character,
                CharacterSelectActivity.CharacterSelectMode.CHOICE_SINGLE_INSTANT_FOR_WRITE_ARTICLE,
                category);
    }

    /**
     * Submits the editor content after three gates: network, a 1000 ms throttle under the key
     * "articleWrite", and a non-empty board alias.
     */
    public void onClickSend(View v) {

        // A true result means there is no network and a toast was already shown, so nothing is
        // sent.
        if (DialogHelper.checkNetworkAndToast(this)) {
            return;
        }

        if (IntentLauncher.isThrottledWithin("articleWrite", 1000l))
            return;

        if (!TextUtils.isEmpty(boardAlias)) {
            // A negative id means no category was picked, so the editor keeps its own category;
            // e.g. -1 is skipped and 5 is set.
            final int cid = categorySelectView.getSelectedCategoryId();
            if (cid > -1) editorView.setCategoryId(cid);
            editorView.done();
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.G);

        setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));

        // The channel is read before the character so that updateSession gets both when a
        // character is passed in.
        channel = (LimeChannel) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");

        if (getIntent().getSerializableExtra("charInfo") != null) {
            character = (UserProfile) getIntent().getSerializableExtra("charInfo");
            GameUtils.updateSession(character, channel);
        }

        isModify = getIntent().getBooleanExtra("isModify", false);

        // Editing, or having no normal channels, hides the selector here, and the board-type check
        // below keeps it hidden.
        if (isModify || GameChannelUtils.getNormalChannels().size() == 0) {
            characterSelectLayout.setVisibility(View.GONE);
        }

        // type chooses between article mode ("article") and comment mode (any other value).
        final String type = getIntent().getStringExtra("type");
        commentId = getIntent().getLongExtra("commentId", 0);
        articleId = getIntent().getLongExtra("articleId", 0);
        boardAlias = getIntent().getStringExtra("boardAlias");
        serviceAlias = getIntent().getStringExtra("serviceAlias");

        categoryId = getIntent().getIntExtra("categoryId", -1);
        categoriesJson = getIntent().getStringExtra("categories");

        // Visibility is final only here: the board must allow a character, and the earlier
        // conditions must not apply.
        final boolean charSelVisibility = supportsCharacter() && !(isModify || GameChannelUtils.getNormalChannels().size() == 0);
        characterSelectLayout.setVisibility(charSelVisibility ? View.VISIBLE : View.GONE);

        // Must run after categoryId is read, since applyCategories preselects it.
        applyCategories(categoriesJson);

        // The callback is installed before any load call below, so editor requests are handled
        // from the start.
        editorView.setCallback(new EditorViewCallback() {
            @Override
            public void onCallClose() {
                // Closing is posted to the main thread; the result carries the chosen character's
                // channel key under "charId" when one is set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isProgressShowing()) {
                            progressDialog.dismiss();
                        }
                        final Intent r = new Intent();
                        if (character != null) {
                            r.putExtra("charId", GameChannelUtils.toChannelKey(character));
                        }
                        setResult(RESULT_OK, r);
                        finish();
                    }
                });
            }

            // Stores the picker state for the later upload. Types of 10 or more only show a
            // message; lower types open the source dialog.
            @Override
            public void onCallOpenPicker(int type, String path, String key) {
                pickerType = type;
                pickedPath = path;
                uploadKey = key;
                if (type >= 10) {
                    Toast.makeText(ArticleWriteActivity.this, R.string.n6, Toast.LENGTH_SHORT).show();
                } else {
                    showImageSourceDialog();
                }
            }
        });
        // Article mode passes the category and modify flag to the editor, and isCommentWrite is
        // set only after the load call.
        if (type.equals("article")) {
            getSupportActionBar().setTitle(R.string.L3);

            AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.writeArticleScreen);

            final EditorUriBuilder b = new EditorUriBuilder();
            editorView.load(b
                    .setBoardAlias(boardAlias)
                    .setArticleId(articleId)
                    .setCategoryId(categoryId)
                    .setServiceAlias(serviceAlias)
                    .setModify(isModify)
                    .build());

            isCommentWrite = false;
        } else {
            getSupportActionBar().setTitle(R.string.d3);

            AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.writeReplyScreen);

            // A positive commentId loads that comment with the modify flag. Otherwise the editor
            // loads a new comment with commentId 0 and no modify flag.
            if (commentId > 0) {
                final EditorUriBuilder b = new EditorUriBuilder().setBoardAlias(boardAlias).setServiceAlias(serviceAlias).setArticleId(articleId);
                if (commentId > 0) b.setCommentId(commentId);
                b.setModify(isModify);
                editorView.load(b.build());
            } else {
                editorView.load(new EditorUriBuilder()
                        .setBoardAlias(boardAlias)
                        .setArticleId(articleId)
                        .setServiceAlias(serviceAlias)
                        .setCommentId(commentId)
                        .build());
            }

            isCommentWrite = true;
        }

        // Runs last, after the editor has been loaded, and may still finish the screen if no
        // usable character is found.
        refreshCharacterView();
    }

    /**
     * The write item is enabled every time the menu is built; selecting it goes to
     * submitWithCharacter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.w, menu);
        writeMenuItem = menu.findItem(R.id.u0);
        writeMenuItem.setEnabled(true);
        return true;
    }

    /**
     * Both the write item and the toolbar home button are handled here; home asks for confirmation
     * like back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.u0) {
            submitWithCharacter();
            return true;
        } else if (itemId == android.R.id.home) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unsubscribes while paused, matching the add in onResume, so no event reaches a screen that
     * is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SimpleEvent.get().remove(this);
    }

    /**
     * Code 2 repeats the gallery open once all permissions are granted, and code 1 repeats the
     * camera launch. The camera path passes the root content view so the helper can show a notice
     * when something was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (PermissionHelper.isAllGranted(this, grantResults)) {
                ImageUtils.openGalleryPicker(this, isCommentWrite, pickerType);
            }
        } else if (requestCode == 1) {
            final View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (PermissionHelper.isAllGrantedOrNotify(this, v, grantResults)) {
                ImageUtils.launchCamera(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SimpleEvent.get().add(this);
    }

    @Override
    public void onSubscribed(Event event) {

    }

    /**
     * When the window regains focus during an article upload, the progress dialog is dismissed at
     * once; in comment mode it stays until the delayed dismiss in uploadImages.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isProgressShowing() && !isCommentWrite) {
            progressDialog.dismiss();
        }
    }
}
