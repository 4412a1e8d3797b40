/*
 * One media folder ("bucket") with its list of ImageModel items, plus the column lists and sort
 * order used for MediaStore queries. Items are added one by one or merged from another bucket. A
 * merge re-sorts the whole list by modified date.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BucketModel {

    /**
     * Public and handed out as-is by getItemList, so callers change this same list.
     */
    public ArrayList<ImageModel> mItemList;
    public String bucketName;
    public String path;
    public long bucketId;
    public long thumbNailId;
    public long modifiedDate;
    public int mediaType;

    public BucketModel() {
        this.mItemList = new ArrayList<ImageModel>();
    }

    /**
     * Image columns including orientation and date modified. There is no media-type column.
     */
    public final static String[] IMAGE_PROJECTION_LESS_THAN_HONEYCOMB = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_MODIFIED};

    /**
     * Video columns reuse the image bucket, name and data column constants next to the video _ID.
     */
    public final static String[] VIDEO_PROJECTION_LESS_THAN_HONEYCOMB = { MediaStore.Video.VideoColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};

    /**
     * Column set for a combined query; MEDIA_TYPE tells images from videos in one result.
     */
    public final static String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };
    /**
     * Newest first by modification date.
     */
    public final static String DEFAULT_SORT = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    /**
     * Fixed id -1, kept for a bucket that stands for all items.
     */
    public static final long TOTAL_BUCKET_ID = -1;

    public void add(ImageModel image) {
        mItemList.add(image);
    }

    /**
     * A null or empty bucket changes nothing and skips the sort. Otherwise all items are appended
     * and the full list is sorted ascending by modifiedDate, e.g. dates 9, 5, 7 end up as 5, 7, 9.
     */
    public void addBucket(BucketModel bucket) {
        if (bucket == null || bucket.mItemList == null || bucket.mItemList.size() == 0) {
            return;
        } else {
            for (ImageModel img : bucket.mItemList) {
                mItemList.add(img);
            }

            Collections.sort(mItemList, new Comparator<ImageModel>() {
                @Override
                public int compare(ImageModel lhs, ImageModel rhs) {
                    if (lhs.modifiedDate == rhs.modifiedDate) {
                        return 0;
                    } else if (lhs.modifiedDate > rhs.modifiedDate) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    public void add(int index, ImageModel image) {
        mItemList.add(index, image);
    }

    /**
     * Out-of-range indexes return null instead of throwing, e.g. index 3 on a list of 3 items.
     */
    public ImageModel get(int index) {
        if (index < 0 || mItemList.size() <= index) {
            return null;
        } else {
            return mItemList.get(index);
        }
    }

    public int getCount() {
        return mItemList.size();
    }

    public ImageModel getFirst() {
        if (mItemList.size() > 0) {
            return mItemList.get(0);
        } else {
            return null;
        }
    }

    public List<ImageModel> getItemList() {
        return mItemList;
    }

    @Override
    public String toString() {
        return bucketName + "(" + mItemList.size() + ")";
    }

}
