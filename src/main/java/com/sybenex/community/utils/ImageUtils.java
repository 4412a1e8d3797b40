package com.sybenex.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.network.ApiClient;
import com.sybenex.sdk.community.board.api.Nc2User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Images of the app: character profile image addresses, downloads, the round crops and grey
 * filter that lists show, and the files that picked or taken pictures are written to.
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    /** Gets the downloaded image, or null when it could not be had. Runs on a worker thread. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    private ImageUtils() {
    }

    /** The profile image address of a game character, as the community serves it. */
    public static String buildProfileUrl(String gameCode, UserProfile character) {
        return Nc2User.gameProfileImageUrl(character.getGameUserId(), character.getServerId(), character.getCharacterId());
    }

    /** Downloads an image on a worker thread and hands it to the callback there. */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        new Thread(() -> callback.onBitmap(fetch(url)), "loadBitmap").start();
    }

    public static void downloadBitmap(String url, BitmapCallback callback) {
        loadBitmap(url, callback);
    }

    private static Bitmap fetch(String url) {
        try (Response response = ApiClient.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.debugWithThrowable(TAG, "image not loaded: " + url, e);
            return null;
        }
    }

    /** The largest centred circle of the bitmap, transparent around it. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix shift = new android.graphics.Matrix();
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    /** Draws an image in greys, as blocked users' pictures are shown. */
    public static ColorMatrixColorFilter getGrayscaleFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /** A new empty file in the app's cache for an image to be written to. */
    public static File getTempFile(Context context) {
        try {
            return File.createTempFile("image", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            throw new IllegalStateException("No room for an image in " + context.getCacheDir(), e);
        }
    }
}
