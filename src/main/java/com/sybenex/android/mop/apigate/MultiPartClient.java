/*
 * Sends multipart POST requests with form fields and file URIs on a static Volley queue that uses
 * MultiPartClientStack. The queue is created on first use and shared by all callers. A null
 * handler is replaced by one that only logs warnings, so the request is still sent and its outcome
 * is just logged. Caching is disabled so each upload reaches the server.
 */
package com.sybenex.android.mop.apigate;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Map;

public class MultiPartClient {
	private static final String TAG = MultiPartClient.class.getSimpleName();
	public interface IResponseHandler extends Response.Listener<String>, Response.ErrorListener {}
	private static RequestQueue mRequestQueue;

	public static void executeMultiPartRequest(String url, Map<String, String> headers, Map<String, String> params,
											   Map<String, Uri> fileUris, IResponseHandler responseHandler) {

		if (responseHandler == null) {
			responseHandler = new IResponseHandler() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtils.w(TAG, "Default Response Handler onErrorResponse[error=%s]", error.toString());
				}

				@Override
				public void onResponse(String response) {
					LogUtils.w(TAG, "Default Response Handler onResponse[error=%s]", response);
				}
			};
		}

		MultiPartRequest request = new MultiPartRequest(Request.Method.POST, url, headers, params, fileUris,
			responseHandler, responseHandler);
		request.setShouldCache(false);

		getRequestQueue().add(request);
	}

	public static RequestQueue getRequestQueue() {
		if( mRequestQueue == null ) {
			mRequestQueue = Volley.newRequestQueue(NcPlatformSdk.getApplicationContext(),
				new MultiPartClientStack());
		}
		return mRequestQueue;
	}
}
