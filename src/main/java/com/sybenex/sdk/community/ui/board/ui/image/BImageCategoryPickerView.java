/*
 * Shows the device's images grouped into album buckets as a popup grid; tapping a bucket passes
 * its id and name to BImagePickerView.onCategoryResult and closes the popup. open() closes any
 * earlier picker, builds a new one and shows it through IUWindowPanel. The init override sets up
 * the grid and restarts loader 0 with this view as its callbacks. onCreateLoader queries
 * MediaStore for every external image, newest-modified first, and onLoadFinished turns that cursor
 * into a bucket list through makeBucketList and gives it to the adapter. The static field holds
 * the one picker that is open.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BChangeSizeView;
import com.sybenex.sdk.community.ui.board.ui.adapter.BaseRecyclerViewAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.Nc2ImageCategoryAdapter;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;
import com.sybenex.sdk.community.ui.board.ui.helpler.ImageModel;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class BImageCategoryPickerView extends BChangeSizeView implements BaseRecyclerViewAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set by open() and cleared by close(), so a second open() first closes the picker already
     * shown.
     */
    static BImageCategoryPickerView bImageCategoryPickerView;
    private TextView mEmptyView;
    private Nc2ImageCategoryAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public BImageCategoryPickerView(@NonNull Context context) {
        super(context);
    }

    public BImageCategoryPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BImageCategoryPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clearing the static reference keeps a later open() from closing this popup a second time.
     */
    private void close() {
        IUWindowPanel.closePopup(this);
        bImageCategoryPickerView = null;
    }

    /**
     * Returns 1 on every API level, and that value is passed as the type to each ImageModel built
     * in makeBucketList.
     */
    public static int getImageTypeInMediaStore() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 1;
        }

        return 1;
    }

    /**
     * Groups cursor rows by BUCKET_ID in a LinkedHashMap, taking each bucket's thumbnail and name
     * from its first row; with the newest-first query that row is the bucket's newest image. For
     * rows A(bucket 5, "Camera"), B(bucket 9, no name), C(bucket 5), bucket 5 holds A and C,
     * bucket 9 holds B, and the result is [total with 3 images and thumbnail A, Camera, unnamed].
     */
    private Collection<BucketModel> makeBucketList(Cursor c) {
        LinkedHashMap<Long, BucketModel> map = new LinkedHashMap<Long, BucketModel>();
        if (c != null && c.moveToFirst()) {
            int sourceid = c.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketid = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int bucketname = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            // Bucket id -1 marks the synthetic "all images" entry, and its thumbnail is the
            // cursor's first row.
            BucketModel totalmodel = new BucketModel();
            totalmodel.bucketId = -1;
            totalmodel.thumbNailId = c.getLong(sourceid);
            totalmodel.bucketName = getActivity().getString(R.string.nc2_bucket_list_total);

            while (!c.isAfterLast()) {
                long bucketid_ = c.getLong(bucketid);
                BucketModel model = map.get(bucketid_);
                if (model == null) {
                    model = new BucketModel();
                    model.bucketId = bucketid_;
                    model.thumbNailId = c.getLong(sourceid);
                    model.bucketName = c.getString(bucketname);
                    map.put(model.bucketId, model);
                }
                // Each row is added twice: once to its own bucket and once to the total bucket.
                model.add(new ImageModel(c, getImageTypeInMediaStore()));
                totalmodel.add(new ImageModel(c, getImageTypeInMediaStore()));

                c.moveToNext();
            }
            List<BucketModel> list = new ArrayList<>(map.values());
            // Named buckets sort case-insensitively before unnamed ones, and two unnamed buckets
            // compare equal.
            Collections.sort(list, new Comparator<BucketModel>() {
                @Override
                public int compare(BucketModel o1, BucketModel o2) {
                    // Buckets without a name are sorted last
                    if (o1.bucketName != null) {
                        if (o2.bucketName == null) {
                            return -1;
                        }
                        return o1.bucketName.compareToIgnoreCase(o2.bucketName);
                    } else if (o1.bucketName == null && o2.bucketName == null) {
                        return 0;
                    }
                    return 1;
                }
            });
            // The total is inserted after sorting so that it stays at index 0.
            list.add(0, totalmodel);
            return list;
        }
        // Reached only for a null or empty cursor, and it gives an empty collection.
        return map.values();
    }

    /**
     * Only one picker is kept open; any earlier one is closed before the new one is built and
     * shown.
     */
    public static void open(Context ctx) {
        if (bImageCategoryPickerView != null) {
            bImageCategoryPickerView.close();
        }
        bImageCategoryPickerView = new BImageCategoryPickerView(ctx);
        bImageCategoryPickerView.openCategoryView();
    }

    private void openCategoryView() {
        IUWindowPanel.openPopup(this);
    }

    @Override
    protected void init() {
        super.init();

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (TextView) findViewById(R.id.nc2_image_empty);

        findViewById(R.id.action_bar_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid has 2 columns in portrait and 4 in landscape, and the count is fixed when init
        // runs.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), isPortraitMode() ? 2 : 4));
        // Clears a holder's Glide request when it is recycled, so an old thumbnail load cannot
        // fill a reused cell.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                Nc2ImageCategoryAdapter.Holder holder = (Nc2ImageCategoryAdapter.Holder) viewHolder;
                Glide.with(getActivity()).clear(holder.thumbView);
            }
        });

        int imageWidth = getResources().getDimensionPixelSize(R.dimen.bucketlist_image_width);
        mAdapter = new Nc2ImageCategoryAdapter(getContext(), imageWidth);
        // This anonymous listener handles clicks; the class's own onItemClick does nothing. The
        // success flag is true and the bucket id may be -1 for the total entry.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, long id) {
                BucketModel item = mAdapter.getItem(position);

                BImagePickerView.onCategoryResult(true, item.bucketId, item.bucketName);
                close();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Uses restartLoader rather than initLoader, so each picker runs a fresh query; results
        // arrive in onLoadFinished.
        getActivity().getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(View itemView, int position, long id) {

    }

    public boolean isPortraitMode() {
        boolean isPortrait = !IUDeviceUtil.isLandscape(getActivity());

        return isPortrait;
    }

    @Override
    public int layout() {
        return R.layout.nc2_image_category_picker;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects all external images with BucketModel's projection and sorts them by
        // DATE_MODIFIED descending; makeBucketList relies on that order when it picks thumbnails.
        return new CursorLoader(getContext(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                BucketModel.IMAGE_PROJECTION_LESS_THAN_HONEYCOMB,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        // Results are ignored while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        // With no images, the empty text is shown in place of the grid.
        if (data == null || data.getCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            getActivity().getLoaderManager().destroyLoader(0);
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        Collection<BucketModel> list = makeBucketList(data);
        mAdapter.setBucketList(list);

        // The loader is destroyed once its cursor has been read, on both the empty and the filled
        // path.
        getActivity().getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }
}
