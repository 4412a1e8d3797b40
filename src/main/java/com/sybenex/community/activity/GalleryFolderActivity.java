/*
 * Lists the device's image folders (MediaStore buckets) and relays the pick made in
 * GalleryActivity back to its own caller. A CursorLoader queries all external images by
 * date_modified descending. onLoadFinished groups the rows into BucketModels sorted by name, or
 * shows the empty layout when there are none. Tapping a folder starts GalleryActivity with that
 * bucket and the forwarded extras, using request code 0 for multi-choice and 1 for single-choice.
 * onActivityResult copies the returned "data" extra into this activity's OK result and finishes.
 */
package com.sybenex.community.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenex.community.R;
import com.sybenex.community.adapter.BucketAdapter;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.sdk.community.ui.board.ui.helpler.BucketModel;
import com.sybenex.sdk.community.ui.board.ui.helpler.ImageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class GalleryFolderActivity extends CommunityBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private boolean singleChoice;
    private BucketAdapter folderAdapter;
    private String mediaType;
    @ViewInject(id = R.id.ol)
    RecyclerView  recyclerView;
    @ViewInject(id = com.sybenex.nctpurple.R.id.empty_layout)
    RelativeLayout emptyLayout;

    /**
     * Both branches yield 1, so every ImageModel is built with source type 1 on all SDK levels.
     */
    private static int getSourceType() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 1 : 1;
    }

    /**
     * The LinkedHashMap keeps buckets in first-seen order. Each bucket's thumbnail is the _id of
     * its first row, and under the date_modified DESC query that is its most recently modified
     * image. Every row, including the first, is added to its bucket as an ImageModel. A null or
     * empty cursor returns the map's empty values.
     */
    private Collection<BucketModel> groupByBucket(Cursor cursor) {
        LinkedHashMap<Long, BucketModel> buckets = new LinkedHashMap<>();
        int selectionIndex;
        if(cursor != null && cursor.moveToFirst()) {
            selectionIndex = cursor.getColumnIndex("_id");
            int bucketIdIndex = cursor.getColumnIndex("bucket_id");
            int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
            while(!cursor.isAfterLast()) {
                long bucketId = cursor.getLong(bucketIdIndex);
                BucketModel bucketModel = buckets.get(Long.valueOf(bucketId));
                if(bucketModel == null) {
                    bucketModel = new BucketModel();
                    bucketModel.bucketId = bucketId;
                    bucketModel.thumbNailId = cursor.getLong(selectionIndex);
                    bucketModel.bucketName = cursor.getString(bucketNameIndex);
                    buckets.put(Long.valueOf(bucketId), bucketModel);
                }

                bucketModel.add(new ImageModel(cursor, GalleryFolderActivity.getSourceType()));
                cursor.moveToNext();
            }

            // Sort by name, buckets without a name last
            ArrayList<BucketModel> list = new ArrayList<>(buckets.values());
            // Named buckets sort case-insensitively ahead of unnamed ones. For example, "camera",
            // null and "Download" become camera, Download, null.
            Collections.sort(list, new Comparator<BucketModel>() {
                @Override
                public int compare(BucketModel o1, BucketModel o2) {
                    if(o1.bucketName != null) {
                        if(o2.bucketName == null) {
                            return -1;
                        }
                        return o1.bucketName.compareToIgnoreCase(o2.bucketName);
                    }
                    else if(o1.bucketName == null && o2.bucketName == null) {
                        return 0;
                    }
                    return 1;
                }
            });
            return list;
        }

        return buckets.values();
    }

    /**
     * Reads the picker mode and media type from the launch intent; both are passed on to
     * GalleryActivity when a folder is tapped.
     */
    private void readIntentExtras(Intent intent) {
        singleChoice = this.getIntent().getBooleanExtra("single_choice", false);
        mediaType = this.getIntent().getStringExtra("mediaType");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Skips UI updates when the load completes after the activity has begun finishing.
        if(this.isFinishing()) {
            return;
        }
        if(data != null && data.getCount() != 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            // The cursor is fully read into models before destroyLoader, since destroying the
            // loader can close the cursor it delivered.
            this.folderAdapter.setBuckets(this.groupByBucket(data));
            this.getLoaderManager().destroyLoader(0);
        }
        else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.getLoaderManager().destroyLoader(0);
        }
    }

    /**
     * Only OK results are relayed; a cancelled pick leaves this screen open so another folder can
     * be chosen. Request code 0 carries an ArrayList of entries, and any other code carries a
     * single ScoreEntry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if(requestCode == 0) {
                intent.putExtra("data", (ArrayList)data.getSerializableExtra("data"));
            } else {
                intent.putExtra("data", (ScoreEntry)data.getSerializableExtra("data"));
            }
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    public void onBackPressed(View view) {
        this.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.O);
        this.setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));
        this.readIntentExtras(this.getIntent());
        LinearLayoutManager llm = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(llm);
        this.folderAdapter = new BucketAdapter(Glide.with(this));
        this.recyclerView.setAdapter(this.folderAdapter);
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // A view with no bucket stored under this tag key is ignored.
                        BucketModel bucket = (BucketModel)v.getTag(R.string.Do);
                        if(bucket == null) {
                            return;
                        }

                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("single_choice", singleChoice);
                        intent.putExtra("mediaType", mediaType);
                        intent.putExtra("folderName", bucket.bucketName);
                        intent.putExtra("bucket_id", bucket.bucketId);
                        // The caller's count of already attached images is passed through
                        // unchanged, defaulting to 0.
                        intent.putExtra("currentPickImgCnt", getIntent().getIntExtra("currentPickImgCnt", 0));
                        // The request code tells onActivityResult which type of "data" extra to
                        // expect.
                        if(singleChoice) {
                            startActivityForResult(intent, 1);
                        } else {
                            startActivityForResult(intent, 0);
                        }
                    }
                }
        );
        // Loader id 0 matches the destroyLoader(0) calls in onLoadFinished.
        this.getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = BucketModel.IMAGE_PROJECTION_LESS_THAN_HONEYCOMB;
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No selection, so all external images are returned. The date_modified DESC order decides
        // each bucket's thumbnail in groupByBucket.
        return new CursorLoader(this, contentUri, projection, null, null, "date_modified DESC");
    }

    @Override
    public void onBackPressed() {
        // Unlike GalleryActivity, leaving asks for no confirmation, since nothing is selected on
        // this screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Nothing to release here: the activity keeps no field that refers to the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
