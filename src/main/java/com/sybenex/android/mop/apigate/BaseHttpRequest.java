/*
 * Sends one JSON API call through Volley and hands its outcome to a Listener. The constructor
 * captures the method, path, params, token and the request-type bits, plus the host and app
 * credentials from the SDK environment. execute or executeMapRequest stores the MetaData, then
 * doApiRequest builds a StringRequest whose headers are signed by HttpHelper and puts it on one of
 * two static queues shared by every instance. HttpResponseHandler turns the Volley result into
 * JSON and calls onResponse, which closes the API log entry opened in doApiRequest and calls the
 * listener. Setters only take effect if they are called before execute.
 */
package com.sybenex.android.mop.apigate;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sybenex.android.mop.ApiLogManager;
import com.sybenex.android.mop.ConsoleManager;
import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API Get & Post 요청용.
 */
public class BaseHttpRequest {

	// request type 비트로 구분
	public class RequestType {
		/** 헤더에 jwt 포함 */
		public static final int jwt = 1;
		/** 헤더에 bearer 포함 */
		public static final int bearer = 2;
		/** 헤더에 추가 element 포함 */
		public static final int header = 16;
		/** REST API 메시지에 추가 element 포함 */
		public static final int body = 32;
	}

	/**
	 * Controls how HttpResponseHandler parses a success body: object parses it as one JSON object,
	 * array parses a JSON array and wraps it under NcJSONObject.KEY_ARRAY.
	 */
	public enum ResponseType {
		object,
		array
	}

	/**
	 * Value sent as X-B3-Sampled whenever tracing headers are added.
	 */
	private final String BIT_TRACE_SAMPLED = "1";
	public static final String HTTP_DATE_HEADER = "Date";
	/**
	 * Holds the Date header of the last parsed response, or null before any response. It is
	 * written in parseNetworkResponse, which Volley runs on its network thread.
	 */
	private String mResponseServerDate;
	/**
	 * Taken from the MetaData when the log entry starts and passed again at log end, so the two
	 * entries can be paired.
	 */
	private int mLogSequenceId;

	private static final String DEFAULT_ENCODING = "UTF-8";
	private static final String TAG = BaseHttpRequest.class.getSimpleName();
	/**
	 * Static, so all instances share one queue; it is created on the first execute.
	 */
	private static RequestQueue mRequestQueue;
	//executeMapRequest 를 위한 별도의 requestQueue
	private static RequestQueue mMapRequestQueue;

	public static final int FLAG_NULL = 0;

	public static final int MAX_RETRY_COUNT = 2;

	/**
	 * For each completed request, exactly one of these is called. onError also receives the
	 * NOT_SET_SERVER_URL case, which is reported without any network call.
	 */
	public interface Listener {
		void onResponse(HttpResponse result);
		void onError(HttpResponse result);
	}

	private Listener mListener;
	private HttpResponseHandler mResponseHandler;
	protected String mUrl;
	private String mHost;
	private JSONObject mParams;
	private int mRequestType;
	private ResponseType mResponseType;
	private MetaData mMetaData;

	protected NcAccessToken mAccessToken;
	private String mAppId;
	private String mAppSignature;
	private int mTimeout;

	private int mMethod;
	private String mMethodString;
	/**
	 * Passed to Volley as the maximum number of retries, so the default of 0 allows a single
	 * attempt.
	 */
	private int mRetryCount = 0;

	/**
	 * One-way flag: nothing shown here resets it after setRefreshed.
	 */
	private AtomicBoolean refreshed = new AtomicBoolean( false );

	/**
	 * Static counter shared by all instances. Each constructor takes the next value (0, 1, 2,
	 * ...), and log prints it as "[id]" so the lines of one request can be matched.
	 */
	private static AtomicLong mMaxTransactionId = new AtomicLong( 0 );
	private long mTxId;

    /**
	 * @param url url
	 * @param params request parameter
	 * @param requestType request type
     * @param accessToken access token
	 */
	public BaseHttpRequest(
		int method,
		String url,
		JSONObject params,
		NcAccessToken accessToken,
		Integer requestType,
        ResponseType responseType,
		int timeout,
		Listener listener) {

		mTxId = mMaxTransactionId.getAndIncrement();
		mMethod = method;
		mUrl = url;
		mParams = params;
		// A null type defaults to jwt|header, which is 17. The params then travel inside the JWT
		// "request" claim, and no body is sent because bit 32 is clear.
		if(requestType == null)
			mRequestType = RequestType.jwt | RequestType.header;
		else
			mRequestType = requestType;

		mAccessToken = accessToken;
		mListener = listener;

		if( responseType == null ) {
			mResponseType = ResponseType.object;
		} else {
			mResponseType = responseType;
		}
		mTimeout = timeout;
		mResponseHandler = new HttpResponseHandler( this );
		// The host is fixed at construction; later environment changes do not reach this instance
		// unless setHost is called.
		mHost = NcEnvironment.get().getApiUrl();


		// The signing credentials are captured here; setAppInfo can replace them before execute.
		mAppId = NcPlatformSdk.getAppIdInternal();
		mAppSignature = NcPlatformSdk.getAppSignatureInternal();

		mResponseServerDate = null;

		// mMethodString is used only in the log-end key "METHOD|host+path". Any other value, such
		// as Volley's deprecated combined GET/POST method, gets the fallback label.
		switch(mMethod) {
			case Request.Method.POST:
				mMethodString = "POST";
				break;
			case Request.Method.DELETE:
				mMethodString = "DELETE";
				break;
			case Request.Method.GET:
				mMethodString = "GET";
				break;
			case Request.Method.PUT:
				mMethodString = "PUT";
				break;
			default:
				mMethodString = "DEPRECATED_GET_OR_POST";
		}
	}


