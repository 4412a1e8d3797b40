/*
 * Wraps the storage service's bucket and object endpoints as asynchronous calls whose outcome is
 * reported through an NcCallback, each result wrapped by NcResultBuilder. The add, update and
 * remove calls first read the stored session and the current account id. If both are non-empty,
 * they build the request through StorageRequest with that session and pass any failure through
 * checkSessionError before reporting it. If either is empty, nothing is sent and the callback goes
 * to logoutInternalWithCallback instead. The read calls skip that check: they build the URI path
 * themselves and send an NcHttpRequest with an APP access token, reporting errors directly. Every
 * error result uses meta.getApiDomain(), so each method dereferences the MetaData it is given.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.StorageRequest;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: the constructor is private, so the only instance is the one handed out by get().
 */
public class StorageManager extends BaseManager {

    private static final String TAG = "StorageManager";
    /**
     * volatile so that a thread seeing a non-null value in get() also sees the fully constructed
     * object, which double-checked locking relies on.
     */
    private static volatile StorageManager mInstance;

    private StorageManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static StorageManager get() {
        if (mInstance == null) {
            synchronized (StorageManager.class) {
                if (mInstance == null) {
                    mInstance = new StorageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 스토리지 버킷을 생성
     *
     * @param bucketName 버킷 이름
     * @param metaData   버킷에 등록할 메타데이터
     * @param callback   호출 결과를 전달할 콜백
     */
    void addBucket(final String bucketName, JSONObject metaData,
                   final NcCallback callback, final MetaData meta) {
        // Session and account id are read fresh on every call, so a logout between calls is
        // noticed here rather than at the server.
        String session = NcPreference.getSession();
        // Which id counts as the account depends on the environment flag; the id is only tested
        // for emptiness and is not put into the request.
        String appAccountId = NcEnvironment.get().isBasedOnUserId()
                ? UserManager.get().getUserId()
                : UserManager.get().getGameAccountId();
        // Both values must be non-empty; if either is null or empty, control goes to the else
        // branch and no request is built.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(appAccountId)) {
            NcJSONObject params = new NcJSONObject();
            // The caller's metadata is sent as the body under the "metadata" key; the bucket name
            // travels separately to StorageRequest.
            params.put("metadata", metaData);

            LogUtils.d(TAG, "addBucket params=%s", params);
            BaseHttpRequest baseRequest = StorageRequest.addBucket(params, bucketName, session,
                    new BaseHttpRequest.Listener() {
                        public void onResponse(HttpResponse response) {
                            // The data is read before the null check, so getData runs even when no
                            // callback was given.
                            NcJSONObject result = response.getData();
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            }
                        }

                        public void onError(HttpResponse response) {
                            LogUtils.d(TAG, "error %s", response);
                            // Errors go to checkSessionError first; the error reported is built
                            // from the response that checkSessionError passes to this inner
                            // callback.
                            checkSessionError(response, new CheckSessionCallback() {
                                @Override
                                public void onCompleted(HttpResponse response) {
                                    if(callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                    }
                                }
                            }, meta);
                        }
                    });
            // The MetaData given to execute is the same object later used for the error domain, so
            // one meta serves both sending and reporting.
            baseRequest.execute(meta);
        } else {
            // Taken when session or account id is empty; meta.getApiDomain() is called here too,
            // so a null meta throws on this path as well.
            logoutInternalWithCallback(meta.getApiDomain(), callback);
        }
    }

    /**
     * 버킷에 객체를 생성
     *
     * @param bucketName 버킷 이름
     * @param objectName 객체 이름
     * @param value      객체에 등록할 데이터
     * @param metaData   객체에 등록할 메타데이터
     * @param callback   호출 결과를 전달할 콜백
     */
    void addBucketObject(final String bucketName, final String objectName, final String value, JSONObject metaData,
                         final NcCallback callback, final MetaData meta) {
        String session = NcPreference.getSession();
        String appAccountId = NcEnvironment.get().isBasedOnUserId()
                ? UserManager.get().getUserId()
                : UserManager.get().getGameAccountId();
        // Same guard as addBucket: an empty session or account id skips the request and goes to
        // logoutInternalWithCallback.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(appAccountId)) {

            // Body carries both "metadata" and "value"; bucket and object names are passed to
            // StorageRequest apart from the body.
            NcJSONObject params = new NcJSONObject();
            params.put("metadata", metaData);
            params.put("value", value);

            LogUtils.d(TAG, "addBucketObject params=%s", params);
            BaseHttpRequest baseRequest = StorageRequest.addBucketObject(params, bucketName,
                    objectName, session, new BaseHttpRequest.Listener() {
                        public void onResponse(HttpResponse response) {
                            NcJSONObject result = response.getData();
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            }
                        }

                        public void onError(HttpResponse response) {
                            LogUtils.d(TAG, "error %s", response);
                            // As in addBucket, the error is reported only after checkSessionError
                            // hands a response to the inner callback.
                            checkSessionError(response, new CheckSessionCallback() {
                                @Override
                                public void onCompleted(HttpResponse response) {
                                    if(callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                    }
                                }
                            }, meta);
                        }
                    });
            baseRequest.execute(meta);
        } else {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
        }
    }

