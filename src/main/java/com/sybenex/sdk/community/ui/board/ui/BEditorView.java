/*
 * Hosts an EditorViewCore for writing articles or comments, with a navigation bar whose spinner
 * picks the target board and category. For articles, the constructor loads the URI into the editor
 * and falls back to a bare writeform URI when the board is not cached or has articles off. onStart
 * attaches the editor callback. onForeground then either sets a comment title or runs
 * loadCategories, which chains two requests: writable boards first, then their categories, ending
 * in setWritableBoards. Back and Confirm go to the editor, and the editor finishes the view
 * through onCallClose, which sets forceClose.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.EditorUriBuilder;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCallback;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.board.common.editor.WebEditorType;
import com.sybenex.sdk.community.ui.board.ui.helpler.BBackKeyControllable;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BEditorView extends BContentsView implements BBackKeyControllable {
    /**
     * onCallOpenPicker refuses to open the picker once the editor reports this many images already
     * uploaded.
     */
    public static final int MAX_COUNT_ATTACH_IMAGE = 10;

    EditorViewCore webView;

    private int maxImageCount = MAX_COUNT_ATTACH_IMAGE;
    /**
     * Set only in onCallClose; once it is true, onBackKeyPressed returns false instead of asking
     * the editor to exit.
     */
    private boolean forceClose = false;

    /**
     * @param parent parents
     * @param uri editor uri
     */
    public BEditorView(@NonNull BCommunityView parent, @NonNull Uri uri) {
        super(parent, uri);
        load(uri);

        if (webView.getType() == WebEditorType.ARTICLE) {
            String alias = IUri.getBoardAlias(uri);
            if (!TextUtils.isEmpty(alias)) {
                // BCache.CacheType.BOARD.cache is used as a map from board alias to Nc2Board.
                Nc2Board boardData = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(alias);
                if (boardData == null || !boardData.articleActivated) {
                    this.uri = Uri.parse("nc2://writeform");
                }
            }
        }
    }

    /**
     * @return Cancel & Confirm & SelectableTitle
     */
    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(
                NavigationAttribute.Cancel,
                NavigationAttribute.Confirm,
                NavigationAttribute.SelectableTitle
        ));
    }

    /**
     * @param uri editor uri
     */
    public void load(Uri uri) {
        this.webView.load(uri);
    }

    /**
     * @return false once closing is forced, otherwise true
     */
    public boolean onBackKeyPressed() {
        // Normally returns true after asking the editor to exit, so the press is consumed and the
        // editor decides what happens next. onCallClose sets forceClose before calling the
        // parent's onBackKeyPressed, so a press arriving through that path gets false.
        if (this.forceClose) {
            return false;
        }
        this.webView.requestExit();
        return true;
    }

    /**
     * @return no floating buttons
     */
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return new HashSet<>(Arrays.asList(new BCommunityView.FloatingButton[0]));
    }

    public boolean isEmptyBoard() {
        // A board counts as missing if the uri has no board alias, or if the navigation title
        // still equals the nc2_title_select_category text.
        return TextUtils.isEmpty(IUri.getBoardAlias(this.uri))
                || parents().getNavigationView().getTitle().equals(getActivity().getString(R.string.nc2_title_select_category));
    }

    /**
     * Call Editor
     */
    @Override
    public void onClickDone() {
        // The editor's done() is called only when a board is chosen; otherwise an alert asks for a
        // board.
        if (!isEmptyBoard()) {
            this.webView.done();
            return;
        }
        IUThemeDialog.alert(getActivity(), R.string.nc2_write_missing_board);
    }

    /**
     * @return layout
     */
    @Override
    public int layout() {
        return R.layout.board_editor;
    }

    @Override
    protected void onStart(Uri savedInstanceState) {
        // Finds the editor and attaches the callbacks for closing and for opening the image
        // picker.
        this.webView = (EditorViewCore) findViewById(R.id.nc2_webview);
        this.webView.setCallback(new EditorViewCallback() {
            public void onCallClose() {
                // Posted to this view's queue, so it runs on the UI thread after the current
                // callback. forceClose is set first, so the back press it triggers is let through.
                BEditorView.this.post(new Runnable() {
                    public void run() {
                        BEditorView.this.forceClose = true;
                        BEditorView.this.parents().onBackKeyPressed();
                    }
                });
            }

            public void onCallOpenPicker(int alreadyUploadedImageCount, String pickerType, String imageType) {
                // At or above maxImageCount, for example 10 of 10 already uploaded, an alert is
                // shown instead of the picker.
                if (alreadyUploadedImageCount >= BEditorView.this.maxImageCount) {
                    IUThemeDialog.alert((Activity) BEditorView.this.getContext(), R.string.nc2_image_over_count, R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            BEditorView.this.postDelayed(new Runnable() {
                                public void run() {
                                }
                            }, 200);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            BEditorView.this.postDelayed(new Runnable() {
                                public void run() {
                                }
                            }, 200);
                        }
                    });
                } else if (!TextUtils.isEmpty(imageType)) {
                    // Below the limit, the picker opens only for a non-empty imageType, as an
                    // article or comment image picker depending on the editor type. setData then
                    // receives the image type and the count already uploaded.
                    BImagePickerView.open(BEditorView.this.getContext(), BEditorView.this.webView.getType() == WebEditorType.ARTICLE ? BImagePickerView.ImagePickerType.ARTICLE_IMAGE : BImagePickerView.ImagePickerType.COMMENT_IMAGE);
                    BImagePickerView.setData(imageType, alreadyUploadedImageCount);
                }
            }
        });
    }

    @Override
    protected void onStopped() {
        super.onStopped();
    }

    /**
     * @param boardAlias aliasName
     * @param categoryId categoryId
     */
    public void openWriteForm(String boardAlias, int categoryId) {
        // Builds a fresh editor uri for the board and adds the category only when categoryId is
        // positive, so 0 or a negative value means no category. Both uri and the editor are
        // updated with the result.
        EditorUriBuilder builder = new EditorUriBuilder();
        builder.setBoardAlias(boardAlias);
        if (categoryId > 0) {
            builder.setCategoryId(categoryId);
        }
        this.uri = builder.build();
        this.webView.overwrite(this.uri);
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        // Comment editors only set a title, reply or plain depending on isCommentReply. Any other
        // type reloads the board and category choices each time the view comes to the foreground.
        if (this.webView.getType() == WebEditorType.COMMENT) {
            if (this.webView.isCommentReply()) {
                parents().setTitle(getContext().getString(R.string.nc2_comment_reply));
            } else {
                parents().setTitle(getContext().getString(R.string.nc2_comment));
            }
        } else {
            loadCategories();
        }
    }

    private void loadCategories() {
        // The preselected board and category come from the current uri's board alias and
        // categoryId parameter. writableBoardList and nameMap are final locals that the callbacks
        // fill.
        String boardAlias = IUri.getBoardAlias(BEditorView.this.uri);
        final int categoryId = IUri.getParamInteger(BEditorView.this.uri, IUri.Param.categoryId);
        final List<Nc2Board.WritableBoard> writableBoardList = new ArrayList<>();
        final Map<String, Nc2Board> nameMap = new HashMap<>();
        IUUtil.findMyServerName();
        // The overlay progress is closed when the first request fails or when the second request
        // answers.
        openOverlayProgress();
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermissionAll);
        builder.setCallBack(new NeNetworkCallBack<Nc2Board[]>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2Board[]> boardPermissionAllResponse) {
                // If the board request fails, no category request is made and the spinner is left
                // as it was.
                if (!boardPermissionAllResponse.isSuccess()) {
                    closeOverlayProgress();
                    return;
                }
                // Only writable boards are kept, in nameMap by alias and in a comma-joined alias
                // list. For example, writable boards a and c out of a, b and c give "a,c".
                StringBuilder boardAliases = new StringBuilder();
                for (Nc2Board board : boardPermissionAllResponse.getResult()) {
                    if (board.isWriteEnable()) {
                        nameMap.put(board.aliasName, board);
                        if (boardAliases.length() > 0) {
                            boardAliases.append(",");
                        }
                        boardAliases.append(board.aliasName);
                    }
                }
                // The second request asks for the categories of just the writable boards listed
                // above.
                Nc2NeApi.Builder subBuilder = new Nc2NeApi.Builder(Api.CategoryMultipleBoards);
                subBuilder.addParams("service_alias", CommunityUI.serviceAlias());
                subBuilder.addParams("board_aliases", boardAliases.toString());
                subBuilder.setCallBack(new NeNetworkCallBack<Nc2Category.MultipleBoardCategories[]>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2Category.MultipleBoardCategories[]> multipleBoardCategoriesResponse) {
                        closeOverlayProgress();
                        try {
                            if (multipleBoardCategoriesResponse.isSuccess()) {
                                String selectedBoardName = null;
                                String selectedCategoryName = null;
                                List<BSpinnerView.Nc2SpinnerSelectableItem<Nc2Board.WritableBoard>> spinnerItemList = new ArrayList<>();
                                for (Nc2Category.MultipleBoardCategories multipleBoardCategories : multipleBoardCategoriesResponse.getResult()) {
                                    // Each returned entry is matched back to its Nc2Board through
                                    // nameMap, and the first board whose alias equals the uri's
                                    // alias gives selectedBoardName.
                                    Nc2Board board2 = nameMap.get(multipleBoardCategories.boardAlias);
                                    if (TextUtils.isEmpty(selectedBoardName) && !TextUtils.isEmpty(boardAlias) && TextUtils.equals(boardAlias, board2.aliasName)) {
                                        selectedBoardName = board2.boardName;
                                    }
                                    Nc2Board.WritableBoard writableBoard;
                                    // A board with null or empty categories gets a WritableBoard
                                    // with no category data; otherwise the categories are
                                    // attached.
                                    if (multipleBoardCategories.categories == null || multipleBoardCategories.categories.length <= 0) {
                                        writableBoard = new Nc2Board.WritableBoard(board2, null);
                                        writableBoardList.add(writableBoard);
                                    } else {
                                        // The category is looked up only in the selected board,
                                        // while no name has been found yet, and only for a positive
                                        // categoryId.
                                        if (TextUtils.isEmpty(selectedCategoryName) && categoryId > 0 && !TextUtils.isEmpty(selectedBoardName) && TextUtils.equals(boardAlias, board2.aliasName)) {
                                            // The loop does not stop at a match, so if an id
                                            // repeats, the name of the last match wins.
                                            for (Nc2Category category : multipleBoardCategories.categories) {
                                                if (category.categoryId == categoryId) {
                                                    selectedCategoryName = category.categoryName;
                                                }
                                            }
                                        }
                                        writableBoard = new Nc2Board.WritableBoard(board2, multipleBoardCategories);
                                        writableBoardList.add(writableBoard);
                                    }
                                    // Each board becomes one spinner item whose index is its
                                    // position. For example, the third board gets index 2, because
                                    // size() is read before the add. The last flag is whether the
                                    // WritableBoard has byBoard set.
                                    spinnerItemList.add(new BSpinnerView.Nc2SpinnerSelectableItem(writableBoard.nc2Board.boardName, spinnerItemList.size(), writableBoard, writableBoard.byBoard != null));
                                }
                                // Passes the preselected names, either of which may be null, the
                                // items, and a flag that is false when webView.isModify() is true.
                                parents().getNavigationView().setWritableBoards(selectedBoardName, selectedCategoryName, spinnerItemList, !BEditorView.this.webView.isModify());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                Ne.Companion.postWorkAsync(subBuilder.toWork());
            }
        });
        builder.addParams("service_alias", CommunityUI.serviceAlias());
        Ne.Companion.postWorkAsync(builder.toWork());
    }
}
