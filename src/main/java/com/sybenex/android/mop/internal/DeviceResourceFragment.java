/*
 * Lets the caller take a photo with the camera or pick one from the gallery, and returns it as a
 * Base64 string through the GET_DEVICE_RESOURCE callback of InternalCallbackHelper. onCreate reads
 * the source, size and format arguments and asks for the matching runtime permission. When
 * permission is granted it starts the camera or picker activity. onActivityResult decodes the
 * image, rotates camera shots by their EXIF orientation, compresses and encodes it, then reports
 * success. The camera's temp file path survives fragment recreation through saved state, and
 * onDestroy reports a user cancel unless the fragment has been marked finished.
 */
package com.sybenex.android.mop.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings({"unused"})
public class DeviceResourceFragment extends BaseNcFragment {
    private static final String TAG = DeviceResourceFragment.class.getSimpleName();

    // This value is both an accepted value of the TYPE argument and the request code, so one
    // switch value picks the source and later matches the result.
    @SuppressWarnings("WeakerAccess")
    public static final int REQUEST_FROM_CAMERA = 1000;
    @SuppressWarnings("WeakerAccess")
    public static final int REQUEST_FROM_GALLERY = 1001;

    // Argument keys that onCreate reads from getArguments().
    public static final String TYPE = "type";
    public static final String IMAGE_SIZE = "image_size";
    public static final String IMAGE_FORMAT = "image_format";

    // Holds the TYPE argument; any value other than the two request codes starts no activity.
    private int mType;
    private int mImageSize;
    private String mImageFormat;

    // The file the camera app writes into. takePhoto sets it, onCreate restores it after
    // recreation, and onActivityResult deletes it and clears it to null.
    private File mTempFile;

    private static final String STATE_TEMP_FILE = "state_temp_file";

