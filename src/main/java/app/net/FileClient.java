/*
 * Moves files over HTTP through the shared HttpClient. download streams the body of one GET into a
 * file and reports to a PacketListener2 from OkHttp's worker thread. upload builds a multipart
 * form from local paths and blocks the calling thread until the server answers. The inner
 * FileWriteCallback holds the target path and does the writing for download. upload also reads
 * each file's image bounds and returns them with the raw server reply in SyncUploadResult.
 */
package app.net;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sybenex.android.log.LogUtil;

import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.response.ResponseFileUpload;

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
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileClient {

    static private final String TAG = "FileClient";

    static private int BUFFER_SIZE = 4096;
    /**
     * Sends a single header. The result reaches the callback on OkHttp's worker thread, because
     * enqueue does not post to the main thread.
     */
    public static void download(String headerKey, String headerValue, String url, String dirPath, String fileName, final PacketListener2<ResponseFileUpload> callback) {
        Request request = new Request.Builder().url(url).addHeader(headerKey, headerValue).build();
        // FileWriteCallback is a non-static inner class, so a throwaway FileClient instance is
        // created only to act as its enclosing instance.
        Callback fileWriteCallback = new FileClient().new FileWriteCallback(dirPath, fileName, callback);
        HttpClient.getInstance().enqueue(request, fileWriteCallback);
    }

    /**
     * Blocks until the server replies, so it must not run on Android's main thread. Returns null
     * when filePaths is null or empty, when anything throws, or when no response or body comes
     * back. Otherwise the body text is returned, even for a non-2xx status.
     */
    public static SyncUploadResult upload(String paramName, String url, boolean isImage, String... filePaths) {

        if(filePaths == null || filePaths.length == 0) {
            return null;
        }

        if(TextUtils.isEmpty(paramName)) {
            paramName = "attachment";
        }

        SyncUploadResult uploadResult = new SyncUploadResult();
        try {
            MediaType MEDIA_TYPE = MediaType.parse("image/jpg");

            MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            Map<String, BitmapFactory.Options> imageOptions = new HashMap<>();

            for (String filePath: filePaths) {
                File f = new File(filePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the image header is read: outWidth and
                // outHeight are filled without allocating pixels. For a file that cannot be
                // decoded they are left at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                // Keyed by file name alone, so two paths ending in the same name keep only the
                // bounds of the last one.
                imageOptions.put(f.getName(), options);

                RequestBody fileBody = RequestBody.create(MEDIA_TYPE, f);
                mBuilder.addFormDataPart(paramName, f.getName(), fileBody);
            }

            RequestBody requestBody = mBuilder.build();

            // The suffix is added only when the part name is attachment in any case. For example,
            // a null or empty paramName became attachment above, so isImage true sends
            // url?json=true and false sends url?xml=true. Any other name leaves url unchanged.
            Request request = new Request.Builder().url(url + ("attachment".equals(paramName.toLowerCase()) ? (isImage ? "?json=true" : "?xml=true") : ""))
                    .post(requestBody).build();

            final Response response = HttpClient.getInstance().execute(request);

            if (response != null && response.body() != null) {
                String tempRtn = response.body().string();
                uploadResult.response = new String(tempRtn);
                uploadResult.imageOptions = imageOptions;
                LogUtil.logDebug("RESULT(sync): " + tempRtn);

                return uploadResult;
            }

        } catch (Exception e) {
            // Failures such as a missing file or a malformed url are logged and become a null
            // result instead of being thrown.
            LogUtil.logError(e);
        }

        return null;
    }

    private class FileWriteCallback implements Callback {
        private File dir;
        private File file;
        private PacketListener2<ResponseFileUpload> callback;

        public FileWriteCallback(String dirPath, String fileName, PacketListener2<ResponseFileUpload> callback) {
            this.dir = new File(dirPath);
            this.file = new File(dir.getAbsolutePath() + "/" + fileName);
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            LimeError error = new LimeError( LimeError.Operation.ML_FILE_UPLOAD, LimeError.ErrorCode.FAILED_FILE_UPLOAD, e.getMessage() );
            callback.onError( null, error );
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                if (!this.dir.exists()) this.dir.mkdirs();
                // Any file already at the target is removed first, so each download replaces it
                // rather than appending.
                if (this.file.exists()) this.file.delete();
                this.file.createNewFile();

                InputStream instream = response.body().byteStream();
                OutputStream outstream = new FileOutputStream(this.file);
                // The finally closes both streams even when a read or write fails mid-copy, so a
                // partial file can remain on disk.
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while (true) {
                        int len = instream.read(buffer);
                        if (len == -1) break;
                        outstream.write(buffer, 0, len);
                    }
                    outstream.flush();
                } finally {
                    outstream.close();
                    instream.close();
                }

                ResponseFileUpload resp = new ResponseFileUpload();
                resp.result = true;

                // Success is also reported through onError, with a result whose flag is true and a
                // null error. Callers tell success from failure by the null error.
                callback.onError( resp, null );
            } catch (IOException e) {
                e.printStackTrace();

                LimeError error = new LimeError( LimeError.Operation.ML_FILE_UPLOAD, LimeError.ErrorCode.FAILED_FILE_UPLOAD, e.getMessage() );
                callback.onError( null, error );
            } finally {
                response.close();
            }
        }
    }

    public static class FileUploadResult
    {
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
     * Filled only by upload. response holds the raw server text, and imageOptions maps each
     * uploaded file name to its decoded bounds.
     */
    public static class SyncUploadResult
    {
        public Map<String, BitmapFactory.Options> imageOptions;
        public String response;
    }
}
