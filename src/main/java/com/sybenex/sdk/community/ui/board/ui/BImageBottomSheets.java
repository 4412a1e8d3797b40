/*
 * Shows a slide-up image picker over the current activity: after storage permissions are granted
 * it reads every image row from the MediaStore, newest first, into a horizontal strip of tappable
 * thumbnails. start builds the one static instance and adds it to the activity's content frame.
 * init wires the done button and asks for permissions, and loadImages fills the adapter before
 * showUp slides the sheet in. An image modified in the last 30 seconds is held back as highlight
 * and inserted at the top once the slide-in ends, after which the sheet hides itself unless the
 * user touches the strip. The done dialog sends the selected images either to the editor or to a
 * share chooser; both slide the sheet out, and close then detaches it and clears the static
 * instance.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.board.common.editor.EditorUriBuilder;
import com.sybenex.sdk.community.ui.widget.BWidget;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BImageBottomSheets extends BView {
    /**
     * Milliseconds between inserting the highlight row and running autoHide through postDelayed.
     */
    public static final long AUTO_HIDE_DELAY = 2000L;
    /**
     * BImageBucket.get finds each column by name, so every column it reads must be listed in this
     * projection.
     */
    public static final String[] IMAGE_PROJECTION_LESS_THAN_HONEYCOMB = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.DATE_MODIFIED
    };
    /**
     * Newest first, so the first row loadImages scans is the only one that can become highlight if
     * it is recent enough.
     */
    public static final String DEFAULT_SORT = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
    /**
     * Set by start and cleared by close, so it is null whenever no sheet is attached; adapter
     * click listeners reach the sheet through it.
     */
    private static BImageBottomSheets instance;
    private ImageBottomSheetsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Recent image kept out of the adapter list by loadImages until the slide-in ends; cleared
     * again once it has been inserted.
     */
    private BImageBucket highlight;
    /**
     * True only while autoHide is posted and has not run or been cancelled.
     */
    private boolean planToHide;

    private static class ImageBottomSheetsHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        List<BImageBucket> bucketList = new ArrayList<>();

        public ImageBottomSheetsHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.board_view_bottom_sheets_holder_thumbnail);
        }
    }

    /**
     * selectedPosition stores adapter positions rather than buckets, in the order they were
     * tapped, and getSelectedItems maps them back through bucketList.
     */
    private static class ImageBottomSheetsAdapter extends RecyclerView.Adapter<ImageBottomSheetsHolder> {
        Activity activity;
        List<BImageBucket> bucketList = new ArrayList<>();
        List<Integer> selectedPosition = new LinkedList<>();

        public ImageBottomSheetsAdapter(Activity activity, List<BImageBucket> list) {
            this.activity = activity;
            // The list is kept by reference, not copied, so highlight inserts into the same list
            // loadImages built.
            this.bucketList = list;
        }

        @Override
        public int getItemCount() {
            return bucketList.size();
        }

        /**
         * Returns buckets in tap order: tapping rows 3 then 1 gives [bucket at 3, bucket at 1]. A
         * stored position that falls outside the list is logged and skipped instead of failing the
         * whole call.
         */
        public List<BImageBucket> getSelectedItems() {
            List<BImageBucket> items = new ArrayList<>();
            for (Integer position : selectedPosition) {
                try {
                    items.add(bucketList.get(position));
                } catch (Exception e) {
                    CLog.e(e);
                }
            }
            return items;
        }

        public void highlight(BImageBucket highlight) {
            // Index 0 shifts every existing row down by one, and notifyItemInserted tells the
            // RecyclerView to place the new row.
            bucketList.add(0, highlight);
            notifyItemInserted(0);
        }

        @Override
        public void onBindViewHolder(ImageBottomSheetsHolder holder, int position) {
            BImageBucket bucket = bucketList.get(position);
            Glide.with(activity)
                    .load(bucket._data)
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.thumbnail);
            // The click listener reads the row's position and selection state when tapped: a
            // highlight inserted at the top shifts the rows without rebinding them. Selected
            // thumbnails are drawn at half alpha.
            boolean isSelectedItem = selectedPosition.contains(position);
            if (isSelectedItem) {
                holder.thumbnail.setAlpha(0.5f);
            } else {
                holder.thumbnail.setAlpha(1.0f);
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BImageBottomSheets.getInstance() != null) {
                        // Any tap on a thumbnail stops the pending auto hide, so the sheet stays
                        // open while the user is choosing.
                        BImageBottomSheets.getInstance().cancelAutoHide();
                    }
                    int tappedPosition = holder.getAdapterPosition();
                    if (selectedPosition.contains(tappedPosition)) {
                        // The (Integer) cast makes List.remove delete by value, not by index: with
                        // [5, 2] and a tap on row 2, the value 2 goes and 5 stays.
                        selectedPosition.remove((Integer) tappedPosition);
                    } else {
                        selectedPosition.add(tappedPosition);
                    }
                    // Rebinds only the tapped row so its alpha matches the new selection state.
                    notifyItemChanged(tappedPosition);
                }
            });
        }

        @Override
        public ImageBottomSheetsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.board_view_image_bottom_sheets_holder, parent, false);
            return new ImageBottomSheetsHolder(view);
        }
    }

    public BImageBottomSheets(Context context) {
        super(context);
    }

    /**
     * Only removes the callback when one is pending, and clears the flag so a second call does
     * nothing.
     */
    private void cancelAutoHide() {
        if (planToHide) {
            removeCallbacks(autoHide);
            planToHide = false;
        }
    }

    /**
     * Offers two actions for the current selection in a list dialog; the selection is copied into
     * a new list before hideDown starts, so the chosen action still has it after close has
     * detached the view.
     */
    private void done() {
        String[] items = new String[]{"글쓰기", "공유하기"};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<BImageBucket> items = adapter.getSelectedItems();
                        hideDown();
                        // which is the index into items, so case 0 is the first entry and case 1
                        // the second.
                        switch (which) {
                            // 글쓰기
                            case 0:
                                uploadImages(items);
                                break;
                            // 공유하기
                            case 1:
                                shareImages(items);
                                break;
                        }
                    }
                })
                .show();
    }

    public static BImageBottomSheets getInstance() {
        return instance;
    }

    /**
     * Moves the sheet panel from its resting place to one full panel height lower over 180 ms;
     * close runs only when the animation ends, so the view stays attached for the whole slide-out.
     */
    private void hideDown() {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ta.setDuration(180);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.nc2_image_bottom_sheets).startAnimation(ta);
    }

    /**
     * Scans every MediaStore image row, builds the adapter on the UI thread, then starts the
     * slide-in. A null cursor or one with no rows gives an empty strip, but the sheet still slides
     * in.
     */
    private void loadImages() {
        List<BImageBucket> list = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION_LESS_THAN_HONEYCOMB, null, null, DEFAULT_SORT);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BImageBucket bucket = BImageBucket.get(cursor);
                    // 최근 이미지는 목록 대신 하이라이트로 따로 보관
                    if (highlight == null && System.currentTimeMillis() - bucket.dateModified * 1000L < 30000L) {
                        highlight = bucket;
                    } else {
                        list.add(bucket);
                    }
                    CLog.x(DatabaseUtils.dumpCurrentRowToString(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        adapter = new ImageBottomSheetsAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        requestFocusFromTouch();
        showUp();
    }

    /**
     * Builds content URIs from each row id rather than file paths, and grants read access on them,
     * so the app picked in the chooser can open the shared images.
     */
    private void shareImages(List<BImageBucket> selectedItems) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (BImageBucket item : selectedItems) {
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item._id));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        getActivity().startActivity(Intent.createChooser(share, "이미지 공유"));
    }

    /**
     * Mirror of hideDown: the panel starts one full height below its resting place and moves up to
     * it over 180 ms.
     */
    private void showUp() {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(180);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 후에 등록된 이미지 하이라이트
                if (highlight != null) {
                    // Waiting for the slide-in lets the inserted row show up in the visible strip;
                    // scrollToPosition(0) keeps it in view, autoHide is then scheduled, and
                    // clearing highlight stops a later showUp from inserting it twice.
                    adapter.highlight(highlight);
                    recyclerView.scrollToPosition(0);
                    postDelayed(autoHide, AUTO_HIDE_DELAY);
                    planToHide = true;
                    highlight = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.nc2_image_bottom_sheets).startAnimation(ta);
    }

    /**
     * Posted only from showUp after a highlight is inserted; touching the strip or tapping a
     * thumbnail removes it first through cancelAutoHide.
     */
    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideDown();
        }
    };

    public static void start(Activity activity) {
        // Replaces the static reference before attaching, so getInstance returns this new sheet.
        instance = new BImageBottomSheets(activity);
        ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(instance);
    }


    /**
     * Does nothing when BWidget.get() returns null. Otherwise the selected file paths are joined
     * with commas and encoded into one value: ["/a.jpg", "/b.jpg"] becomes "/a.jpg,/b.jpg", then
     * "%2Fa.jpg%2C%2Fb.jpg", which goes into the editor URI that CommunityUI.open receives.
     */
    private void uploadImages(List<BImageBucket> selectedItems) {

        BWidget widget = BWidget.get();
        if (widget == null) {
            return;
        }
        String images[] = new String[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            images[i] = selectedItems.get(i)._data;
        }
        CommunityUI.open(getActivity(), new EditorUriBuilder().setImagePaths(Uri.encode(TextUtils.join(",", images))).build().toString());
    }

    /**
     * Detaches from the same content frame start added to, and clears instance so getInstance
     * returns null afterwards.
     */
    public void close() {
        ((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this);
        instance = null;
    }

    @Override
    protected void init() {
        recyclerView = findViewById(R.id.board_image_bottom_sheets_gallery);
        // Horizontal strip, laid out left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.nc2_image_bottom_sheets_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelAutoHide();
                // Returning false lets the RecyclerView still handle the touch and scroll
                // normally.
                return false;
            }
        });
        // Images load only after both storage permissions are granted; a denial shows a toast and
        // detaches the sheet without querying anything.
        PermissionUtils.checkRuntimePermissions(getActivity(),
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.OnRequestRuntimePermissionListener() {
                    @Override
                    public void onRequestRuntimePermissionResult(boolean granted) {
                        if (!granted) {
                            Toast.makeText(getContext(), R.string.nc2_fail_to_get_permission, Toast.LENGTH_LONG).show();
                            close();
                        } else {
                            loadImages();
                        }
                    }
                });
    }

    @Override
    public int layout() {
        return R.layout.board_view_image_bottom_sheets;
    }
}
