/*
 * Receives Volley's success and error callbacks for one BaseHttpRequest and turns each into an
 * NcJSONObject result or error passed to BaseHttpRequest.onResponse. Errors are classified by
 * VolleyError subtype and HTTP status into NcError codes, and a success body is parsed according
 * to the request's ResponseType.
 */
package com.sybenex.android.mop.apigate;

import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.utils.LogUtils;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpResponseHandler implements Response.Listener<String>, Response.ErrorListener {
	private static final String TAG = HttpResponseHandler.class.getSimpleName();
	private BaseHttpRequest mRequest;

	public HttpResponseHandler(BaseHttpRequest request) {
		this.mRequest = request;
	}

	/**
	 * Wraps the error code and message into an error object, logs it and delivers it as the
	 * request's error.
	 */
	private void onError(NcError.Error errorDescription, String error) {
		NcJSONObject errorObject = NcError.buildErrorJsonObject(errorDescription, error);

		mRequest.log("API Error", errorObject.toString());

		mRequest.onResponse(null, errorObject);
	}


	@Override
	public void onErrorResponse(VolleyError error) {

		// A null error produces no callback, so the request's listener is never called.
		if( error != null ) {
			// NoConnectionError is a subclass of NetworkError in Volley, so it must be checked
			// before NetworkError. Other VolleyError subtypes, AuthFailureError among them, fall
			// through to UNKNOWN.
			if( error instanceof NoConnectionError ) {
				onError( NcError.Error.NETWORK_NO_CONNECTION, error.getMessage() );
			} else if( error instanceof TimeoutError ) {
				onError( NcError.Error.NETWORK_TIMEOUT , error.getMessage() );
			} else if( error instanceof NetworkError ) {
				onError( NcError.Error.NETWORK_ERROR , error.getMessage() );
			} else if( error instanceof ServerError ) {
				boolean handled = false;

				if (error.networkResponse != null) {
					switch (error.networkResponse.statusCode) {
					case HttpURLConnection.HTTP_UNAVAILABLE:
						// A 503 whose "x-envoy-overloaded" header equals "true" is reported as
						// CIRCUIT_BREAKING; any other 503 is SERVICE_UNAVAILABLE.
						boolean circuitBreaking = TextUtils.equals(error.networkResponse.headers.get("x-envoy-overloaded"), "true");
						if (circuitBreaking == true) {
							onError(NcError.Error.CIRCUIT_BREAKING, error.getMessage());
						} else {
							onError(NcError.Error.SERVICE_UNAVAILABLE, error.getMessage());
						}
						handled = true;
						break;
					case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
						onError(NcError.Error.GATEWAY_TIMEOUT, error.getMessage());
						handled = true;
						break;

					case HttpURLConnection.HTTP_INTERNAL_ERROR:
						/*
						 *	내부 오류로 에러 반환시 서버에서 json 형식으로 error 내려주는 경우 처리
						 *	데이터가 json 이 아니라면 오류 처리
						 */
						String str = null;

						try {
							str = new String(error.networkResponse.data);

							mRequest.log("API Error", str);
							// A 500 with a JSON body passes that server JSON through as the error
							// object itself. A non-JSON body gives INVALID_JSON_DATA, and a
							// missing body fails inside the try and is reported as UNKNOWN.
							NcJSONObject json = new NcJSONObject(str);
							mRequest.onResponse(null, json);
						} catch (JSONException e) {
							onError(NcError.Error.INVALID_JSON_DATA, str);
						} catch (Exception e) {
							onError(NcError.Error.UNKNOWN, e.getMessage());
						}

						handled = true;
						break;
					}
				}

				// Other statuses, or a missing network response, become UNAVAILABLE_SERVER
				// carrying the raw body text, if any.
				if( !handled ) {
					String errorStr = null;
					if(error.networkResponse != null && error.networkResponse.data != null) {
						errorStr = new String(error.networkResponse.data);
					}

					onError( NcError.Error.UNAVAILABLE_SERVER, errorStr);
				}
			} else {
				onError( NcError.Error.UNKNOWN , error.getMessage() );
			}
		}
	}


	@Override
	public void onResponse(String response) {
		NcJSONObject json = null;
		try {
			mRequest.log("API Success", response);

			// An empty body counts as success with an empty object, whatever the ResponseType.
			if(TextUtils.isEmpty(response))
				json = new NcJSONObject();
			else if (mRequest.getResponseType() == BaseHttpRequest.ResponseType.object)
				json = new NcJSONObject(response);
			else {
				json = new NcJSONObject();
				JSONArray array = new JSONArray(response);
				json.put(NcJSONObject.KEY_ARRAY, array);
			}

			mRequest.onResponse(json, null);
		} catch(JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
			onError(NcError.Error.INVALID_JSON_DATA, response);
		}

	}
}
