/*
 * Builds the cloud storage requests of the API gate: adding and removing buckets, and adding,
 * updating and removing a bucket's objects. Names are URL-encoded before they are formatted into
 * the path. Each request is signed with a new session token, and the removals send no body.
 */
package com.sybenex.android.mop.apigate.requests;

import com.android.volley.Request;
import com.sybenex.android.mop.NcAccessToken;
import com.sybenex.android.mop.NcHttpRequest;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.apigate.BaseHttpRequest.Listener;
import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * Builds the cloud storage requests of the API gate (buckets and their objects), under the
 * user's session. Names are URL-encoded into the path.
 */
public class StorageRequest {

  /**
   * Builds a new token for each request; none is cached between calls.
   */
  private static NcAccessToken token(String session) {
    return new NcAccessToken(NcAccessToken.Type.SESSION, session);
  }

  private static String bucketUrl(String bucketName) {
    // Form encoding turns "my bucket/a" into "my+bucket%2Fa", so a slash in a name cannot add a
    // path segment; a null name becomes the empty string.
    return String.format(Apis.STORAGE_MODIFY_BUCKET, Utils.UrlEncode(bucketName));
  }

  private static String objectUrl(String bucketName, String objectName) {
    // The bucket and object names are encoded separately and passed to the format in that order.
    return String.format(Apis.STORAGE_MODIFY_BUCKET_OBJECT, Utils.UrlEncode(bucketName), Utils.UrlEncode(objectName));
  }

  public static NcHttpRequest addBucket(NcJSONObject params, String bucketName, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.POST, bucketUrl(bucketName), params, token(session), listener);
  }

  public static NcHttpRequest removeBucket(String bucketName, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.DELETE, bucketUrl(bucketName), null, token(session), listener);
  }

  public static NcHttpRequest addBucketObject(NcJSONObject params, String bucketName, String objectName, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.POST, objectUrl(bucketName, objectName), params, token(session), listener);
  }

  public static NcHttpRequest updateBucketObject(NcJSONObject params, String bucketName, String objectName, String session, Listener listener) {
    // Same URL as addBucketObject; only the method differs, PUT instead of POST.
    return new NcHttpRequest(Request.Method.PUT, objectUrl(bucketName, objectName), params, token(session), listener);
  }

  public static NcHttpRequest removeBucketObject(String bucketName, String objectName, String session, Listener listener) {
    return new NcHttpRequest(Request.Method.DELETE, objectUrl(bucketName, objectName), null, token(session), listener);
  }
}
