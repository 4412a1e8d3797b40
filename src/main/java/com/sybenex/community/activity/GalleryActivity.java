/*
 * Shows the images of one MediaStore bucket, chosen by the "bucket_id" extra, in a three-column
 * grid and returns the user's pick to the caller. In single-choice mode a tap returns that one
 * entry at once. Otherwise taps toggle checks in the adapter, and an EventBus selection event
 * updates the count badge and save button; save returns every checked entry as a list. The images
 * are queried on a worker thread and handed to the UI thread, with attachToApp before the query
 * and cleanupApp after the adapter is filled.
 */
package com.sybenex.community.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybenex.community.adapter.CharacterAdapter;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.nctpurple.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryActivity extends CommunityBaseActivity {
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private CharacterAdapter   adapter;
    private boolean    singleChoice;
    private TextView   countText;
    private View       saveButton;
    private String mediaType;

    /**
     * Runs on the worker thread started by startLoading. A missing "bucket_id" extra queries
     * bucket 0. Rows come newest first by "_id desc". Each row maps _data to the title, _id to the
     * image URL, width to the rank and height to the count.
     */
    private ArrayList<ScoreEntry> loadImages() {
        ArrayList<ScoreEntry> items = new ArrayList<>();
        long bucketId = this.getIntent().getLongExtra("bucket_id", 0);
        String[] projection = new String[]{"_data", "_id", "_size", "width", "height"};
        String[] selectionArgs = new String[]{String.valueOf(bucketId)};
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", selectionArgs, "_id desc");
        if(cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {

                ScoreEntry item = new ScoreEntry();
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                String imageUrl = cursor.getString(cursor.getColumnIndex(projection[1]));
                long size = cursor.getLong(cursor.getColumnIndex(projection[2]));
                int width = cursor.getInt(cursor.getColumnIndex(projection[3]));
                int height = cursor.getInt(cursor.getColumnIndex(projection[4]));
                // Skip empty files
                if(size == 0) {
                    // The cursor must be advanced before continue, or the loop would read the same
                    // zero-size row forever.
                    cursor.moveToNext();
                    continue;
                }
                item.setTitle(path);
                item.setImageUrl(imageUrl);
                item.setRank(width);
                item.setCount(height);
                items.add(item);
                cursor.moveToNext();
            }
        }

        // Closed after the whole loop, so every row has been copied into a ScoreEntry before the
        // cursor is released.
        cursor.close();

        return items;
    }

    /**
     * The adapter is built before startLoading, because showImages adds to it. A
     * "currentPickImgCnt" of 0 or less leaves the adapter's attached size unset. Select mode is
     * switched on only in multi-choice mode.
     */
    private void setupRecyclerView() {
        this.adapter = new CharacterAdapter(this, Glide.with(this));
        int size = getIntent().getIntExtra("currentPickImgCnt", 0);
        if (size > 0) {
            adapter.setAttachedImageSize(size);
        }
        if(!singleChoice) {
            adapter.setSelectMode(true);
        }
        adapter.setItemClickListener(view -> onItemClick(view));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(null);
        this.startLoading();
    }

    private void onItemClick(View view) {
        // Reads the entry that is stored on the clicked view under this tag key.
        ScoreEntry item = (ScoreEntry)view.getTag(com.sybenex.community.R.string.Do);
        if(singleChoice) {
            // The single entry goes back under "data"; GalleryFolderActivity starts this screen
            // with request code 1 in this mode and reads a single ScoreEntry.
            setResult(RESULT_OK, new Intent().putExtra("data", item));
            finish();
        } else {
            adapter.toggleChecked(item);
        }
    }

    /**
     * Loading happens here off the main thread, then the list is posted back because the adapter
     * may only be changed on the UI thread.
     */
    private void loadImagesAsync() {
        ArrayList<ScoreEntry> items = this.loadImages();
        this.runOnUiThread(() -> showImages(items));

    }

    private void showImages(ArrayList<ScoreEntry> images) {
        this.adapter.addItems(images);
        // Closes the attachToApp call made in startLoading once the grid has its items.
        cleanupApp();
    }

    private void startLoading() {
        this.attachToApp();
        new Thread(this::loadImagesAsync).start();
    }

    /**
     * This View-taking variant can be bound as a click handler and goes through the same
     * confirmation as the system back key.
     */
    public void onBackPressed(View view) {
        this.onBackPressed();
    }

    /**
     * Delivered on the main thread, so views can be touched directly. It relies on countText and
     * saveButton having been found in onCreateOptionsMenu. For example, 3 selected entries show
     * "3" and enable save, while 0 hides the badge and disables save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedGalleryItemListener(CharacterAdapter.SelectionEvent event) {
        int selectedCount = event.getSelectedItems().size();
        this.countText.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        this.saveButton.setEnabled(selectedCount > 0);
        this.countText.setText(selectedCount > 0 ? String.valueOf(selectedCount) : "");
    }

    public void onClickSave(View view) {
        Intent intent = new Intent();
        // Copies the adapter's checked map values into an ArrayList, which GalleryFolderActivity
        // reads as a list for request code 0.
        ArrayList<ScoreEntry> items = new ArrayList<>(adapter.getCheckedItems().values());
        intent.putExtra("data", items);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(com.sybenex.community.R.layout.N);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Read before setupRecyclerView, which uses singleChoice to choose the adapter's mode.
        singleChoice = getIntent().getBooleanExtra("single_choice", false);
        mediaType = getIntent().getStringExtra("mediaType");
        this.setupRecyclerView();
    }

    /**
     * The badge starts hidden and save starts disabled until the first selection event. In
     * single-choice mode save is hidden, since a tap already returns the result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(com.sybenex.community.R.menu.t, menu);
        View view = menu.findItem(com.sybenex.community.R.id.H0).getActionView();
        if(view != null) {
            this.countText = view.findViewById(com.sybenex.community.R.id.YA);
            this.countText.setVisibility(View.GONE);
            this.saveButton = view.findViewById(com.sybenex.community.R.id.ZA);
            this.saveButton.setEnabled(false);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSave(view);
                }
            });
            if (singleChoice) {
                saveButton.setVisibility(View.GONE);
            } else {
                saveButton.setVisibility(View.VISIBLE);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so selection events reach this activity only
        // while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * With at least one checked entry, leaving needs confirmation. The positive button cancels the
     * result and finishes, while the negative button only closes the dialog and keeps the
     * selection. With nothing checked, it cancels at once.
     */
    @Override
    public void onBackPressed() {
        if (adapter.getCheckedItems().size() > 0) {
            new AlertDialog.Builder(this).setMessage(com.sybenex.community.R.string.um)
                    .setPositiveButton(com.sybenex.community.R.string.lr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegativeButton(com.sybenex.community.R.string.Bl, null)
                    .show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