    /**
     * 스토리지 버킷을 조회한다.
     *
     * @param bucketName 버킷 이름
     * @param callback   호출 결과를 전달할 콜백
     */
    void getBucket(final String bucketName, final NcCallback callback, final MetaData meta) {
        // The bucket name is run through Utils.UrlEncode before it is placed into the path
        // segment.
        String uriPath = String.format("/storage/v1.0/buckets/%s", Utils.UrlEncode(bucketName));

        // Reads use an APP token and never check the session, so they are sent even when the
        // session or account id is empty.
        NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);

        NcHttpRequest baseRequest = new NcHttpRequest(Request.Method.GET, uriPath, null, token,
                new BaseHttpRequest.Listener() {
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            NcJSONObject result = new NcJSONObject();

                            try {
                                // The response data is cast to JSONObject; a null or unexpected
                                // value throws and lands in the catch below.
                                JSONObject data = (JSONObject) response.getData();
                                // Only the "metadata" key is kept, re-parsed from its string form;
                                // a missing key makes get throw JSONException, and metadata that
                                // is not object text fails to parse, both giving
                                // INVALID_JSON_DATA. Metadata stored as the string "{\"a\":1}"
                                // parses into the object {"a":1}.
                                result.put("metadata", new JSONObject(data.get("metadata").toString()));
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Exception : ", e);
                                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                        NcError.Error.INVALID_JSON_DATA));
                                // The return stops the success callback from also firing after the
                                // error was reported.
                                return;
                            }

