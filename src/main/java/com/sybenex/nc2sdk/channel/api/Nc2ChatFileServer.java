/*
 * Uploads images and downloads files for chat over HTTP, using the OkHttp client that
 * Nc2ApiHandler supplies for CHAT_FILE_TRANSFER. A download returns at once: the request carries
 * one caller-given header, and DownloadCallback later writes the response body to path/file and
 * reports TRUE or FALSE through the Nc2ChatCallback. An upload blocks the caller. It reads each
 * image's pixel bounds without decoding the image, sends every file as one part of a single
 * multipart POST, and returns the raw response text together with those bounds keyed by file name.
 */
package com.sybenex.nc2sdk.channel.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.Nc2ChatBaseApi;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2ApiHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 채팅 이미지 파일 업로드 / 다운로드 class.
 * <service> chat
 */
public class Nc2ChatFileServer extends Nc2ChatBaseApi {
    private static final String TAG = "Nc2ChatFileServer";

    /**
     * Size of the copy buffer in DownloadCallback; each read moves at most 4096 bytes to disk.
     */
    private static int BUFFER_SIZE = 4096;

    /**
     * Holds the server's raw reply text and, for each uploaded file name, the options whose
     * outWidth and outHeight were filled by the bounds-only decode.
     */
    public static class FileUploadResult {
        public String uploadResult;
        public Map<String, BitmapFactory.Options> sizeMap;
    }

    public static class FileUploadResultDetail {
        public String id;
        public String name;
        public String url;
        public String tempUploadUrl;
        public long size;
        public boolean successed;
        public int type;
        @Override
        public String toString() {
            return "FileUploadResultDetail{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", tempUploadUrl='" + tempUploadUrl + '\'' +
                    ", size=" + size +
                    ", successed=" + successed +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * The request runs asynchronously, so the result reaches the callback on OkHttp's thread, not
     * the caller's.
     */
    public static void downloadImageFile(String key, String value,  String url, String path ,String file, Nc2ChatCallback<Boolean> result) {
        OkHttpClient httpClient = Nc2ApiHandler.getOkhttpClient(Nc2ApiHandler.ClientType.CHAT_FILE_TRANSFER);
        Request request = new Request.Builder().url(url).addHeader(key,value).build();
        // DownloadCallback is a non-static inner class, so an enclosing Nc2ChatFileServer instance
        // has to be created just to build it.
        Callback callback = (new Nc2ChatFileServer()).new DownloadCallback(path, file, result);
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Returns null when no paths are given or when any IOException occurs, including a failure to
     * read a file while sending.
     */
    public static FileUploadResult uploadImageFile(String partKey, String imageUrl, boolean isJson, String ...imagePath) {
        if(imagePath == null || imagePath.length == 0) {
            return null;
        }
        // A null or empty partKey becomes "attachment"; that name also decides whether a format
        // query is added to the URL below.
        String httpPartKey = TextUtils.isEmpty(partKey) ? "attachment" : partKey;
        String result;
        FileUploadResult uploadResult = new FileUploadResult();
        try {
            MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // Keys are bare file names, so two paths with the same name in different folders leave
            // only the later file's bounds.
            Map<String, BitmapFactory.Options> sizeMap = new HashMap<String, BitmapFactory.Options>();
            for(String imageFilePath: imagePath) {
                File file = new File(imageFilePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills the size fields of options
                // and allocates no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFilePath, options);
                sizeMap.put(file.getName(), options);
                // Every file goes out as image/jpg under the same part name, whatever its real
                // format.
                builder.addFormDataPart(httpPartKey, file.getName(), RequestBody.create(MEDIA_TYPE, file));
            }

            OkHttpClient client = Nc2ApiHandler.getOkhttpClient(Nc2ApiHandler.ClientType.CHAT_FILE_TRANSFER);
            RequestBody requestBody = builder.build();

            // The part name is compared in lower case. For example, "Attachment" with isJson true
            // posts to imageUrl + "?json=true", and false adds "?xml=true"; any other part name
            // leaves the URL unchanged.
            Request request = new Request.Builder()
                    .url(imageUrl + (("attachment".equals(httpPartKey.toLowerCase())) ? (isJson ? "?json=true" : "?xml=true") : ""))
                    .post(requestBody)
                    .build();

            // execute() blocks until the reply arrives, and a non-2xx reply still has its body
            // returned as text; only an IOException gives null.
            result = client.newCall(request).execute().body().string();
            uploadResult.uploadResult = new String(result);
            uploadResult.sizeMap = sizeMap;
            NcLog.logDebug("RESULT(sync): " + result);
        } catch (IOException e) {
            NcLog.logError(e);
            return null;
        }

        return uploadResult;
    }

    private class DownloadCallback implements Callback {

        private File file;
        private File folder;
        private Nc2ChatCallback<Boolean> callback;

        /**
         * The target path is the folder's absolute path, then "/", then the name; for example
         * "/sdcard/chat" and "a.jpg" give "/sdcard/chat/a.jpg".
         */
        public DownloadCallback(String path, String file, Nc2ChatCallback<Boolean> response) {
            this.folder = new File(path);
            this.file = new File(folder.getAbsolutePath() + "/" + file);
            this.callback = response;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            callback.onResult(new Nc2ChatResponse<Boolean>(Boolean.FALSE));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // A non-success HTTP status reports FALSE without touching the disk.
                if(!response.isSuccessful()) {
                    callback.onResult(new Nc2ChatResponse<Boolean>(Boolean.FALSE));
                    return;
                }
                // Missing folders are created, and an old file is deleted and recreated, so the
                // download replaces earlier content.
                if(!folder.exists()) folder.mkdirs();
                if(file.exists()) file.delete();
                file.createNewFile();
                InputStream is = response.body().byteStream();
                OutputStream os = new FileOutputStream(this.file);
                // The inner finally closes both streams even when a read or write fails; the outer
                // catch then reports FALSE.
                try {
                    byte[] buf = new byte[BUFFER_SIZE];
                    while(true) {
                        int length = is.read(buf);
                        if(length == -1) {break;}
                        os.write(buf, 0, length);
                    }
                    os.flush();
                } finally {
                    os.close();
                    is.close();
                }
                callback.onResult(new Nc2ChatResponse<Boolean>(Boolean.TRUE));
            } catch (IOException e) {
                e.printStackTrace();
                callback.onResult(new Nc2ChatResponse<Boolean>(Boolean.FALSE));
            } finally {
                // Runs on every path, including the early return for a failed status, so the
                // response body is always released.
                response.body().close();
            }
        }
    }
}
