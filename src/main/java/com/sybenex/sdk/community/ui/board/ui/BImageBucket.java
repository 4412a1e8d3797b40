/*
 * Holds one MediaStore image row. get copies the current row of a cursor into the six public
 * fields, finding each column by name, so the cursor needs a projection that lists all of them, as
 * BImageBottomSheets.IMAGE_PROJECTION_LESS_THAN_HONEYCOMB does.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.database.Cursor;
import android.provider.MediaStore;

public class BImageBucket {

    public long _id;
    public long bucketId;
    public String bucketDisplayName;
    public String _data;
    public int orientation;
    /**
     * Seconds since the epoch, as MediaStore stores it, not milliseconds.
     */
    public long dateModified;

    /**
     * Reads whatever row the cursor is positioned on and never moves the cursor; the caller steps
     * through rows.
     */
    public static BImageBucket get(Cursor cursor) {
        BImageBucket info = new BImageBucket();
        info._id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        info.bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        info.bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        info._data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        info.orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
        info.dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
        return info;
    }

    @Override
    public String toString() {
        return "BImageBucket{" +
                "_id=" + _id +
                ", bucketId=" + bucketId +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                ", _data='" + _data + '\'' +
                ", orientation=" + orientation +
                ", dateModified=" + dateModified +
                '}';
    }
}
