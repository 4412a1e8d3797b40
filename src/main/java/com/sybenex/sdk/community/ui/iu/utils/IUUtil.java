/*
 * Static helpers for the community UI: string escaping, a version compatibility check, count
 * abbreviation, matching the session's game server against a category list, decoding an image with
 * its EXIF rotation applied, mapping file paths to MediaStore URIs and streams, and showing alert,
 * progress and toast UI. The server-matching methods read game info from BSession, and the
 * name-based ones need a server name there. findMyServerName fills that name asynchronously, so a
 * match made before its callback has run still sees the name empty. On Android Q and later, image
 * reads go through pathToInputStream, which finds the MediaStore row for the path, and writes go
 * through pathToOutputUri, which inserts a new row.
 */
package com.sybenex.sdk.community.ui.iu.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUProgressSpinnerDialog;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IUUtil {
    /**
     * Thresholds for convertCount: 1,000, 1,000,000 and 1,000,000,000. The largest still fits in
     * an int, whose maximum is about 2.1 billion.
     */
    final static int MAX_K_COUNT = 1000;
    final static int MAX_M_COUNT = 1000 * MAX_K_COUNT;
    final static int MAX_B_COUNT = 1000 * MAX_M_COUNT;

    /**
     * Puts a backslash before every backslash, single quote and double quote, so it's becomes
     * it\'s. Null or empty input returns the literal four-character text null, not an empty
     * string.
     */
    public static String appendReverseSlash(String aStr) {
        if (TextUtils.isEmpty(aStr)) {
            return "null";
        }

        StringBuilder result = new StringBuilder();
        for (char c : aStr.toCharArray()) {
            if ('\\' == c || '\'' == c || '"' == c) {
                result.append("\\");
                result.append(c);
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }

    public static boolean checkVersionValidation(String aAppVersion, String aApiVersion) {
        if (TextUtils.isEmpty(aAppVersion) || TextUtils.isEmpty(aApiVersion)) {
            CLog.x("Fail Checking Version Compatibility [" + aAppVersion + ", " + aApiVersion + "]");
            return false;
        }

        // Compares at most the first three dot-separated parts, in order: the first app part that
        // differs from the API part at the same position decides, and it must not exceed it. Parts
        // the API version lacks are skipped. A non-numeric part makes Integer.parseInt throw
        // NumberFormatException.
        String[] appVersionArray = aAppVersion.split("\\.");
        String[] apiVersionArray = aApiVersion.split("\\.");
        for (int i = 0, jIdx = appVersionArray.length > 3 ? 3 : appVersionArray.length; i < jIdx; i++) {
            if (apiVersionArray.length > i) {
                if (Integer.parseInt(appVersionArray[i]) > Integer.parseInt(apiVersionArray[i])) {
                    CLog.x("Fail Checking Version Compatibility [" + aAppVersion + ", " + aApiVersion + "]");
                    return false;
                }
                if (Integer.parseInt(appVersionArray[i]) < Integer.parseInt(apiVersionArray[i])) {
                    break;
                }
            }
        }

        CLog.x("Success Checking Version Compatibility [" + aAppVersion + ", " + aApiVersion + "]");
        return true;
    }

    /**
     * Picks the largest threshold reached and formats the quotient to one decimal: 1500 gives
     * 1.5K, 2,500,000 gives 2.5M, and 999 or any negative count is printed as is. Rounding can
     * carry over: 999,999 / 1000 = 999.999, which formats as 1000.0K. String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    public static String convertCount(int aCount) {
        String convertValue;
        if (aCount >= MAX_B_COUNT) {
            convertValue = String.format("%.1f", (float) aCount / (float) MAX_B_COUNT) + "B";
        } else if (aCount >= MAX_M_COUNT) {
            convertValue = String.format("%.1f", (float) aCount / (float) MAX_M_COUNT) + "M";
        } else if (aCount >= MAX_K_COUNT) {
            convertValue = String.format("%.1f", (float) aCount / (float) MAX_K_COUNT) + "K";
        } else {
            convertValue = String.valueOf(aCount);
        }

        return convertValue;
    }

    // Int1 : matched server group's category id
    // Int2 : matched server's category id
    public static Pair<Integer, Integer> findMyServer(Nc2Category[] aServerArray, int aReserved) {
        if (!BSession.hasGameData() || BSession.get().getGameInfo().getServerId() <= 0) {
            return null;
        }

        String tAuthServerName = BSession.get().getGameInfo().serverName;

        // when serverName is null
        if (TextUtils.isEmpty(tAuthServerName)) {
            return null;
        }

        int tMatchedServerId = 0;
        int tMatchedServerIdx = 0;

        for (int i = 0; i < aServerArray.length; i++) {
            Nc2Category tParent = aServerArray[i];

            String tName0 = tParent.categoryName;
            // Case-sensitive substring test of the group name inside the session's server name. An
            // empty group name matches any server name.
            if (tAuthServerName.contains(tName0)) {
                tMatchedServerIdx = tParent.categoryId;

                for (int j = 0; j < tParent.categories.length; j++) {
                    Nc2Category tChild = tParent.categories[j];

                    String tChildName = tChild.categoryName;
                    if (tChildName.equalsIgnoreCase(tAuthServerName)) {
                        tMatchedServerId = tChild.categoryId;
                        break;
                    }
                }
                // Stops at the first group whose name matched, even when none of its children
                // matched, so later groups are never tried.
                break;
            }
        }

        return new Pair<Integer, Integer>(tMatchedServerIdx, tMatchedServerId);
    }

    // Int1 : serverArray's Server Index
    // Int2 : Server Group Server Index
    public static Pair<Integer, Integer> findMatchedServer(Nc2Category[] aServerArray, boolean aDescApi, String aServerName) {
        if (TextUtils.isEmpty(aServerName)) {
            return null;
        }

        int ret = -1, ret2 = -1;
        int serverIdx = 0, childIdx = 0;
        for (Nc2Category nc2Category : aServerArray) {
            // Example with aDescApi: groups Alpha and Beta, each followed by children with
            // urlPath, and the name "Beta 2". Alpha (group 0) fails, Beta (group 1) matches, and
            // the children "Beta 1" and "Beta 2" then give child index 1, so the result is (1, 1).
            if (aDescApi && (!TextUtils.isEmpty(nc2Category.urlPath) || ret != -1)) {        // description API
                if (!TextUtils.isEmpty(nc2Category.urlPath) && ret != -1) {
                    String tServerName = nc2Category.categoryName;
                    if (tServerName.equalsIgnoreCase(aServerName)) {
                        ret2 = childIdx;
                        break;
                    }
                    childIdx++;
                }
            } else {
                if (aServerName.contains(nc2Category.categoryName)) {
                    ret = serverIdx;
                }
                serverIdx++;
            }
        }

        return new Pair<>(ret, ret2);
    }

    // Int1 : serverArray's Server Index
    // Int2 : Server Group Server Index
    public static Pair<Integer, Integer> findMyServer(Nc2Category[] aServerArray, boolean aDescApi) {
        if (!BSession.hasGameData() || BSession.get().getGameInfo().getServerId() <= 0) {
            return null;
        }

        return findMatchedServer(aServerArray, aDescApi, BSession.get().getGameInfo().serverName);
    }

    /**
     * Runs only when the session has a positive server id but no server name. The server list is
     * fetched asynchronously, and the first entry whose serverId string equals the id, ignoring
     * case, supplies the name. A failed response leaves the name empty.
     */
    public static void findMyServerName() {
        if (BSession.hasGameData() && BSession.get().getGameInfo().getServerId() > 0 && TextUtils.isEmpty(BSession.get().getGameInfo().getServerName())) {
            Nc2CommonGameData.Server.getAll(new Nc2ApiCallback<Nc2CommonGameData.Server[]>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2CommonGameData.Server[]> apiResponse) {
                    if (apiResponse.isSuccess()) {
                        for (Nc2CommonGameData.Server server : apiResponse.result) {
                            if (server.serverId.equalsIgnoreCase(String.valueOf(BSession.get().getGameInfo().getServerId()))) {
                                BSession.get().getGameInfo().setServerName(server.serverName);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    public static Bitmap getResizedBitmapFromFile(Context context, File target) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inDither = true;
        // The first pass decodes only the dimensions, without allocating pixels. The original
        // width and height kept here are the base for the optional scaling step.
        option.inJustDecodeBounds = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            InputStream boundsStream = pathToInputStream(context, target.getAbsolutePath());
            BitmapFactory.decodeStream(boundsStream, null, option);
            closeQuietly(boundsStream);
        } else {
            BitmapFactory.decodeFile(target.getAbsolutePath(), option);
        }
        final int inOriginalWidth = option.outWidth;
        final int inOriginalHeight = option.outHeight;
        int angle = 0;
        ExifInterface exif = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                InputStream exifStream = pathToInputStream(context, target.getAbsolutePath());
                try {
                    if (exifStream != null) {
                        exif = new ExifInterface(exifStream);
                    }
                } finally {
                    closeQuietly(exifStream);
                }
            } else {
                exif = new ExifInterface(target.getAbsolutePath());
            }
        } catch (IOException exp) {
            CLog.e(exp);
        }
        // When EXIF could not be read, the image is treated as upright.
        int orientation = exif != null
                ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;

        // Only the three pure rotations are applied. Mirrored and transposed orientations fall to
        // the default and get angle 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            default:
                angle = 0;
        }

        // rate is fixed at 1.0, so the loop exits on its first check (1 * 2 > 1) and the first
        // full decode uses sample size 1.
        int inSampleSize = 1;
        float rate = 1.0f;

        while (true) {
            if (inSampleSize * 2 > rate)
                break;
            inSampleSize *= 2;
        }

        option = new BitmapFactory.Options();
        option.inDither = true;
        option.inSampleSize = inSampleSize;
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Any transparency is lost.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap ret = null;
        int reducePercent = 0;
        int reduceTry = 3;  // 3회 축소 후에도 안되면 Reject

        // Each OutOfMemoryError doubles inSampleSize and retries, so sizes 1, 2, 4 and 8 are tried
        // before the fourth error returns null. A null decode or any other exception returns null
        // at once, without a retry.
        while (ret == null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    InputStream imageStream = pathToInputStream(context, target.getAbsolutePath());
                    try {
                        ret = BitmapFactory.decodeStream(imageStream, null, option);
                    } finally {
                        closeQuietly(imageStream);
                    }
                } else {
                    ret = BitmapFactory.decodeFile(target.getAbsolutePath(), option);
                }
                if (ret == null) {
                    throw new Exception();
                }

                // With rate at 1.0, this is false for every inSampleSize of 1 or more, so in
                // practice only rotation runs here.
                boolean isResizeImage = rate > option.inSampleSize;
                boolean isRotate = angle > 0;
                if (isResizeImage || isRotate) {
                    if (isRotate) {
                        Matrix matrix = new Matrix();
                        // The rotation is about the centre, and createBitmap sizes the result to
                        // the rotated bounds, so 90 and 270 swap width and height. If memory runs
                        // out here, ret already holds the decoded bitmap, so the loop ends and
                        // returns it unrotated.
                        matrix.setRotate(angle, (float) ret.getWidth() / 2, (float) ret.getHeight() / 2);

                        Bitmap temp = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), matrix, false);
                        // The source bitmap is recycled only after the copy exists, and ret is
                        // moved to the new bitmap.
                        ret.recycle();
                        ret = temp;
                    }

                    if (isResizeImage) {
                        Bitmap temp = Bitmap.createScaledBitmap(ret, (int) ((float) inOriginalWidth / rate), (int) ((float) inOriginalHeight / rate), true);
                        ret.recycle();
                        ret = temp;
                    }
                }
            } catch (OutOfMemoryError e) {
                if (reducePercent >= reduceTry) {
                    CLog.e(e);
                    return null;
                } else {
                    option.inSampleSize *= 2;
                    CLog.x("Reduce Sample Size Rate => " + option.inSampleSize);
                }
                reducePercent++;
            } catch (Exception exp) {
                CLog.e(exp);
                return null;
            }
        }

        return ret;
    }

    public static boolean isYoutubeThumbnailUrl(String thumbnailUrl) {
        // Case-sensitive substring checks anywhere in the URL. A null URL throws
        // NullPointerException.
        return thumbnailUrl.contains("youtube") || thumbnailUrl.contains("youtu.be") || thumbnailUrl.contains("i.ytimg.com");
    }

    /**
     * Returns null when the path has no MediaStore row, when decoding fails or when any exception
     * is thrown. The stream is always closed.
     */
    public static Bitmap pathToBitmap(Context context, String path) {
        InputStream in = null;
        try {
            in = pathToInputStream(context, path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null, and logs a close failure rather than throwing it.
     */
    static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            CLog.e(e);
        }
    }

    /**
     * Any failure, including a path that resolves to no URI, is printed and turns into a null
     * return.
     */
    public static InputStream pathToInputStream(Context context, String path) {
        try {
            return context.getContentResolver().openInputStream(pathToInputUri(context, path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Searches only the external images collection, so video paths resolve to null. The path is
     * used as a LIKE pattern, so any % or _ in it act as wildcards. When several rows match, the
     * first row's id is used.
     */
    public static Uri pathToInputUri(Context context, String path) {
        Uri fileUri = MediaStore.Images.Media.getContentUri("external");
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        Uri ret_uri = null;
        Cursor fileCursor = context.getContentResolver().query(fileUri, projection, MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[]{path}, null);
        if (fileCursor != null) {
            if (fileCursor.moveToFirst()) {
                int columnIndex = fileCursor.getColumnIndex(projection[0]);
                long imageId = fileCursor.getLong(columnIndex);
                ret_uri = Uri.parse(fileUri.toString() + "/" + imageId);
            }
            fileCursor.close();
        }
        return ret_uri;
    }

    /**
     * Always inserts a new MediaStore row through pathToOutputUri and then opens it for writing.
     * It returns null if the path is outside Pictures or Movies, or on any failure.
     */
    public static OutputStream pathToOutputStream(Context context, String path) {
        try {
            return context.getContentResolver().openOutputStream(pathToOutputUri(context, path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The directory name has to appear after the start of the path, because an index of 0 does not
     * count. For example, /storage/emulated/0/Pictures/App/a.jpg gives the relative path
     * Pictures/App and the display name a.jpg. Pictures is checked before Movies, so a path
     * containing both goes to the images collection.
     */
    public static Uri pathToOutputUri(Context context, String path) {
        ContentValues contentValues = new ContentValues();

        String displayName = "";
        String relativePath = "";
        if (path.indexOf(Environment.DIRECTORY_PICTURES) > 0) {
            relativePath = path.substring(path.indexOf(Environment.DIRECTORY_PICTURES), path.lastIndexOf("/"));
            displayName = path.substring(path.lastIndexOf("/") + 1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        } else if (path.indexOf(Environment.DIRECTORY_MOVIES) > 0) {
            relativePath = path.substring(path.indexOf(Environment.DIRECTORY_MOVIES), path.lastIndexOf("/"));
            displayName = path.substring(path.lastIndexOf("/") + 1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "video/*");
        }
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath);

        if (path.indexOf(Environment.DIRECTORY_PICTURES) > 0) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else if (path.indexOf(Environment.DIRECTORY_MOVIES) > 0) {
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            // For any other path the code inserts no row and returns null.
            return null;
        }
    }

    /**
     * Shows a dialog with one neutral confirm button whose click does nothing beyond closing the
     * dialog.
     */
    public static AlertDialog alert(Context aContext, String aTitle, String aMessage) {
        return alert(aContext, aTitle, aMessage, R.string.nc2_confirm, null);
    }

    public static AlertDialog alert(Context aContext, int aTitle, int aMessage) {
        return alert(aContext, aTitle, aMessage, R.string.nc2_confirm, null);
    }

    public static AlertDialog alert(Context aContext, int aTitle, int aMessage, DialogInterface.OnClickListener aOnClick) {
        return alert(aContext, aTitle, aMessage, R.string.nc2_confirm, aOnClick);
    }

    /**
     * An empty title or message is left out. The button appears only when its resource id is
     * positive, so passing 0 shows a dialog with no button. show() displays the dialog before
     * returning it.
     */
    public static AlertDialog alert(Context aContext, String aTitle, String aMessage, int aButtonText, DialogInterface.OnClickListener aOnClick) {
        AlertDialog.Builder tBuilder = new AlertDialog.Builder(aContext);
        if (!TextUtils.isEmpty(aTitle)) {
            tBuilder.setTitle(aTitle);
        }
        if (!TextUtils.isEmpty(aMessage)) {
            tBuilder.setMessage(aMessage);
        }
        if (aButtonText > 0) {
            tBuilder.setNeutralButton(aButtonText, aOnClick);
        }

        return tBuilder.show();
    }

    /**
     * A resource id of 0 or less leaves out the title, message or button.
     */
    public static AlertDialog alert(Context aContext, int aTitle, int aMessage, int aButtonText, DialogInterface.OnClickListener aOnClick) {
        AlertDialog.Builder tBuilder = new AlertDialog.Builder(aContext);
        if (aTitle > 0) {
            tBuilder.setTitle(aTitle);
        }
        if (aMessage > 0) {
            tBuilder.setMessage(aMessage);
        }
        if (aButtonText > 0) {
            tBuilder.setNeutralButton(aButtonText, aOnClick);
        }

        return tBuilder.show();
    }

    /**
     * Each of the two buttons is added only when its text id is positive, so either one can be
     * left out by passing 0.
     */
    public static AlertDialog alert(Context aContext, int aTitle, int aMessage, int aPossitiveButtonText, DialogInterface.OnClickListener aOnPossitiveClick, int aNegativeButtonText, DialogInterface.OnClickListener aOnNegativeClick) {
        AlertDialog.Builder tBuilder = new AlertDialog.Builder(aContext);
        if (aTitle > 0) {
            tBuilder.setTitle(aTitle);
        }
        if (aMessage > 0) {
            tBuilder.setMessage(aMessage);
        }
        if (aPossitiveButtonText > 0) {
            tBuilder.setPositiveButton(aPossitiveButtonText, aOnPossitiveClick);
        }
        if (aNegativeButtonText > 0) {
            tBuilder.setNegativeButton(aNegativeButtonText, aOnNegativeClick);
        }

        return tBuilder.show();
    }

    public static Dialog progressDialog(Context context) {
        return progressDialog(context, 0);
    }

    /**
     * The dialog is shown before it is returned, and the caller must dismiss it. A messageId of 0
     * keeps the dialog's own text.
     */
    public static Dialog progressDialog(Context context, int messageId) {
        IUProgressSpinnerDialog dialog = new IUProgressSpinnerDialog(context);
        if (messageId > 0) {
            dialog.setText(messageId);
        }
        dialog.show();
        return dialog;
    }

    public static void showDebugToast(Context context, String message) {
        // Shown only while CLog is enabled, with a [Debug] prefix.
        if (CLog.isEnabled()) {
            Toast.makeText(context, "[Debug] " + message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int messageId) {
        // The text comes from CommunityUI's local resources, not from the context's own resources.
        Toast.makeText(context, CommunityUI.getLocalResources(context).getString(messageId), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
