package com.sybenex.android.mop.apigate;

/**
 * The outcome of one API gate request: the parsed body on success or the error object, with the
 * request that produced it (kept so that a session error can re-run it).
 */
public class HttpResponse {

	private final BaseHttpRequest mRequest;
	private NcJSONObject mData;
	private final NcJSONObject mError;

	public HttpResponse(BaseHttpRequest request, NcJSONObject data, NcJSONObject error) {
		mRequest = request;
		mData = data;
		mError = error;
	}

	public BaseHttpRequest getRequest() {
		return mRequest;
	}

	public NcJSONObject getData() {
		return mData;
	}

	public void setData(NcJSONObject data) {
		mData = data;
	}

	public NcJSONObject getError() {
		return mError;
	}

	public boolean hasError() {
		return mError != null;
	}
}
