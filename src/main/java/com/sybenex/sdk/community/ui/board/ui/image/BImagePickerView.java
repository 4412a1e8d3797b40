/*
 * Shows device images from MediaStore in a grid inside a popup, lets the user select some, and
 * uploads them in a way that depends on the picker type. Only one picker is live at a time, held
 * in a static field. The static methods setData, onCategoryResult and onCropResult pass it an
 * upload URL, a chosen folder and a crop outcome. Loading runs from the storage-permission grant
 * through restartLoader to a CursorLoader, and makeBucket turns its rows into the adapter's
 * BucketModel. Selections live in the shared FileUploadHelper. Article and calendar images upload
 * on confirm, comment and CS images upload on tap, and a profile image goes through a copy, the
 * crop view, and a token-based upload followed by registration.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.Nc2ProfileImage;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.board.utils.Nc2BroadCastSender;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.ui.BChangeSizeView;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;
import com.sybenex.sdk.community.ui.board.ui.adapter.BaseRecyclerViewAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.GalleryImageAdapter;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketRecyclerViewDecoration;
import com.sybenex.sdk.community.ui.board.ui.helpler.CustomGridLayoutManager;
import com.sybenex.sdk.community.ui.board.ui.helpler.FileUploadHelper;
import com.sybenex.sdk.community.ui.board.ui.helpler.ImageModel;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.IUProgressSpinnerDialog;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.utils.IUIOUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own LoaderCallbacks, so the activity's LoaderManager calls onCreateLoader and
 * onLoadFinished here whenever restartLoader runs.
 */
