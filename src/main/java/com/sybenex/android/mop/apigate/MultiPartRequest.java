/*
 * Holds the form fields and content URIs for one multipart upload and hands them to the multipart
 * stack, which reads getStringUploads, getFileUploadsWithUri and getBodyContentType to write the
 * body itself. The request adds fixed headers and decodes the reply as text. A null map given to
 * the constructor leaves the matching empty map in place.
 */
package com.sybenex.android.mop.apigate;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MultiPartRequest extends StringRequest {
	/**
	 * The stack prefixes this with a further "--" to form each part delimiter, so the Content-Type
	 * header and the body always share one value.
	 */
	public static final String BOUNDARY = "------------------" + MultiPartRequest.class.hashCode();
	private static final String DEFAULT_ENCODING = "UTF-8";
	private static final String TAG = MultiPartRequest.class.getSimpleName();
	private Map<String, String> stringUploads = new HashMap<String, String>();
	private Map<String, Uri> fileUploadsWithUri = new HashMap<String, Uri>();

	private Map<String, String> headers = new HashMap<String, String>();

	public MultiPartRequest(int method, String url, Map<String, String> headers, Map<String, String> stringUploads, Map<String, Uri>
			fileUploadsUri, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		if (headers != null) {
			this.headers = headers;
		}
		if (stringUploads != null) {
			this.stringUploads = stringUploads;
		}
		if (fileUploadsUri != null) {
			this.fileUploadsWithUri = fileUploadsUri;
		}
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	public Map<String, Uri> getFileUploadsWithUri() {
		return fileUploadsWithUri;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		// Entries go into the same map given to the constructor, so the caller's map gains them,
		// and any caller value under these keys is overwritten on each call.
		headers.put("charset", "UTF-8");
		headers.put("User-Agent", HttpHelper.buildUserAgent());
		headers.put("Accept-Encoding", "identity");
		headers.put("Accept-Language", NcPlatformSdk.getLanguageCodeInternal());
		LogUtils.d(TAG, "API User-Agent: %s", HttpHelper.buildUserAgent());
		LogUtils.d(TAG, "API Accept-Language: %s", NcPlatformSdk.getLanguageCodeInternal());
		return headers;
	}

	/**
	 * Returns the live map; the stack skips the "attachment_filename" entry as a field and uses
	 * its value as the file name and MIME source for every file part.
	 */
	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the response's Content-Type header through Volley's parser,
			// which falls back to its own default when none is given.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