	/**
	 * Sets the path that doApiRequest appends to the host, so it must be called before execute.
	 */
	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * 요청할 서버 주소를 변경할 때 사용.
	 * @param host 서버 주소
	 */
	public void setHost(String host) {
		mHost = host;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void setRetry(int retryCount) {
		mRetryCount = retryCount;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public void setAppInfo(String appId, String appSignature) {
		mAppId = appId;
		mAppSignature = appSignature;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public String getHost() {
		return mHost;
	}
	public Listener getListener() {
		return mListener;
	}
	public String getResponseServerDate() {
		return mResponseServerDate;
	}

	public ResponseType getResponseType() {
		return mResponseType;
	}

	public void setResponseType( ResponseType responseType ) {
		mResponseType = responseType;
	}

	public boolean isRefreshed() {
		return refreshed.get();
	}

	public void setRefreshed() {
		refreshed.set( true );
	}

	/**
	 * Hook for subclasses. It runs after the host check passes and before the request is built.
	 */
	protected void onStart(){
	}

	private long getTxId() {
		return mTxId;
	}


	/**
	 * With an empty host, the listener's onError is called synchronously with NOT_SET_SERVER_URL.
	 * Nothing is queued and no log entry is opened.
	 */
	private void executeRequestInternal(RequestQueue queue) {

		if(TextUtils.isEmpty(mHost)) {
			LogUtils.e(TAG, "Http host is not set.");
			if (mListener != null) {
				NcJSONObject errorObject = NcError.buildErrorJsonObject(NcError.Error.NOT_SET_SERVER_URL, "Http host is not set.");
				HttpResponse response = new HttpResponse(this, null, errorObject);
				mListener.onError(response);
			}
			return;
		}

		onStart();


		doApiRequest(queue, mMethod, mUrl, mParams, mAccessToken);
	}

    /**
     * The metadata must be stored before sending, because both log start and log end read
     * mMetaData.
     */
    public void execute(MetaData metadata) {
		mMetaData = metadata;
		executeRequestInternal(getRequestQueue());
	}

	public void executeMapRequest(MetaData metaData) {
		mMetaData = metaData;
		executeRequestInternal(getMapRequestQueue());
	}

	private String getApiGroupName() {
		return mHost.replaceAll(".*?//", ""); // http 혹은 ssl://등 프로토콜 제거.
	}

	@NonNull
	private StringRequest doApiRequest(@NonNull RequestQueue queue, int method, @NonNull final String url, @Nullable final JSONObject params, @NonNull final NcAccessToken authToken) {
		// Plain concatenation: a host "h" and a path "/v1/x" give "h/v1/x", so the path must
		// supply its own separator.
		final String requestUrl = mHost + url;
		StringRequest request = new StringRequest(method, requestUrl, mResponseHandler, mResponseHandler) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				// A body is sent only when params exist and bit 32 is set. For example, type 49
				// (jwt|header|body) sends params as UTF-8 JSON, while the default 17 sends an
				// empty body.
				if (params != null && hasFlagBit(RequestType.body)) {
					try {
						return params.toString().getBytes(DEFAULT_ENCODING);
					} catch (UnsupportedEncodingException e) {
						LogUtils.e(TAG, "UnsupportedEncodingException : ", e);
						return null;
					}
				}
				return null;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=UTF-8";
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					Map<String, String> headers = response.headers;
					String date = headers.get(HTTP_DATE_HEADER);
					log("parseNetworkResponse headers getDate : ", date);

					mResponseServerDate = date;
				} catch (Exception e) {
					LogUtils.e(TAG, "parseNetworkResponse Exception: ", e);
				}

				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// With the header bit, params become the JWT "request" claim; otherwise
				// buildJwtHeader gets an empty object.
				JSONObject request = hasFlagBit(RequestType.header) ? params : null;

				String authorize = null;
				// JWT is checked first, so when both auth bits are set (type 3) only the JWT is
				// sent. With neither bit set, Authorization is put as null.
				if (hasFlagBit(RequestType.jwt)) {
					authorize = HttpHelper.buildJwtHeader(authToken, request == null ? new JSONObject() : request, mAppId, mAppSignature);
				} else if (hasFlagBit(RequestType.bearer)) {
					authorize = HttpHelper.buildBearerHeader(authToken.getValue());
				}
				headers.put("Authorization", authorize);
				headers.put("charset", DEFAULT_ENCODING);
				String userAgent = HttpHelper.buildUserAgent();
				headers.put("User-Agent", userAgent);
				// Asks the server not to compress the response.
				headers.put("Accept-Encoding", "identity");
				headers.put("Accept-Language", NcPlatformSdk.getLanguageCodeInternal());

				// 인증 값은 로그에 남기지 않음
				log("API Authorization", authorize == null ? null : "<redacted>");
				log("API User-Agent", HttpHelper.buildUserAgent());
				log("API Accept-Language", NcPlatformSdk.getLanguageCodeInternal());

				// Tracing headers are added only while the console is active. The ids are random
				// on each getHeaders call.
				if(ConsoleManager.get().isActivate()) {
					headers.put("X-B3-TraceId", Utils.getRandomHexString(16));
					headers.put("X-B3-SpanId", Utils.getRandomHexString(8));
					headers.put("X-B3-Sampled", BIT_TRACE_SAMPLED);
					log("API X_B3_TRACEID", headers.get("X-B3-TraceId"));
					log("API X_B3_SPANID", headers.get("X-B3-SpanId"));
					log("API X_B3_SAMPLED", headers.get("X-B3-Sampled"));
				}

				return headers;
			}
		};

		log("API URL", requestUrl);
		log("API Method", String.valueOf(method));
		log("API Params", params == null ? "" : params.toString());

		// Builds the payload for ApiLogManager's log start, with Authorization redacted. Failures
		// are ignored, so the payload may be partial or empty.
		JSONObject logInfo = new JSONObject();
		try {
			// Calling getHeaders here builds and signs a full header set just for the log. Volley
			// calls getHeaders again when sending, so the logged trace ids can differ from those
			// actually sent.
			JSONObject logHeader = new JSONObject(request.getHeaders());
			if (!logHeader.isNull("Authorization")) logHeader.put("Authorization", "<redacted>");
			logInfo.put("header", logHeader);
			logInfo.put("body", params);
		} catch (JSONException | AuthFailureError e) {
		}

		// mLogSequenceId is set only here. onResponse passes it to npLogEnd under the same
		// isActive check.
		if (ApiLogManager.get().isActive(mMetaData)) {
			mLogSequenceId = mMetaData.nextLogSequenceId();
			ApiLogManager.get().npLogStart(mMetaData, logInfo);
		}
		// Caching is off, so every call reaches the server.
		request.setShouldCache(false);
		// A backoff of 0 keeps each attempt at the same timeout. For example, 10000 ms with a
		// retry count of 2 allows up to three attempts of 10 s each.
		request.setRetryPolicy(buildRetryPolicy(mTimeout, mRetryCount, 0.0f));
		queue.add(request);
		return request;
	}