public class BImagePickerView extends BChangeSizeView implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Column count for portrait. It is also the per-row factor in the recycled-view pool size,
     * even when the grid itself has 6 columns.
     */
    private static final int IMAGE_GRID_COLUMN_NUM = 3;
    /**
     * The single live picker. Every static entry point goes through this field and does nothing
     * while it is null, so calls made before open or after close are dropped.
     */
    static BImagePickerView bImagePickerView;

    private GalleryImageAdapter mAdapter;
    /**
     * -1 means the whole gallery: onCreateLoader then adds no bucket filter.
     */
    private long mBucketId;
    private String mBucketName;
    private BucketModel buckets;
    private CustomGridLayoutManager mGridLayoutManager;
    private RecyclerView gridView;
    /**
     * Loader id. In onCreateLoader only this id applies the bucket filter; any other id queries
     * every image.
     */
    private static final int LOADER_IMAGE = 0;
    private TextView register;
    private TextView count;
    private View.OnClickListener onClickListener;

    /**
     * Cap on already-attached plus newly selected images. onClickForImageRegister refuses the tap
     * that would reach it.
     */
    public static final int MAX_COUNT_ATTACH_IMAGE = 10;
    /**
     * Same text as the MediaStore bucket_id column. It is used both for the loader's selection
     * clause and for reading that column in makeBucket.
     */
    public static final String BUCKET_ID = "bucket_id";

    public static final String UPLOAD_RESULT = "UPLOAD_RESULT";
    public static final String UPLOAD_IMAGE_SIZE = "UPLOAD_IMAGE_SIZE";
    /**
     * Adapter positions of the cells selected in this view, kept so those cells can be redrawn
     * when another selection is removed. The selection itself is keyed by MediaStore id in
     * FileUploadHelper.
     */
    private Set<Integer> selectedSet = new HashSet<>();

    private ImagePickerType type;
    /**
     * Count already attached by the calling screen, set through setData. It is added to the
     * selection size in the limit check.
     */
    private int currentAttachedImageCount = 0;
    /**
     * Upload endpoint from setData. It stays null if setData was never called after open.
     */
    private String uploadUrl;

    public enum ImagePickerType {
        ARTICLE_IMAGE,
        COMMENT_IMAGE,
        PROFILE_IMAGE,
        CS_IMAGE,
        CALENDAR;

        /**
         * Matches by exact, case-sensitive constant name. For example, "CS_IMAGE" gives CS_IMAGE,
         * while "cs_image", an unknown name or null gives null.
         */
        public static ImagePickerType whatIs(String imagePickerType) {
            for (ImagePickerType e : ImagePickerType.values()) {
                if (e.toString().equals(imagePickerType)) {
                    return e;
                }
            }
            return null;
        }
    }

    public BImagePickerView(@NonNull Context context) {
        super(context);
    }

    public BImagePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public BImagePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Closes any existing picker first, which also clears the shared selection, before a new
     * instance takes the static slot. The caller's type is assigned once the popup is open.
     */
    public static void open(Context context, ImagePickerType type) {
        if (bImagePickerView != null) {
            bImagePickerView.close();
        }

        bImagePickerView = new BImagePickerView(context);

        bImagePickerView.openImagePickerView();
        bImagePickerView.type = type;
    }

    /**
     * Clears the shared FileUploadHelper selection, so reopening always starts with nothing
     * selected, then removes the popup and releases the static reference.
     */
    private void close() {
            FileUploadHelper.getInstance().getSelectedImages().clear();
            IUWindowPanel.closePopup(this);
            bImagePickerView = null;
    }

    private void openImagePickerView() {
        IUWindowPanel.openPopup(this);
    }

    @Override
    protected void init() {
        super.init();
        // Default type, replaced by whatever open passes in.
        this.type = ImagePickerType.ARTICLE_IMAGE;

        // Start on the whole gallery. The title shows the "all" label until a category is picked.
        mBucketId = -1;
        mBucketName = getActivity().getString(R.string.nc2_bucket_list_total);

        findViewById(R.id.action_bar_left_btn).setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                    boolean useSoftNavigation;

                    int id = getContext().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
                    if (id > 0) {
                        Log.d("jdoe", "jdoe useSoftNavigation 1");
                        useSoftNavigation = getContext().getResources().getBoolean(id);
                    }else {
                    Log.d("jdoe", "jdoe useSoftNavigation 2");
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                    boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

                    useSoftNavigation = !hasBackKey || !hasHomeKey;
                }
                Log.d("jdoe", "jdoe useSoftNavigation: " + useSoftNavigation);

                // Backing out discards the selection without uploading anything.
                FileUploadHelper.getInstance().getSelectedImages().clear();
                close();
            }
        });

        findViewById(R.id.nc2_title).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The category picker reports back through onCategoryResult, which swaps the
                // bucket and reloads.
                BImageCategoryPickerView.open(getContext());
            }
        });

        register = (TextView) findViewById(R.id.action_bar_confirm);
        // Shared by the confirm button and the count badge. Only article and calendar pickers
        // upload from here; comment and CS images are uploaded as soon as they are tapped, and
        // profile images go through the crop flow. Any other type therefore only sees an alert.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ImagePickerType.ARTICLE_IMAGE || type == ImagePickerType.CALENDAR) {
                    uploadArticleImages(uploadUrl);
                } else {
                    IUThemeDialog.alert(getActivity(), R.string.nc2_missing_image, R.string.nc2_confirm, null);
                }
            }
        };
        register.setOnClickListener(onClickListener);

        count = (TextView) findViewById(R.id.action_bar_count);
        count.setOnClickListener(onClickListener);

        // The grid and adapter have to exist before onChangedImages and the permission callback in
        // setupGrid use them.
        setupGrid();
        onChangedImages();
    }

    public static void onCategoryResult(boolean isSelected, long bucketId, String bucketName) {
        if (bImagePickerView == null) {
            return;
        }

        // A dismissed category picker leaves the current bucket and the grid as they are.
        if (!isSelected) {
            return;
        }

        bImagePickerView.mBucketId = bucketId;
        bImagePickerView.mBucketName = bucketName;
        bImagePickerView.restartLoader();
    }

    @Override
    public int layout() {
        return R.layout.nc2_activity_image_picker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to 5 spans. The decoration added in setupGrid keeps the column count
        // it was built with.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGridLayoutManager.setSpanCount(5);
        } else {
            mGridLayoutManager.setSpanCount(IMAGE_GRID_COLUMN_NUM);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_IMAGE) {
            String selection = null;
            String[] selectionArgs = null;
            // Filters to one folder with a bound argument, for example "bucket_id = ?" with "42".
            // Without a chosen folder every external image is returned. Newest modified files come
            // first either way.
            if (mBucketId != -1) {
                selection = BUCKET_ID + " = ?";
                selectionArgs = new String[]{Long.toString(mBucketId)};
            }

            CursorLoader loader = new CursorLoader(
                    getContext()
                    , MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , BucketModel.IMAGE_PROJECTION_LESS_THAN_HONEYCOMB
                    , selection, selectionArgs,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            return loader;
        } else {
            return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , BucketModel.IMAGE_PROJECTION_LESS_THAN_HONEYCOMB
                    , null, null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A cursor arriving after the activity has started finishing, or a null one, is ignored
        // and the grid keeps its previous contents.
        if (getActivity().isFinishing() || data == null) {
            return;
        }

        this.buckets = makeBucket(data);

        mAdapter.setBucket(buckets);
        gridView.setAdapter(mAdapter);

        // The loader is dropped once its cursor has been consumed. The next folder change or
        // permission grant builds a new one through restartLoader.
        getActivity().getLoaderManager().destroyLoader(LOADER_IMAGE);

        // 0건 처리
        if (buckets.getItemList().size() == 0) {
            // With zero usable rows, including when every row was filtered out by makeBucket, the
            // grid is hidden and the empty-state view is shown instead.
            gridView.setVisibility(View.GONE);
            findViewById(R.id.nc2_image_empty).setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            findViewById(R.id.nc2_image_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Non-cancelable, so the user cannot dismiss it while the worker thread is still copying or
     * uploading. Every path has to call dismiss itself.
     */
    private Dialog progressDialog() {
        IUProgressSpinnerDialog iuProgressSpinnerDialog = new IUProgressSpinnerDialog(getContext());
        iuProgressSpinnerDialog.setText(getContext().getString(R.string.nc2_image_uploading));
        iuProgressSpinnerDialog.setCancelable(false);
        return iuProgressSpinnerDialog;
    }


    /**
     * Comment pickers also mark the helper's upload as completed on failure, because their upload
     * began with a single tap rather than a confirm.
     */
    private void fail(Dialog dialog) {
        dialog.dismiss();
        if (this.type == ImagePickerType.COMMENT_IMAGE) {
            FileUploadHelper.getInstance().completedUpload();
        }
    }

    private void onUploadFail(Dialog dialog) {
        IUUtil.showToast(getContext(), R.string.nc2_fail);
        fail(dialog);
    }

    private void unSupportedFile(Dialog dialog) {
        IUUtil.showToast(getContext(), R.string.nc2_unsupported_image);
        fail(dialog);

    }


    /**
     * Copying, recompressing and the network upload all run on a new thread. Each outcome is
     * posted back with runOnUiThread, because dialogs, toasts and close must run on the UI thread.
     * The parameter shadows the field of the same name, and the callers pass that field.
     */
    private void uploadArticleImages(String uploadUrl) {
        final Dialog progressDialog = progressDialog();
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 들어온 순서에 따라서 파일들을 정렬한다.
                FileUploadHelper.getInstance().resort();

                final ImageCopyResult result = copyFilesForArticleImage();
                // Every selected image failed to copy or recompress. The user is told the format
                // is unsupported and nothing is sent.
                if (result.copiedFiles.size() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unSupportedFile(progressDialog);
                        }
                    });
                    return;
                }

                String[] fileNames = new String[result.copiedFiles.size()];
                for (int i = 0; i < result.copiedFiles.size(); i++) {
                    fileNames[i] = result.copiedFiles.get(i).getAbsolutePath();
                }

                final Nc2FileServer.FileUploadResult uploadResult = Nc2FileServer.uploadImageFile(uploadUrl, fileNames);

                // A null result or an empty result string counts as failure. The picker stays open
                // and the selection is kept.
                if (uploadResult == null || TextUtils.isEmpty(uploadResult.uploadResult)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(progressDialog);
                        }
                    });
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 이미지 업로드가 최종 완료되었다.
                        // 이미지 업로드 콜백을 수행한다.
                        progressDialog.dismiss();
                        FileUploadHelper.getInstance().dump();

                        // Turns sizeMap into JSON. For example, an entry "a.jpg" with outWidth 800
                        // and outHeight 600 becomes {"name":"a.jpg","width":800,"height":600}. An
                        // entry that throws JSONException is logged and skipped.
                        JSONArray jsonArray = new JSONArray();
                        for (String key : uploadResult.sizeMap.keySet()) {
                            BitmapFactory.Options o = uploadResult.sizeMap.get(key);
                            try {
                                JSONObject sizeObject = new JSONObject();
                                sizeObject
                                        .put("name", key)
                                        .put("width", o.outWidth)
                                        .put("height", o.outHeight);
                                jsonArray.put(sizeObject);
                            } catch (JSONException e) {
                                CLog.e(e);
                            }
                        }

                        // Listeners get the server's raw result string plus the size JSON. close
                        // then clears the selection.
                        SimpleEvent.get().sendEvent(Event.EventBuilder.with("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")
                                .addParam(UPLOAD_RESULT, uploadResult.uploadResult)
                                .addParam(UPLOAD_IMAGE_SIZE, jsonArray.toString())
                                .build());

                        close();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs from a single tap. Below Android Q it uploads the picked file straight from its
     * MediaStore path. From Q on it copies and recompresses every selected image first, in the
     * same way as the article flow. Any exception in that branch leaves result null, which ends in
     * the failure toast.
     */
    private void uploadCsImage(final ImageModel imageModel, final String url) {
        final Dialog progressDialog = progressDialog();
        try {
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Nc2FileServer.FileUploadResult result = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        result = Nc2FileServer.uploadImageFile(url, true, new String[]{imageModel.path});
                    } else{
                        try {
                            // 들어온 순서에 따라서 파일들을 정렬한다.
                            FileUploadHelper.getInstance().resort();
                            final ImageCopyResult imageResult = copyFilesForArticleImage();
                            if (imageResult.copiedFiles.size() == 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        unSupportedFile(progressDialog);
                                    }
                                });
                                return;
                            }

                            String[] fileNames = new String[imageResult.copiedFiles.size()];
                            for (int i = 0; i < imageResult.copiedFiles.size(); i++) {
                                fileNames[i] = imageResult.copiedFiles.get(i).getAbsolutePath();
                            }

                            result = Nc2FileServer.uploadImageFile(url, true, fileNames);
                        }catch (Exception e){
                            CLog.e(e);
                        }
                    }



                    // Success needs a non-empty result string. The broadcast goes out from the
                    // worker thread, and the picker closes only afterwards on the UI thread.
                    final Nc2FileServer.FileUploadResult other = result;
                    if (other != null && !TextUtils.isEmpty(other.uploadResult)) {
                        Nc2BroadCastSender.sendDelayed(getContext(), new Intent("com.sybenex.sdk.community.board.event.EVENT_POST_UPLOAD_CS_IMAGE").putExtra(BoardConstants.RESULT, other.uploadResult));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                close();
                                FileUploadHelper.getInstance().completedUpload();
                            }
                        });
                    } else {
                        // On failure the picker stays open. Nothing here unchecks the tapped
                        // image, so it remains in the selection.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IUUtil.showToast(getContext(), R.string.nc2_fail);
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            CLog.e(e);
            IUUtil.showToast(getContext(), R.string.nc2_fail);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //====================================
    //profile image section
    File temporaryFile;

    private void clearTempFile() {
        if (temporaryFile != null && temporaryFile.exists()) {
            temporaryFile.delete();
        }
    }

    /**
     * The copy keeps the original file name. If copying fails the error is only logged and the
     * crop view is not opened.
     */
    private void cropImageForProfileImage(final ImageModel imageModel) {
        File outDir = getActivity().getExternalCacheDir();
        File originFile = new File(imageModel.path);
        String fileName = originFile.getName();
        temporaryFile = new File(outDir.getAbsolutePath() + "/" + fileName);

        try {
            IUIOUtil.copy(getActivity(), originFile, temporaryFile);
        } catch (IOException e) {
            CLog.e(e);
            return;
        }

        BImageCropView.open(getContext(), temporaryFile.getAbsolutePath());
    }

    private void uploadProfileImage() {
        final Dialog progressDialog = progressDialog();
        try {
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The token request and the upload both block this worker thread. The upload
                    // URL comes from the token, not from setData.
                    Nc2ApiResponse<Nc2FileServer.Token> token = Nc2FileServer.Token.ProfileImage.get();
                    if (token.isSuccess()) {
                        Nc2FileServer.FileUploadResult uploadResult = Nc2FileServer.uploadImageFile(token.result.uploadUrl,
                                new String[]{temporaryFile.getAbsolutePath()});

                        if (uploadResult == null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IUUtil.showToast(getContext(), R.string.nc2_fail);
                                    progressDialog.dismiss();
                                }
                            });
                            return;
                        } else {
                            List<Nc2FileServer.FileUploadResultDetail> uploadInfos = uploadResult.getDetails();
                            if (uploadInfos == null || uploadInfos.size() == 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        IUUtil.showToast(getContext(), R.string.nc2_fail);
                                        progressDialog.dismiss();
                                    }
                                });
                                return;
                            } else {
                                if (uploadInfos != null && uploadInfos.size() > 0) {
                                    // Only the first upload detail is registered. The temporary
                                    // copy is deleted and the dialog dismissed before the response
                                    // is inspected, whatever the outcome.
                                    Nc2ProfileImage.register(uploadInfos.get(0), new Nc2ApiCallback<Nc2ProfileImage>() {
                                        @Override
                                        public void onResult(Nc2ApiResponse<Nc2ProfileImage> response) {
                                            clearTempFile();
                                            progressDialog.dismiss();
                                            if (!response.isSuccess()) {
                                                // One specific error code in the result gets a
                                                // dialog instead of a toast. Both its button and
                                                // cancelling it complete the upload and close the
                                                // picker.
                                                if (response.result != null && response.result.error == 12600) {
                                                    new AlertDialog.Builder(getContext())
                                                            .setMessage(R.string.nc2_fail_to_change_profile_image_cause_restriction)
                                                            .setNeutralButton(R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    FileUploadHelper.getInstance().completedUpload();
                                                                    close();
                                                                }
                                                            })
                                                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                                @Override
                                                                public void onCancel(DialogInterface dialog) {
                                                                        FileUploadHelper.getInstance().completedUpload();
                                                                        close();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    IUUtil.showToast(getContext(), R.string.nc2_fail_to_change_profile_image);
                                                    FileUploadHelper.getInstance().completedUpload();
                                                    close();
                                                }
                                            } else {
                                                // On success the app is told to refresh the profile,
                                                // and the picker closes.
                                                Toast.makeText(getContext(), R.string.nc2_profile_upload_done, Toast.LENGTH_SHORT).show();
                                                SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.ProfileRefresh).build());
                                                FileUploadHelper.getInstance().completedUpload();
                                                close();
                                            }
                                        }
                                    });
                                } else {
                                    clearTempFile();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            IUUtil.showToast(getContext(), R.string.nc2_fail);
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IUUtil.showToast(getContext(), R.string.nc2_fail);
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            CLog.e(e);
            IUUtil.showToast(getContext(), R.string.nc2_fail);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * A cancelled or unchanged crop only deletes the temporary copy and leaves the picker open for
     * another choice. A changed crop starts the upload of that same file.
     */
    public static void onCropResult(boolean dataChanged) {
        if (bImagePickerView == null) {
            return;
        }
        if (!dataChanged) {
            bImagePickerView.clearTempFile();
        } else {
            bImagePickerView.uploadProfileImage();
        }
    }

    //====================================

    private void setupGrid() {
        gridView = (RecyclerView) findViewById(R.id.gridRecyclerView);

        // 3 columns at 0 or 180 degrees of rotation, otherwise 6. This decides both the initial
        // span count and the spacing decoration.
        final int numCols = getNumColumnsByDisplayRotation();


        mGridLayoutManager = new CustomGridLayoutManager(getContext(), numCols);
        mGridLayoutManager.setSmoothScrollbarEnabled(false);
        mGridLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(getContext()));
        gridView.setLayoutManager(mGridLayoutManager);

        gridView.addItemDecoration(new BucketRecyclerViewDecoration(
                getResources().getDimensionPixelSize(R.dimen.pick_multi_images_thumb_spacing),
                numCols)
        );
        gridView.setHasFixedSize(true);

        // From Android Q on, the cell size is the root view's extent minus the navigation bar,
        // divided by the columns, but only when decor and root differ by exactly the bar size
        // along that axis. For example, with root height 2000, decor 2130 and bar 130, the cell is
        // (2000-130)/3 = 623. In every other case it stays 0 and falls back below.
        int cellSize = 0;
        // (rootView height - soft navigation bar height) / number of cols
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CLog.d("cellsize calculation");
            int naviHeight = DeviceUtils.getNavigationBarHeight(getContext());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (IUWindowPanel.get().getPanelDecorView().getHeight() != IUWindowPanel.get().getRootView().getHeight()) {
                    int height = IUWindowPanel.get().getPanelDecorView().getHeight() - IUWindowPanel.get().getRootView().getHeight();
                    if (height == naviHeight) {
                        cellSize = (IUWindowPanel.get().getRootView().getHeight() - naviHeight) / numCols;
                    }
                }
            }
            else {
                if (IUWindowPanel.get().getPanelDecorView().getWidth() != IUWindowPanel.get().getRootView().getWidth()) {
                    int width = IUWindowPanel.get().getPanelDecorView().getWidth() - IUWindowPanel.get().getRootView().getWidth();
                    if (width == naviHeight) {
                        cellSize = (IUWindowPanel.get().getRootView().getWidth() - naviHeight) / numCols;
                    }
                }
            }
        }
        // Fallback is the screen width split evenly, for example 1080/3 = 360.
        if (cellSize == 0) {
            cellSize = DeviceUtils.getScreenWidth(getContext()) / numCols;
        }
        // Sizes the recycle pool for view type 0 at two screens of cells. For example, 2340/360 =
        // 6 rows, 6 * 3 * 2 = 36 holders.
        int rows = getResources().getDisplayMetrics().heightPixels / cellSize;
        gridView.getRecycledViewPool().setMaxRecycledViews(0, rows * IMAGE_GRID_COLUMN_NUM * 2);

        gridView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof GalleryImageAdapter.Holder) {
                    final GalleryImageAdapter.Holder folderImageHolder = (GalleryImageAdapter.Holder) holder;
                    // Clearing the Glide target cancels any pending load for a recycled cell, so a
                    // slow earlier image cannot land in a cell that has been rebound.
                    Glide.with(getActivity()).clear(folderImageHolder.thumbView);
                }
            }
        });


        // Every animate method returns false and nothing is queued, so notifyItemChanged after a
        // tap redraws the cell at once with no change animation.
        gridView.setItemAnimator(new RecyclerView.ItemAnimator() {
            @Override
            public void runPendingAnimations() {
            }

            @Override
            public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @Nullable ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
                return false;
            }

            @Override
            public void endAnimation(RecyclerView.ViewHolder item) {
            }

            @Override
            public void endAnimations() {
            }

            @Override
            public boolean isRunning() {
                return false;
            }
        });
        mAdapter = new GalleryImageAdapter(getContext(), cellSize);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // Profile pickers never select. A tap goes straight to the copy-and-crop flow.
                ImageModel imageModel = buckets.get(position);
                if (imageModel == null) {
                    return;
                }
                Long key = imageModel._id;
                if (type == ImagePickerType.PROFILE_IMAGE) {
                    cropImageForProfileImage(imageModel);
                    return;
                }
                // Selection is keyed by MediaStore id. Deselecting removes the position and
                // rebinds that cell, then rebinds every cell still in selectedSet.
                if (FileUploadHelper.getInstance().getSelectedImages().contains(key)) {
                    FileUploadHelper.getInstance().unCheckedImage(key);
                    selectedSet.remove(position);
                    mAdapter.notifyItemChanged(position);
                    for (Integer pos : selectedSet) {
                        mAdapter.notifyItemChanged(pos);
                    }
                } else {
                    onClickForImageRegister(key, imageModel, position);
                }
                onChangedImages();
            }
        });
        gridView.setAdapter(mAdapter);

        // The fields are fixed at 1 span, 1px spacing, no edge and no header. Column is therefore
        // always 0, left is 0 and right is 1 - 1 = 0, and every item after the first gets a 1px
        // top offset. RecyclerView adds these offsets to those of the bucket decoration above. An
        // unattached view (position -1) gets no offset.
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int spanCount = 1;
            private int spacing = 1;
            private boolean includeEdge = false;
            private int headerNum = 0;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view) - headerNum; // item position
                if (position >= 0) {
                    int column = position % spanCount; // item column
                    if (includeEdge) {
                        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                        if (position < spanCount) { // top edge
                            outRect.top = spacing;
                        }
                        outRect.bottom = spacing; // item bottom
                    } else {
                        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                        if (position >= spanCount) {
                            outRect.top = spacing; // item top
                        }
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            }
        });

        // Nothing loads until storage access is granted. A denial closes the picker, and a grant
        // starts the first query.
        PermissionUtils.checkRuntimePermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.OnRequestRuntimePermissionListener() {
                    @Override
                    public void onRequestRuntimePermissionResult(boolean isGranted) {
                        if (!isGranted) {
                            Toast.makeText(getContext(), R.string.nc2_fail_to_get_permission, Toast.LENGTH_LONG).show();
                            close();

                        } else {
                            restartLoader();
                        }
                    }
                });
    }


    /**
     * Result of copyFilesForArticleImage. The map goes from the bare file name to the resized
     * bitmap's {width, height}, so two selections with the same name share one entry and the later
     * one wins.
     */
    class ImageCopyResult {
        @NonNull
        List<File> copiedFiles = new ArrayList<>();

        @NonNull
        List<File> failedFiles = new ArrayList<>();

        Map<String, Integer[]> map = new HashMap<>();

    }

    /**
     * INVISIBLE rather than GONE keeps the action bar layout steady. The count text is the size of
     * the shared selection.
     */
    private void onChangedImages() {
        if (this.type == ImagePickerType.PROFILE_IMAGE) {
            return;
        }
        if (FileUploadHelper.getInstance().selectedImageSize() == 0) {
            register.setVisibility(View.INVISIBLE);
            count.setVisibility(View.INVISIBLE);
        } else {
            if (count.getVisibility() != View.VISIBLE) {
                count.setVisibility(View.VISIBLE);
                register.setVisibility(View.VISIBLE);
            }
            count.setText(String.valueOf(FileUploadHelper.getInstance().selectedImageSize()));
        }
    }

    /**
     * Refuses once already-attached plus selected reaches 10. For example, with 7 attached and 3
     * selected, 7 + 3 = 10, so a fourth new tap is refused. CS and comment taps start their upload
     * at once, and other types only redraw the cell.
     */
    private void onClickForImageRegister(long key, ImageModel imageModel, int position) {
        if (currentAttachedImageCount + FileUploadHelper.getInstance().getSelectedImages().size() >= MAX_COUNT_ATTACH_IMAGE) {
            IUThemeDialog.alert(getActivity(), R.string.nc2_image_over_count);
            return;
        }
        FileUploadHelper.getInstance().checkImage(key, imageModel);
        selectedSet.add(position);

        if (this.type == ImagePickerType.CS_IMAGE) {
            uploadCsImage(imageModel, uploadUrl);
        } else if (this.type == ImagePickerType.COMMENT_IMAGE) {
            uploadArticleImages(uploadUrl);
        }else{
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Copies each selected image into the app-private "image_cache" directory, then overwrites
     * that copy with a resized bitmap re-encoded at quality 70. Any exception for one image puts
     * it in failedFiles and moves on. Each copy is placed in a subdirectory named after the image
     * id, so same-named files from different folders keep separate output paths. This runs on the
     * upload worker thread.
     */
    private ImageCopyResult copyFilesForArticleImage() {
        ImageCopyResult imageCopyResult = new ImageCopyResult();
        File dir = getActivity().getDir("image_cache", Context.MODE_PRIVATE);
        for (Long id : FileUploadHelper.getInstance().getSelectedImages()) {
            ImageModel imageModel = FileUploadHelper.getInstance().getCache(id);
            File inFile = new File(imageModel.path);
            String fileName = inFile.getName();
            // Putting the id in the subdirectory keeps two "IMG_1.jpg" files from different
            // folders at separate output paths. mkdirs creates that directory before the copy.
            File outFile = new File(dir.getAbsolutePath() + "/" + id + "/" + fileName);
            outFile.getParentFile().mkdirs();

            FileOutputStream fos = null;
            try {
                Bitmap bitmap = null;
                try {
                    IUIOUtil.copy(getActivity(), inFile, outFile);
                    // The resized bitmap is decoded from the original path, not the copy. A null
                    // bitmap throws here and the file lands in failedFiles.
                    bitmap = IUUtil.getResizedBitmapFromFile(getActivity(), new File(imageModel.path));

                    Integer[] sizeInfo = new Integer[]{bitmap.getWidth(), bitmap.getHeight()};
                    imageCopyResult.map.put(fileName, sizeInfo);
                    // Opening the stream truncates the raw copy, so the recompressed bitmap
                    // replaces it.
                    fos = new FileOutputStream(outFile);

                    String ext;
                    try {
                        // The extension is the segment after the last dot, lower-cased, so
                        // "a.b.png" and "IMG.PNG" both give "png". A name without a dot falls to
                        // JPEG.
                        String extName = new File(imageModel.path).getName();
                        ext = extName.substring(extName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                    }catch (Exception loge){
                        CLog.e(loge);
                        ext = "jpg";
                    }

                    Bitmap.CompressFormat compressFormat;
                    // Only "png" and "webp" keep their own format. "jpg", "jpeg" and any other
                    // extension are encoded as JPEG.
                    switch (ext){
                        case "png":
                            compressFormat = Bitmap.CompressFormat.PNG;
                            break;
                        case "jpg":
                            compressFormat = Bitmap.CompressFormat.JPEG;
                            break;
                        case "webp":
                            compressFormat = Bitmap.CompressFormat.WEBP;
                            break;
                        default:
                            compressFormat = Bitmap.CompressFormat.JPEG;
                    }

                    bitmap.compress(compressFormat, 70, fos);
                    bitmap.recycle();
                    System.gc();

                    imageCopyResult.copiedFiles.add(outFile);
                } catch (Exception e) {
                    CLog.e(e);
                    imageCopyResult.failedFiles.add(outFile);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException e) {
                CLog.e(e);
            }
        }

        return imageCopyResult;
    }

    /**
     * Folder metadata (id, thumbnail id, display name) comes from the first row, which is the
     * newest image because of the loader's sort order. An empty cursor gives a bucket with no
     * items.
     */
    private BucketModel makeBucket(Cursor data) {
        BucketModel bucket = new BucketModel();
        if (data != null && data.moveToFirst()) {
            int colBucket = data.getColumnIndex(BUCKET_ID);
            int colId = data.getColumnIndex(MediaStore.Images.Media._ID);

            int colBucketDisplayName = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            bucket.bucketId = data.getLong(colBucket);
            bucket.thumbNailId = data.getLong(colId);
            bucket.bucketName = data.getString(colBucketDisplayName);
            File outDir = getActivity().getExternalCacheDir();

            // Rows with an empty DATA path, or with a path inside the external cache directory
            // such as the profile crop copies, are skipped. Both branches advance the cursor so
            // the loop always ends.
            while (!data.isAfterLast()) {
                String imagePath = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(imagePath) && !imagePath.contains(outDir.getAbsolutePath())) {
                    bucket.add(new ImageModel(data, ImageModel.getImageTypeInMediaStore()));
                    data.moveToNext();
                } else {
                    data.moveToNext();
                }
            }
        }
        return bucket;
    }

    /**
     * The title is updated first. restartLoader then discards the old loader with this id and
     * calls onCreateLoader again, so the current mBucketId takes effect.
     */
    private void restartLoader() {
        ((TextView) findViewById(R.id.nc2_title)).setText(mBucketName);
        getActivity().getLoaderManager().restartLoader(LOADER_IMAGE, null, this);
    }

    private int getNumColumnsByDisplayRotation() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return IMAGE_GRID_COLUMN_NUM; //portrait
        } else {
            return 6;
        }
    }

    /**
     * Must be called after open, because before that there is no instance and the values are
     * dropped. The count feeds the attachment limit, and the URL is used by the article, comment,
     * calendar and CS uploads.
     */
    public static void setData(String uploadUrl, int curruntAttchedImageCount) {
        if (bImagePickerView == null) {
            return;
        }

        bImagePickerView.uploadUrl = uploadUrl;
        bImagePickerView.currentAttachedImageCount = curruntAttchedImageCount;
    }
}
