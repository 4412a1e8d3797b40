/*
 * Fetches the player's Facebook friends who also play this game from the platform server, and
 * opens the Facebook game-request dialog for inviting friends. Each entry point first checks that
 * a platform session exists. It then packs its arguments into a FriendRequestInfo and runs a chain
 * of Operators: FacebookAuthManager's shared access-token step, a token check, and then either the
 * friends request or the invitation dialog. Both entry points can also be reached through the
 * internal callback that the singleton registers when it is first created. Results and errors are
 * returned through the caller's NcCallback.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.external.FacebookBridge;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.Operator;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookFriendManager extends BaseManager {
    private final static String TAG = FacebookFriendManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in get() never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile FacebookFriendManager mInstance;

    private FacebookFriendManager() {
        // Instance field initializers run before the constructor body, so internalCallback is
        // already assigned here. This registration happens only once, when get() first builds the
        // singleton.
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_FRIEND, internalCallback);
    }
    /**
     * Double-checked locking: the unsynchronized null check keeps later calls cheap, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static FacebookFriendManager get() {
        if (mInstance == null) {
            synchronized (FacebookFriendManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookFriendManager();
                }
            }
        }
        return mInstance;
    }

    private InternalCallback internalCallback = new InternalCallback() {
        @Override
        public Object callback(Object... object) {
            // The first argument is an action code that selects the entry point, and the remaining
            // arguments are read by position. A caller that passes other types gets a
            // ClassCastException, an unknown code does nothing, and the method always returns
            // null.
            int action = (int) object[0];
            switch(action) {
                // Expected layout: action, Activity, user id String, page index, page size,
                // NcCallback, MetaData. It routes to the overload of getFacebookFriends that takes
                // a user id.
                case 10101 : {
                    Activity activity = (Activity) object[1];
                    String userId = (String) object[2];
                    int pageIndex = (int) object[3];
                    int pageSize = (int) object[4];
                    NcCallback callback = (NcCallback) object[5];
                    MetaData md = (MetaData) object[6];
                    getFacebookFriends(activity, userId, pageIndex, pageSize, callback, md);
                }   break;
                // Expected layout: action, Activity, filter String, NcCallback, MetaData.
                case 10102 : {
                    Activity activity = (Activity) object[1];
                    String filter = (String) object[2];
                    NcCallback callback = (NcCallback) object[3];
                    MetaData md = (MetaData) object[4];
                    showFacebookFriendsForInvitation(activity, filter, callback, md);
                }   break;

            }
            return null;
        }
    };

    /**
     * Carries one request's state through the operator chain. The access token, callback, meta,
     * activity, user id and auth provider come from the parent class; pageIndex and pageSize are
     * used only for the friends list, and filter only for the invitation dialog.
     */
    public class FriendRequestInfo extends FacebookAuthManager.CheckAssociatedAccountInfo {
        public int pageIndex;
        public int pageSize;
        public String filter;
    }

    final Operator checkFacebookAccessToken = new Operator() {
        @Override
        public void perform(Object... objects) {
            LogUtils.d(TAG, "Operator(checkFacebookAccessToken)");
            FriendRequestInfo friendRequestInfo = (FriendRequestInfo) objects[0];
            // An empty token ends the chain with INVALID_SESSION only when a callback is set. With
            // no callback, the request still continues to the next operator.
            if (TextUtils.isEmpty(friendRequestInfo.accessToken)) {
                if (friendRequestInfo.callback != null) {
                    friendRequestInfo.callback.onCompleted(NcResultBuilder.buildError(friendRequestInfo.meta.getApiDomain(), NcError.Error.INVALID_SESSION, "facebook_access_token is null."));
                    return;
                }
            }
            nextOperator.perform(friendRequestInfo);
        }
    };

    final Operator getFacebookFriends = new Operator() {
        @Override
        public void perform(Object... object) {
            LogUtils.d(TAG, "Operator(getFacebookFriends)");
            final FriendRequestInfo friendRequestInfo = (FriendRequestInfo) object[0];
            // For example, pageIndex 1 and pageSize 20 end the path with
            // "page_index=1&page_size=20". The Facebook access token is appended as a further
            // query parameter below.
            String apiPath = String.format("/friends/v1.0/%s/%s/friends?app_id=%s&page_index=%d&page_size=%d",
                    NcPreference.getGameAccountId(),
                    friendRequestInfo.authProvider.getCode(),
                    NcPlatformSdk.getAppIdInternal(),
                    friendRequestInfo.pageIndex,
                    friendRequestInfo.pageSize);
            // The platform session token authenticates the HTTP request itself, while the Facebook
            // token goes only in the query string.
            final String accessToken = NcPreference.getSession();
            final NcAccessToken ncAccessToken = new NcAccessToken(NcAccessToken.Type.SESSION, accessToken);
            NcJSONObject requestBody = new NcJSONObject();
            apiPath = String.format("%s&access_token=%s", apiPath, friendRequestInfo.accessToken);
            NcHttpRequest httpRequest = new NcHttpRequest(Request.Method.GET, apiPath, requestBody, ncAccessToken, new BaseHttpRequest.Listener() {

                @Override
                public void onResponse(HttpResponse httpResponse) {
                    JSONObject data = httpResponse.getData();
                    NcJSONObject resultJson = new NcJSONObject();
                    JSONArray friendList  = new JSONArray();
                    JSONArray list  = data.optJSONArray("game_friends");
                    try {
                        // optInt yields 0 when total_count is absent. The count is copied as
                        // reported, even when the list is missing or holds a different number of
                        // entries.
                        int total = data.optInt("total_count");
                        resultJson.put("total_count", total);
                        // Only three fields are kept for each friend. A zero total or a missing
                        // array leaves game_friends as an empty array rather than absent.
                        if (total > 0 && list != null) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = list.optJSONObject(i);
                                JSONObject friendData = new JSONObject();
                                friendData.put("game_account_id", object.optString("game_account_id"));
                                friendData.put("external_friend_image_uri", object.optString("external_friend_image_uri"));
                                friendData.put("external_friend_user_alias", object.optString("external_friend_user_alias"));
                                friendList.put(friendData);
                            }
                        }
                        resultJson.put("game_friends", friendList);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException : ", e);
                    }
                    if (friendRequestInfo.callback != null) {
                        friendRequestInfo.callback.onCompleted(NcResultBuilder.buildSuccess(resultJson));
                    }
                }

                @Override
                public void onError(final HttpResponse httpResponse) {
                    checkSessionError(httpResponse, new CheckSessionCallback() {
                        @Override
                        public void onCompleted(HttpResponse httpResponse) {
                            // checkSessionError runs first. For error code 4070 or 4071 the
                            // Facebook bridge is logged out before the error is passed to the
                            // caller.
                            int error = httpResponse.getError().optInt("error");
                            if (error == 4070 || error == 4071) {
                                FacebookBridge.get().logout();
                            }
                            if (friendRequestInfo.callback != null) {
                                friendRequestInfo.callback.onCompleted(NcResultBuilder.buildError(friendRequestInfo.meta.getApiDomain(), httpResponse));
                            }
                        }
                    }, friendRequestInfo.meta);
                }
            });
            httpRequest.execute(friendRequestInfo.meta);
        }
    };

    final Operator showFacebookFriendsForInvitation = new Operator() {
        @Override
        public void perform(Object... object) {
            LogUtils.d(TAG, "Operator(showFacebookFriendsForInvitation)");
            final FriendRequestInfo friendRequestInfo = (FriendRequestInfo) object[0];
            // The result listener must be registered before the dialog opens, because the dialog
            // reports back only through this callback id. Each call replaces the listener with one
            // bound to the current request.
            InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_GAME_REQUESTS, new InternalCallback() {
                @Override
                public Object callback(Object... arguments) {
                    // The finish signal is sent first, so it fires whether the dialog succeeded or
                    // failed.
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_GAME_REQUESTS_FINISH);
                    // On success the arguments are: true, a request id, and the list of Facebook
                    // user ids invited. These become "request_id" and the "to" array.
                    boolean isSucceed = (boolean) arguments[0];
                    if (isSucceed) {
                        if (friendRequestInfo.callback != null) {
                            String requestId = (String) arguments[1];
                            List<String> facebookUserIds = (List<String>) arguments[2];
                            NcJSONObject responseData = new NcJSONObject();
                            responseData.put("request_id", requestId);
                            responseData.put("to", new JSONArray(facebookUserIds));
                            friendRequestInfo.callback.onCompleted(NcResultBuilder.buildSuccess(responseData));
                        }
                    } else {
                        if (friendRequestInfo.callback != null) {
                            int internalError = (int) arguments[1];
                            String errorMessage = null;
                            // On failure the arguments are: false, an internal error code, and an
                            // optional message. An empty or absent message falls back to the
                            // error's default text.
                            if (arguments.length >= 3) {
                                errorMessage = (String) arguments[2];
                            }
                            if (TextUtils.isEmpty(errorMessage)) {
                                friendRequestInfo.callback.onCompleted(NcResultBuilder.buildError(friendRequestInfo.meta.getApiDomain(), NcError.Error.getError(internalError)));
                            } else {
                                friendRequestInfo.callback.onCompleted(NcResultBuilder.buildError(friendRequestInfo.meta.getApiDomain(), NcError.Error.getError(internalError), errorMessage));
                            }
                        }
                        // A failed dialog clears this operator's next link, so nothing chained
                        // after it stays attached.
                        nextOperator = null;
                    }
                    return null;
                }
            });
            FacebookBridge.get().gameRequests(friendRequestInfo.activity, friendRequestInfo.filter);
        }
    };

    /**
     * Request to MOP Platform Server to get friend list
     *
     * @param facebookUserId
     * @param pageIndex
     * @param pageSize
     */
    @Deprecated
    void getFacebookFriends(Activity a, String facebookUserId, int pageIndex, int pageSize, NcCallback callback, MetaData meta) {
        // Without a platform session the chain never starts. The user is logged out internally and
        // the callback receives that result.
        if (TextUtils.isEmpty(NcPreference.getSession())) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }
        // Only this overload requires a user id. The callback here is invoked without a null
        // check, unlike the callbacks inside the operators.
        if (TextUtils.isEmpty(facebookUserId)) {
            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER, "facebookUserId cannot be null or empty"));
            return;
        }
        FriendRequestInfo friendRequestInfo = new FriendRequestInfo();
        friendRequestInfo.userId = facebookUserId;
        friendRequestInfo.meta = meta;
        friendRequestInfo.activity = a;
        friendRequestInfo.authProvider = NcAuthProvider.Facebook;
        friendRequestInfo.callback = callback;
        friendRequestInfo.pageIndex = pageIndex;
        friendRequestInfo.pageSize = pageSize;

        // The chain is rebuilt on FacebookAuthManager's shared operator on every call, so it must
        // be set before perform. Otherwise the access-token step would pass control to whatever
        // operator the previous call attached.
        FacebookAuthManager.get().getFacebookAccessToken
                .setNext(checkFacebookAccessToken)
                .setNext(getFacebookFriends);
        FacebookAuthManager.get().getFacebookAccessToken.perform(friendRequestInfo);
    }

    /**
     * Request to Facebook Server to show Facebook friends list to Game User.
     *
     * @param a Activity to request Facebook API
     * @param friendId filter passed to the Facebook game request dialog
     */
    void showFacebookFriendsForInvitation(Activity a, String friendId, NcCallback callback, MetaData meta) {
        if (TextUtils.isEmpty(NcPreference.getSession())) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }
        FriendRequestInfo friendRequestInfo = new FriendRequestInfo();
        friendRequestInfo.meta = meta;
        friendRequestInfo.activity = a;
        friendRequestInfo.authProvider = NcAuthProvider.Facebook;
        friendRequestInfo.callback = callback;
        // The friendId parameter is passed unchanged as the game-request dialog filter. No user id
        // or paging is set for this flow.
        friendRequestInfo.filter = friendId;
        FacebookAuthManager.get().getFacebookAccessToken
                .setNext(checkFacebookAccessToken)
                .setNext(showFacebookFriendsForInvitation);
        FacebookAuthManager.get().getFacebookAccessToken.perform(friendRequestInfo);
    }

    /**
     * Request to MOP Platform Server to get friends list that playing same game, have same facebook users.
     *
     * @param a Activity to request Facebook API
     * @param callback NcCallback to send result
     */
    void getFacebookFriends(Activity a, int pageIndex, int pageSize, NcCallback callback, MetaData meta) {
        // Same flow as the deprecated overload, but without a user id check or a userId field. The
        // friends request relies only on the stored game account id and the Facebook token.
        if (TextUtils.isEmpty(NcPreference.getSession())) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }
        FriendRequestInfo friendRequestInfo = new FriendRequestInfo();
        friendRequestInfo.meta = meta;
        friendRequestInfo.activity = a;
        friendRequestInfo.authProvider = NcAuthProvider.Facebook;
        friendRequestInfo.callback = callback;
        friendRequestInfo.pageIndex = pageIndex;
        friendRequestInfo.pageSize = pageSize;

        // Rewired here for the same reason as in the other entry points, so the access-token step
        // leads to the friends request.
        FacebookAuthManager.get().getFacebookAccessToken
                .setNext(checkFacebookAccessToken)
                .setNext(getFacebookFriends);
        FacebookAuthManager.get().getFacebookAccessToken.perform(friendRequestInfo);
    }
}