	/**
	 * super.retry throws once the retries are used up, so the log line appears only when another
	 * attempt will follow.
	 */
	private DefaultRetryPolicy buildRetryPolicy(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
		return new DefaultRetryPolicy(timeoutMs, maxNumRetries, backoffMultiplier) {
			@Override
			public void retry(VolleyError error) throws VolleyError {
				super.retry(error);
				LogUtils.n(TAG, "DefaultRetryPolicy Retry = " + getCurrentRetryCount());
			}
		};
	}

	/**
	 * Created lazily from the application context and kept for the process.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(NcPlatformSdk.getApplicationContext());

		return mRequestQueue;
	}

	private RequestQueue getMapRequestQueue() {
		if (mMapRequestQueue == null)
			mMapRequestQueue = Volley.newRequestQueue(NcPlatformSdk.getApplicationContext());

		return mMapRequestQueue;
	}


	/**
	 * True only if every bit of flags is present. For example, with 17 (jwt|header), flag 16 gives
	 * 17&16=16, which is true, and flag 32 gives 0, which is false.
	 */
	private boolean hasFlagBit(int flags) {
		return (mRequestType & flags) == flags;
	}


	/**
	 * A non-null error wins over result. The API log entry is closed with a success flag matching
	 * the chosen branch, the listener is called, and the built response is also returned.
	 */
	public HttpResponse onResponse(@Nullable NcJSONObject result, @Nullable NcJSONObject error){
		HttpResponse response;

		if(error != null) {
			response = new HttpResponse(this, null, error);
			if (ApiLogManager.get().isActive(mMetaData)) {
				ApiLogManager.get().npLogEnd(mLogSequenceId, getApiGroupName(), mMethodString + "|" + mHost + mUrl, false, response.getError(), mMetaData);
			}
			if (mListener != null) {
				mListener.onError(response);
			}
		} else {
			response = new HttpResponse(this, result, null);
			if (ApiLogManager.get().isActive(mMetaData)) {
				ApiLogManager.get().npLogEnd(mLogSequenceId, getApiGroupName(), mMethodString + "|" + mHost + mUrl, true, response.getData(), mMetaData);
			}
			if (mListener != null) {
				mListener.onResponse(response);
			}
		}
		return response;
	}

	/**
	 * Output appears only when environment logging is on, in the form "label[txId]: value".
	 */
	public void log(String s1, String s2) {
		if(NcEnvironment.get().getCurrentEnableLog()){
			LogUtils.d(TAG, String.format("%s[%d]: %s", s1, getTxId(), s2));
		}
	}
}
