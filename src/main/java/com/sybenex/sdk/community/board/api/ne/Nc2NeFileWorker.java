/*
 * An NeWorker that uploads files as a multipart form POST. It reads Nc2NeFileFormData entries
 * under file_form_data and a progress listener under progress_listener from the request extras. It
 * adds one form part per file and wraps the body in Nc2NeProgressRequestBody so the listener sees
 * the upload percent. The call runs synchronously on the file-transfer OkHttp client, and its
 * result, or an IOException, is wrapped in an Nc2NeResponse.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.board.api.Nc2ApiHandler;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeResponseWrapper;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.ne.api.NeWorker;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Nc2NeFileWorker implements NeWorker {

    public Nc2NeFileWorker() {
        super();
    }

    @Override
    public <T> NeNetworkResponse<T> doWork(NeWork<T> work) {
        OkHttpClient client = Nc2ApiHandler.getOkhttpClient(Nc2ApiHandler.ClientType.FILE_TRANSFER);
        // file_form_data must be present, because a null collection makes the loop below throw;
        // the listener may be null.
        Collection<Nc2NeFileFormData> formDatas = (Collection<Nc2NeFileFormData>) work.neRequest.extras.get("file_form_data");
        Nc2NeProgressListener listener = (Nc2NeProgressListener) work.neRequest.extras.get("progress_listener");

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Nc2NeFileFormData formData : formDatas) {
            // The part's file name is the last path segment, so /a/b/photo.jpg is sent as
            // photo.jpg, and the file contents are streamed from disk.
            multipartBuilder.addFormDataPart(formData.name, new File(formData.fileName).getName(), RequestBody.create(formData.mediaType, new File(formData.fileName)));

        }

        Nc2NeProgressRequestBody requestBody = new Nc2NeProgressRequestBody(multipartBuilder.build(), listener);

        Request request = new Request.Builder()
                .url(work.neRequest.url)
                .post(requestBody)
                .build();
        CLog.i(work.neRequest.toString());
        Response response;
        try {
            // execute blocks the calling thread, so on Android this must not run on the main
            // thread.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            // Only IOException is caught here; a non-success HTTP status is still wrapped as a
            // normal response below.
            return handleException(work, null, e);
        }

        Nc2NeResponseWrapper responseWrapper = new Nc2NeResponseWrapper(response);
        NeNetworkResponse<T> ret = new Nc2NeResponse<>(work, responseWrapper);

        CLog.i(String.format("Response: %s", ret));
        return ret;
    }

    @Override
    public <T> NeNetworkResponse<T> handleException(NeWork<T> work, NeResponseWrapper responseWrapper, Exception e) {
        Nc2NeResponse<T> response = new Nc2NeResponse<>(work, responseWrapper);
        if (e instanceof IOException) {
            response.errorCode = Nc2SdkError.Error.IO_EXCEPTION.getErrorCode();
        } else if (e == null) {
            response.errorCode = Nc2SdkError.Error.MISSING_CONFIG.getErrorCode();
        }

        return response;
    }
}