    // Saves the temp file path so that, if the fragment is recreated while the camera app is open,
    // onCreate can restore it instead of starting a new capture.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempFile != null) {
            outState.putString(STATE_TEMP_FILE, mTempFile.getAbsolutePath());
        }
    }

    @Override
    protected int getLayoutResId() {
        return -1;
    }

    // createTempFile adds random digits between prefix and suffix, for example
    // JPG_<timestamp>_<digits>.jpg. Names stay unique even within one second, in the app's own
    // pictures directory on external storage.
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String imageFileName = "JPG_" + timeStamp + "_";

        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private void getPhotoFromCamera() {
        NcPlatformSdk.checkRuntimePermission(getActivity(), Manifest.permission.CAMERA, new NcCallback() {
            @Override
            public void onCompleted(final NcResult result) {
                LogUtils.d(TAG, result.toJsonString());
                // optBoolean returns false when the key is absent, so a missing flag counts as a
                // denial.
                if (result.getData().optBoolean("is_granted_all")) {
                    takePhoto();
                } else {
                    // A denial is reported as a RESOURCE_DENY failure. Unlike the cancel paths,
                    // isFinished is not reset to false afterwards.
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE,
                            false, NcError.Error.RESOURCE_DENY.getErrorCode(), "permission error");
                    finish();
                }
            }
        });
    }

    private void getPhotoFromGallery() {
        NcPlatformSdk.checkRuntimePermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new NcCallback() {
            @Override
            public void onCompleted(final NcResult result) {
                LogUtils.d(TAG, result.toJsonString());
                if (result.getData().optBoolean("is_granted_all")) {
                    // Picks from the image content type. The extra MIME filter is only added from
                    // KitKat on, where EXTRA_MIME_TYPES exists.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

                    final String[] mimeTypes = {"image/*"};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    }

                    startActivityForResult(intent, REQUEST_FROM_GALLERY);
                } else {
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE,
                            false, NcError.Error.RESOURCE_DENY.getErrorCode(), "permission error");
                    finish();
                }
            }
        });
    }

    // Only the three pure rotations map to degrees. For example, ORIENTATION_ROTATE_90 gives 90,
    // while normal, flipped, transposed and undefined values give 0, so those images are not
    // turned.
    private int exifOrientationToDegrees(final int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else{
            return 0;
        }
    }

    private Bitmap rotate(@Nullable Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // Rotates about the centre. A 400x300 bitmap turned 90 degrees about (200, 150) comes
            // out of createBitmap as 300x400.
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap may hand back the same instance, so the source is recycled only
                // when a new bitmap was made. On OutOfMemoryError the unrotated original is
                // returned.
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError e) {
                LogUtils.e(TAG, "OutOfMemoryError");
            }
        }

        return bitmap;
    }

    // Returns null when the URI or context is null, the descriptor cannot be opened, decoding
    // fails, or an IOException occurs. Both callers still report that null as a successful result.
    private String processImageToBytes(@Nullable Uri imageUri, @Nullable ExifInterface exif) {
        String encodedBase64 = null;

        if (imageUri != null && getContext() != null) {
            try {
                ParcelFileDescriptor parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(imageUri, "r");
                if (parcelFileDescriptor == null) {
                    return null;
                }

                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);

                // The descriptor is closed as soon as decoding ends, since the decoded bitmap no
                // longer needs it.
                parcelFileDescriptor.close();
                if (bitmap == null) {
                    return null;
                }

                // 이미지 회전
                if (exif != null) {
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int angle = exifOrientationToDegrees(orientation);
                    bitmap = rotate(bitmap, angle);
                }

                //----- base64
                // 이미지 포맷 지정
                Bitmap.CompressFormat format = TextUtils.equals(mImageFormat, "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 keeps JPEG at its highest setting; PNG is lossless and ignores the
                // value.
                bitmap.compress(format, 100, byteArrayOutputStream);

                byte[] bytes = byteArrayOutputStream.toByteArray();

                // Base64.DEFAULT wraps the output with line breaks every 76 characters.
                encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);

            } catch (IOException e) {
                LogUtils.e(TAG, "Error image to byteString");
            }
        }

        return encodedBase64;
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            mTempFile = createImageFile();
        } catch (IOException e) {
            LogUtils.e(TAG, "takePhoto ioException");
            finish();
            // Clearing isFinished after finish() leaves onDestroy to report this failure as a user
            // cancel.
            isFinished = false;
            return;
        }
        if (mTempFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String providerPackageName = Objects.requireNonNull(getActivity()).getPackageName() + ".ncmop_image";
                Uri fileUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), providerPackageName, mTempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            }

            startActivityForResult(intent, REQUEST_FROM_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.d(TAG, "requestCode=%s, resultCode=%s, data=%s", requestCode, resultCode, data);
        if (data != null) {
            LogUtils.d(TAG, "data.getData()=%s", data.getData());
        }

        // Any result other than RESULT_OK, from either source, removes the unused temp file and
        // ends as a user cancel through onDestroy.
        if (resultCode != Activity.RESULT_OK) {
            if (mTempFile != null && mTempFile.exists()) {
                if (mTempFile.delete()) {
                    LogUtils.d(TAG, mTempFile.getName() + " was deleted.");
                }
            }

            mTempFile = null;
            finish();
            isFinished = false;
            return;
        }

        switch (requestCode) {
            case REQUEST_FROM_CAMERA:
                // The camera wrote to mTempFile, so the image is read back from that file rather
                // than from the returned intent.
                Uri imageUri = Uri.fromFile(mTempFile);

                ExifInterface exif = null;
                try {
                    // EXIF is read from the file before it is deleted. If reading fails, exif
                    // stays null and the image is encoded without rotation.
                    exif = new ExifInterface(mTempFile.getAbsolutePath());
                } catch (IOException e) {
                    LogUtils.e(TAG, "Couldn\'t create ExifInterface object: ", e.getMessage());
                }

                String encodedBase64 = processImageToBytes(imageUri, exif);

                // delete tempFile
                if (mTempFile != null && mTempFile.exists()) {
                    if (mTempFile.delete()) {
                        LogUtils.d(TAG, mTempFile.getName() + " was deleted.");
                    }
                }
                mTempFile = null;

                InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE,
                        true, encodedBase64);
                finish();
                break;
            case REQUEST_FROM_GALLERY:
                // Gallery images get no EXIF object, so they are never rotated. A missing intent
                // gives a null URI and so a null result.
                String encodedBase64FromGallery = processImageToBytes(data != null ? data.getData() : null, null);
                InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE,
                        true, encodedBase64FromGallery);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle, "getIntent() is null.");

        mType = bundle.getInt(TYPE);
        mImageSize = bundle.getInt(IMAGE_SIZE);
        // Defaults to "png" when the format argument is absent.
        mImageFormat = bundle.getString(IMAGE_FORMAT) == null ? "png" : bundle.getString(IMAGE_FORMAT);

        LogUtils.d(TAG, "type=%s, image size=%s, image format=%s", mType, mImageSize, mImageFormat);

        // After recreation the capture is already under way and its result arrives in
        // onActivityResult, so returning here avoids a second permission request and launch.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_TEMP_FILE) != null) {
            mTempFile = new File(savedInstanceState.getString(STATE_TEMP_FILE));
            return;
        }

        switch (mType) {
            case REQUEST_FROM_CAMERA:
                getPhotoFromCamera();
                break;
            case REQUEST_FROM_GALLERY:
                getPhotoFromGallery();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Normal completion skips this. Any other destroy, such as leaving the fragment or the
        // cancel paths that reset isFinished, sends a user-canceled callback.
        if (isFinished) {
            return;
        }

        InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GET_DEVICE_RESOURCE);
    }

}
