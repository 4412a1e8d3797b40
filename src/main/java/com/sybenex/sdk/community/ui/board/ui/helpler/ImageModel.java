/*
 * Holds one media-store entry (id, file path, orientation, media type, crop area, order) read from
 * a MediaStore cursor row, and offers static helpers that straighten a photo file on disk.
 * rotatePhoto reads the file's EXIF orientation and turns it into degrees. It then runs getBitmap,
 * rotate and saveBitmap in that order, so the rotated pixels are written back as JPEG over the
 * same path. Each step logs its own errors instead of throwing.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class ImageModel implements Serializable {

  /**
   * Read from cursor column 0, so the query's projection must list the id column first.
   */
  public long _id;
  public String path;
  public long modifiedDate;
  public int degrees;
  public int mediaType;
  public RectF cropArea;
  
  public int order;

  public static class AndroidMultiMediaType {
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;
  }

  /**
   * Returns true only for MEDIA_TYPE_IMAGE; all SDK branches apply the same test, e.g. 3 (video)
   * gives false on every level.
   */
  public static boolean isImageType(int mediaType) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      return mediaType == AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    }
    else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      return mediaType == AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    } else {
      return mediaType == AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    }
  }

  public static int getImageTypeInMediaStore() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      return AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    }
    else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      return AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    } else {
      return AndroidMultiMediaType.MEDIA_TYPE_IMAGE;
    }
  }

  /**
   * ROTATE_90, ROTATE_180 and ROTATE_270 map to 90, 180 and 270; every other value, including
   * NORMAL and the flip codes, maps to 0.
   */
  public static int exifOrientationToDegrees(int exifOrientation) {

    int angle = 0;
    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
      angle = 90;
    }
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
      angle = 180;
    }
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
      angle = 270;
    }
    return angle;
  }

  public ImageModel() {

  }

  public ImageModel(Cursor cursor) {
    this._id = cursor.getLong(0);
    this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    this.degrees =
        cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
    this.mediaType =
        cursor.getInt(cursor.getColumnIndex("media_type"));
    this.cropArea = null;
  }

  public ImageModel(Cursor cursor, int type) {
    this._id = cursor.getLong(0);
    this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    
    // Orientation is read only for image types, so for other types degrees keeps its default 0;
    // modifiedDate is set only by this constructor.
    if (isImageType(type)) {
      this.degrees =
          cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
    }
    this.mediaType = type;
    this.modifiedDate =
        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
    this.cropArea = null;
  }

  public static void rotatePhoto(Uri image_uri) {
    try {
      final String strFilePath = image_uri.getPath();

      ExifInterface exif = null;

      exif = new ExifInterface(strFilePath);


      final int exifOrientation =
          exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      int angle = exifOrientationToDegrees(exifOrientation);

      // At 0 degrees nothing is decoded or rewritten, so upright photos are never re-encoded; an
      // IOException while reading EXIF leaves the file untouched.
      if (0 != angle) {
        Bitmap rotated = rotate(getBitmap(strFilePath), angle);
        // rotate gives null only when decoding failed; after an OutOfMemoryError it returns the
        // unrotated bitmap, which is then saved as is.
        if (null != rotated) {
          saveBitmap(strFilePath, rotated);
        }
      }
    } catch (IOException e) {
      CLog.e(e);
    }
  }

  /**
   * Decodes the whole file at full size; returns null when the file cannot be opened or decoding
   * fails, and closes any stream it opened.
   */
  private static Bitmap getBitmap(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inInputShareable = true;
    options.inDither = false;
    options.inTempStorage = new byte[32 * 1024];
    options.inPurgeable = true;
    options.inJustDecodeBounds = false;

    File inImage = new File(path);
    FileInputStream in = null;
    try {
      in = new FileInputStream(inImage);
    } catch (FileNotFoundException e) {
      CLog.e(e);
    }

    Bitmap bitmap = null;
    try {
      if (null != in) {
        bitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
      }
    } catch (IOException e) {
      CLog.e(e);
    } finally {
      try {
        if (null != in) {
          in.close();
          in = null;
        }
      } catch (IOException e) {
        CLog.e(e);
      }
    }

    return bitmap;
  }

  /**
   * Overwrites the file at path with a quality-100 JPEG; if the file cannot be opened it logs and
   * returns without writing.
   */
  private static void saveBitmap(String path, Bitmap bitmap) {
    File output = new File(path);

    OutputStream out = null;
    try {
      out = new FileOutputStream(output);
    } catch (FileNotFoundException e) {
      CLog.e(e);
      return;
    }

    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    try {
      out.close();
    } catch (IOException e) {
      CLog.e(e);
    }
  }

  private static Bitmap rotate(Bitmap in, int angle) {
    if (0 != angle && null != in) {
      Matrix mat = new Matrix();
      mat.setRotate(angle, in.getWidth(), in.getHeight());
      try {
        // The result is sized from the rotated bounds, e.g. a 400x300 bitmap turned 90 degrees
        // comes out 300x400.
        Bitmap out = Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), mat, true);
        // createBitmap can hand back the input itself, so the input is recycled only when a new
        // bitmap was made.
        if (in != out) {
          in.recycle();
        }
        return out;
      } catch (OutOfMemoryError ex) {

        CLog.e(ex);
      }
    }
    return in;
  }
}
