package com.sybenex.android.mop.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.apigate.MultiPartClient;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 이미지 파일 업로드를 위한 파라메터 체크 및 전송 클래스
 */
public class ImageFileUploadHelper {

    private static final String TAG = ImageFileUploadHelper.class.getSimpleName();

    private String mSize;
    private String mExtensions;
    private String mUploadUrl;
    private String mFilename;

    private File mFile;
    private Uri mFileUri;

    private boolean isFileInstance;

    /**
     * Only a fully passing checkBeforeImageFileUpload sets this to OK. Until then, sendImageFile
     * refuses to upload.
     */
    private short mResultBeforeFileUpload = ERR_NOT_CHECK_BEFORE_FILE_UPLOAD;

    public static final short ERR_URI_IS_NULL = -1;
    public static final short ERR_FILE_PATH_IS_NULL = -2;
    public static final short ERR_FILE_IS_NULL = -3;
    public static final short ERR_FILE_NOT_EXIST = -4;
    public static final short ERR_INVALID_EXTENSION = -5;
    public static final short ERR_OVER_FILE_SIZE = -6;
    public static final short ERR_NOT_CHECK_BEFORE_FILE_UPLOAD = -7;
    public static final short OK = 0;

    /**
     * Uri 로 초기화
     *
     * @param uri 파일 업로드에 사용될 이미지의 Uri
     * @param size 업로드 가능한 파일의 전체 용량
     * @param extensions 업로드 가능한 파일 확장자 리스트
     * @param uploadUrl 업로드할 URL
     */
    public ImageFileUploadHelper(Uri uri, String size, String extensions, String uploadUrl) {
        mFileUri = uri;
        isFileInstance = false;

        init(size, extensions, uploadUrl);
    }

    /**
     * File 객체로 초기화
     *
     * @param file 파일 업로드에 사용될 이미지의 File
     * @param size 업로드 가능한 파일의 전체 용량
     * @param extensions 업로드 가능한 파일 확장자 리스트
     * @param uploadUrl 업로드할 URL
     */
    public ImageFileUploadHelper(File file, String size, String extensions, String uploadUrl) {
        mFile = file;
        isFileInstance = true;

        init(size, extensions, uploadUrl);
    }

    private void init(String size, String extensions, String uploadUrl) {
        mSize = size;
        mExtensions = extensions;
        mUploadUrl = uploadUrl;
        // A null upload URL is kept as an empty string, so URL building never receives null.
        mUploadUrl = (mUploadUrl != null) ? mUploadUrl : "";
    }

    /**
     * 파일을 체크한다.
     *
     * @return 체크 결과 ERR_URI_IS_NULL = 'fileUri 값이 null',
     *                  ERR_FILE_PATH_IS_NULL = 'fileUri 로 부터 경로를 찾을수 없음',
     *                  ERR_FILE_IS_NULL = 'File 이 null',
     *                  ERR_FILE_NOT_EXIST = '파일이 존재하지 않음',
     *                  ERR_INVALID_EXTENSION = '파일 확장자가 허용된 확장자가 아님',
     *                  ERR_OVER_FILE_SIZE = '파일 사이즈가 허용된 사이즈 보다 큼'
     */
    public short checkBeforeImageFileUpload() {
        if (!isFileInstance) {
            if (mFileUri == null) {
                LogUtils.w(TAG, "Uri is null");
                return ERR_URI_IS_NULL;
            }

            // The Uri is resolved to a filesystem path so that existence, name and length can be
            // read from a File.
            String path = Utils.getRealPathFromUri(NcPlatformSdk.getApplicationContext(), mFileUri);
            if (TextUtils.isEmpty(path)) {
                LogUtils.w(TAG, "File path is null or empty");
                return ERR_FILE_PATH_IS_NULL;
            }

            mFile = new File(path);
        } else {
            // The upload sends the Uri, so a File-based helper derives one here.
            if (mFile == null) {
                LogUtils.w(TAG, "File is null");
                return ERR_FILE_IS_NULL;
            }
            mFileUri = Uri.fromFile(mFile);
            if (mFileUri == null) {
                LogUtils.w(TAG, "Uri is null");
                return ERR_URI_IS_NULL;
            }
        }

        if (mFile == null) {
            LogUtils.w(TAG, "File is null");
            return ERR_FILE_IS_NULL;
        }

        if (!mFile.exists()) {
            LogUtils.w(TAG, "File is not exist");
            return ERR_FILE_NOT_EXIST;
        }

        // Kept for the attachment_filename parameter of the upload.
        mFilename = mFile.getName();

        LogUtils.d(TAG, "File Info[name=%s, size=%dbyte, mime_type=%s]",
                mFile.getName(), mFile.length(), Utils.getMimeType(mFile.getName()));

        // A null or empty extension list accepts no file, so the check ends in
        // ERR_INVALID_EXTENSION. Matching is a case-insensitive suffix test without trimming. With
        // "jpg,png", "Photo.PNG" passes, but in "jpg, png" the second entry keeps its leading
        // space.
        String[] extensionList = new String[0];
        if (!TextUtils.isEmpty(mExtensions)) {
            extensionList = mExtensions.split(",");
        }

        boolean isOk = false;
        for (String extension : extensionList) {
            isOk = mFile.getName().toLowerCase().endsWith(extension.toLowerCase());

            if (isOk) {
                break;
            }
        }

        if (!isOk) {
            return ERR_INVALID_EXTENSION;
        }

        // The limit is compared with File.length(), so it is in bytes, and a file of exactly the
        // limit passes. With "1048576", a 1048576-byte file passes and one byte more fails. A null
        // or non-numeric size throws NumberFormatException here.
        long fileSize = getFileSize();
        if (mFile.length() > fileSize) {
            return ERR_OVER_FILE_SIZE;
        }

        mResultBeforeFileUpload = OK;
        return OK;
    }

    /**
     * 허용된 확장자 반환
     *
     * @return 확장자
     */
    public String getExtensions() {
        return mExtensions;
    }

    /**
     * 업로드 가능한 파일의 전체 용량 반환
     *
     * @return 용량
     */
    public long getFileSize() {
        return Long.parseLong(mSize);
    }

    /**
     * 파일을 업로드한다.
     *
     * @param responseHandler 요청에 대한 응답을 처리할 핸들러
     */
    public void sendImageFile(MultiPartClient.IResponseHandler responseHandler) throws Exception {
        // Blocks an upload before a passing check has set mFileUri and mFilename.
        if (mResultBeforeFileUpload != ImageFileUploadHelper.OK) {
            throw new Exception("Make sure to perform a check before sending the file. ("
                    + mResultBeforeFileUpload + ")");
        }

        Map<String, Uri> filesMap = new HashMap<>();
        filesMap.put("attachment", mFileUri);

        // The same parameters go both into the URL query and into the multipart request.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", "true");
        paramsMap.put("attachment_filename", mFilename);

        String url = Utils.addParameterToUrl(mUploadUrl, paramsMap);
        MultiPartClient.executeMultiPartRequest(url, null, paramsMap, filesMap,
                responseHandler);
    }
}