                            callback.onCompleted(NcResultBuilder.buildSuccess(result));
                        }
                    }

                    // Read errors are reported straight away, without checkSessionError.
                    public void onError(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                        }
                    }
                });
        baseRequest.execute(meta);
    }

    /**
     * 스토리지 버킷의 객체를 조회한다.
     *
     * @param bucketName 버킷 이름
     * @param objectName 객체 이름
     * @param callback   호출 결과를 전달할 콜백
     */
    void getBucketObject(final String bucketName, final String objectName, final NcCallback callback, final MetaData meta) {
        // Both names are encoded separately, giving the path
        // /storage/v1.0/buckets/{bucket}/objects/{object}.
        String uriPath = String.format("/storage/v1.0/buckets/%s/objects/%s",
                Utils.UrlEncode(bucketName), Utils.UrlEncode(objectName));

        NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);

        NcHttpRequest baseRequest = new NcHttpRequest(Request.Method.GET, uriPath, null, token,
                new BaseHttpRequest.Listener() {
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            NcJSONObject result;

                            try {
                                // A failure reading the data is reported as INVALID_JSON_DATA.
                                result = response.getData();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Exception : ", e);
                                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                        NcError.Error.INVALID_JSON_DATA));
                                return;
                            }
                            // Unlike getBucket, the whole response data is passed through
                            // unchanged.
                            callback.onCompleted(NcResultBuilder.buildSuccess(result));
                        }
                    }

                    public void onError(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                        }
                    }
                });
        baseRequest.execute(meta);
    }

    /**
     * 버킷에 포함된 객체를 목록을 조회한다.
     *
     * @param bucketName 버킷 이름
     * @param offset     조회할 객체 목록의 오프셋
     * @param count      조회할 객체 목록의 개수
     * @param callback   호출 결과를 전달할 콜백
     */
    void getBucketObjects(final String bucketName, int offset, int count,
                          final NcCallback callback, final MetaData meta) {
        // Count comes before offset in the query; offset 20 and count 10 give
        // "…/objects?count=10&offset=20". Values are not range-checked, so negatives are sent as
        // they are.
        String uriPath = String.format("/storage/v1.0/buckets/%s/objects?count=%s&offset=%s",
                Utils.UrlEncode(bucketName), count, offset);

        NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);

        NcHttpRequest baseRequest = new NcHttpRequest(Request.Method.GET, uriPath, null, token,
                new BaseHttpRequest.Listener() {
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            NcJSONObject result;
                            try {
                                result = response.getData();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Exception : ", e);
                                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                        NcError.Error.INVALID_JSON_DATA));
                                return;
                            }
                            // The response data is handed on as the result without reshaping.
                            callback.onCompleted(NcResultBuilder.buildSuccess(result));
                        }
                    }

                    public void onError(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                        }
                    }
                });
        baseRequest.execute(meta);
    }

    /**
     * 여러 버킷의 객체를 조회한다.
     *
     * @param bucketObjectNames 버킷 이름과 객체 이름 목록
     * @param callback          호출 결과를 전달할 콜백
     */
    void getMultipleBucketObjects(final JSONArray bucketObjectNames, final NcCallback callback,
									final MetaData meta) {
		// All requested pairs go into one GET as repeated bucket_name/object_name query parameters
		// after the ";multi?" path.
		StringBuilder sb = new StringBuilder("/storage/v1.0/buckets/objects;multi?");
		// Two entries {bucket_name:"a",object_name:"x"} and {bucket_name:"b",object_name:"y"}
		// build "…;multi?bucket_name=a&object_name=x&bucket_name=b&object_name=y". An empty array
		// leaves the path ending in "?" and the request is still sent.
		for (int idx = 0; idx < bucketObjectNames.length(); idx++) {
			JSONObject param;
			try {
				// Any element that is not a JSON object aborts the whole call with
				// INVALID_PARAMETER before anything is sent; the return happens even when there is
				// no callback.
				param = bucketObjectNames.getJSONObject(idx);
			} catch (JSONException e) {
				if (callback != null) {
					callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
							NcError.Error.INVALID_PARAMETER));
				}
				return;
			}

			// optString yields "" for a missing key, so an entry without a name is sent with an
			// empty value rather than rejected.
			sb.append("bucket_name=").append(Utils.UrlEncode(param.optString("bucket_name")));
            sb.append("&object_name=").append(Utils.UrlEncode(param.optString("object_name")));

            // The "&" goes only between pairs, so the path never ends with a trailing separator.
            if (idx < bucketObjectNames.length() - 1) {
                sb.append("&");
            }
        }

        String uriPath = sb.toString();

        NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);

        // This constructor takes a response type; with ResponseType.array the top-level array is
        // read back from the data under NcJSONObject.KEY_ARRAY.
        BaseHttpRequest baseRequest = new NcHttpRequest(Request.Method.GET, uriPath, null, token,
                null, BaseHttpRequest.ResponseType.array, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (callback != null) {
                    NcJSONObject result = new NcJSONObject();
                    try {
                        // If that key is absent, optJSONArray returns null and the length call
                        // below throws, which the catch reports as INVALID_RESPONSE_DATA.
                        JSONArray resultArray = ((JSONObject) response.getData()).optJSONArray(NcJSONObject.KEY_ARRAY);
                        LogUtils.d(TAG, "%s", resultArray);
                        // Values are matched to requests by position, so the server must return
                        // exactly one value per requested pair; any count mismatch fails the whole
                        // call.
                        if (bucketObjectNames.length() != resultArray.length()) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                    NcError.Error.INVALID_RESPONSE_DATA));
                            return;
                        }
                        JSONArray objectArray = new JSONArray();
                        // Each output entry pairs the i-th request's names with the i-th value, so
                        // the server's order must follow the query order.
                        for (int i = 0; i < resultArray.length(); i++) {
                            NcJSONObject object = new NcJSONObject();
                            String bucketName = bucketObjectNames.getJSONObject(i).optString("bucket_name");
                            String objectName = bucketObjectNames.getJSONObject(i).optString("object_name");

                            object.put("bucket_name", bucketName);
                            object.put("object_name", objectName);
                            // The value is stored as a string: an object value {"k":1} becomes the
                            // text "{\"k\":1}", and a JSON null becomes "null".
                            object.put("value", resultArray.get(i).toString());
                            objectArray.put(object);
                        }
                        // All entries go under "objects", in the same order as the request array.
                        result.put("objects", objectArray);
                    } catch (Exception e) {
                        // Any failure while reshaping, including a non-object element at index i,
                        // is reported as INVALID_RESPONSE_DATA, not the INVALID_JSON_DATA used by
                        // the other reads.
                        LogUtils.e(TAG, "Exception : ", e);
                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                NcError.Error.INVALID_RESPONSE_DATA));
                        return;
                    }
                    callback.onCompleted(NcResultBuilder.buildSuccess(result));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        });
        baseRequest.execute(meta);
    }

    /**
     * 스토리지 버킷의 목록을 조회한다.
     *
     * @param offset   조회할 버킷 목록의 오프셋
     * @param count    조회할 버킷 목록의 개수
     * @param callback 호출 결과를 전달할 콜백
     */
    void getBuckets(int offset, int count, final NcCallback callback, final MetaData meta) {
        // String.valueOf gives the same decimal text that %s would give for an int; count precedes
        // offset, e.g. count 5 and offset 0 give "buckets?count=5&offset=0".
        String uriPath = String.format("/storage/v1.0/buckets?count=%s&offset=%s", String.valueOf(count),
                String.valueOf(offset));
        NcAccessToken token = new NcAccessToken(NcAccessToken.Type.APP, null);

        NcHttpRequest baseRequest = new NcHttpRequest(Request.Method.GET, uriPath, null, token,
                new BaseHttpRequest.Listener() {
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            NcJSONObject result;
                            try {
                                // The bucket list is returned exactly as the response data holds
                                // it.
                                result = response.getData();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Exception : ", e);
                                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(),
                                        NcError.Error.INVALID_JSON_DATA));
                                return;
                            }
                            callback.onCompleted(NcResultBuilder.buildSuccess(result));
                        }
                    }

                    public void onError(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                        }
                    }
                });
        baseRequest.execute(meta);
    }

    /**
     * 등록되어 있는 버킷을 삭제
     *
     * @param bucketName 버킷 이름
     * @param callback   호출 결과를 전달할 콜백
     */
    void removeBucket(final String bucketName, final NcCallback callback,
                      final MetaData meta) {
        String session = NcPreference.getSession();
        String appAccountId = NcEnvironment.get().isBasedOnUserId()
                ? UserManager.get().getUserId()
                : UserManager.get().getGameAccountId();
        // Same session and account guard as the other writes; a delete sends no body, only the
        // bucket name and session.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(appAccountId)) {
            BaseHttpRequest baseRequest = StorageRequest.removeBucket(bucketName, session,
                    new BaseHttpRequest.Listener() {
                        public void onResponse(HttpResponse response) {
                            NcJSONObject result = response.getData();
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            }
                        }

                        public void onError(HttpResponse response) {
                            LogUtils.d(TAG, "error %s", response);
                            // On failure the session is checked first, and the callback then
                            // receives the error built from the response checkSessionError
                            // returns.
                            checkSessionError(response, new CheckSessionCallback() {
                                @Override
                                public void onCompleted(HttpResponse response) {
                                    if(callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                    }
                                }
                            }, meta);
                        }
                    });
            baseRequest.execute(meta);
        } else {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
        }
    }

    /**
     * 버킷에 등록된 객체를 삭제
     *
     * @param bucketName 버킷 이름
     * @param objectName 객체 이름
     * @param callback   호출 결과를 전달할 콜백
     */
    void removeBucketObject(final String bucketName, final String objectName,
                            final NcCallback callback, final MetaData meta) {
        String session = NcPreference.getSession();
        String appAccountId = NcEnvironment.get().isBasedOnUserId()
                ? UserManager.get().getUserId()
                : UserManager.get().getGameAccountId();
        // Both names and the session go to StorageRequest; an empty session or account id skips
        // the delete and goes to logoutInternalWithCallback.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(appAccountId)) {
            BaseHttpRequest baseRequest = StorageRequest.removeBucketObject(bucketName, objectName,
                    session, new BaseHttpRequest.Listener() {
                        public void onResponse(HttpResponse response) {
                            NcJSONObject result = response.getData();
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            }
                        }

                        public void onError(HttpResponse response) {
                            LogUtils.d(TAG, "error %s", response);
                            // Error handling matches removeBucket: checkSessionError first, then
                            // the error result.
                            checkSessionError(response, new CheckSessionCallback() {
                                @Override
                                public void onCompleted(HttpResponse response) {
                                    if(callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                    }
                                }
                            }, meta);
                        }
                    });
            baseRequest.execute(meta);
        } else {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
        }
    }

    /**
     * 스토리지 버킷의 객체를 갱신
     *
     * @param bucketName 버킷 이름
     * @param objectName 객체 이름
     * @param value      객체에 등록할 데이터
     * @param expiration 객체 만료 기간 (음수이면 보내지 않음)
     * @param callback   호출 결과를 전달할 콜백
     */
    void updateBucketObject(final String bucketName, final String objectName, final String value,
                            int expiration, final NcCallback callback, final MetaData meta) {
        String session = NcPreference.getSession();
        String appAccountId = NcEnvironment.get().isBasedOnUserId()
                ? UserManager.get().getUserId()
                : UserManager.get().getGameAccountId();
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(appAccountId)) {
            // Unlike addBucketObject, the update body carries no metadata, only the value and an
            // optional expiration.
            NcJSONObject params = new NcJSONObject();
            params.put("value", value);
            // A negative expiration leaves the key out of the body, while zero is sent: -1 gives
            // {"value":…} and 0 gives {"value":…,"expiration":0}.
            if (expiration >= 0) {
                params.put("expiration", expiration);
            }

            LogUtils.d(TAG, "updateBucketObject params=%s", params);
            BaseHttpRequest baseRequest = StorageRequest.updateBucketObject(params, bucketName,
                    objectName, session, new BaseHttpRequest.Listener() {
                        public void onResponse(HttpResponse response) {
                            NcJSONObject result = response.getData();
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            }
                        }

                        public void onError(HttpResponse response) {
                            LogUtils.d(TAG, "error %s", response);
                            // As with the other writes, the error reaches the callback only
                            // through checkSessionError's inner callback.
                            checkSessionError(response, new CheckSessionCallback() {
                                @Override
                                public void onCompleted(HttpResponse response) {
                                    if(callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                    }
                                }
                            }, meta);
                        }
                    });
            baseRequest.execute(meta);
        } else {
            // An empty session or account id skips the update and passes the callback to
            // logoutInternalWithCallback.
            logoutInternalWithCallback(meta.getApiDomain(), callback);
        }
    }
}
