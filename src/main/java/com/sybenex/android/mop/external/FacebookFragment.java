/*
 * Runs one Facebook operation picked by an action code in the fragment arguments: login with read
 * or publish permissions, a game request dialog, or a share-link dialog. onCreate starts it and
 * registers its SDK callback on one CallbackManager, which onActivityResult feeds so the callback
 * fires. Each callback first registers a matching *_FINISH internal callback that dismisses
 * progress and finishes the fragment. It then executes the operation's callback with a success
 * flag and either results or an error code. If the fragment is destroyed while the inherited
 * isFinished is false, onDestroy sends that operation's callback a user cancel.
 */
package com.sybenex.android.mop.external;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.List;

public class FacebookFragment extends BaseNcFragment {

    private static final String TAG = FacebookFragment.class.getSimpleName();

    /**
     * Argument key holding one of the four ACTION_ codes below; onCreate, onDestroy and
     * onActivityResult all switch on it.
     */
    public static final String EXTRA_ACTION = "extra_action";
    public static final int ACTION_LOGIN_WITH_READ_PERMISSIONS = 10000;
    public static final int ACTION_GAME_REQUESTS = 10001;
    public static final int ACTION_SHOW_SHARE_LINK = 10002;
    public static final int ACTION_LOGIN_WITH_PUBLISH_PERMISSIONS = 20000;

    // for request an invitation
    public static final String EXTRA_USER_FILTER = "request_filter";
    public static final String EXTRA_SHARE_CONTENT_URL = "content_url";
    /**
     * Argument key for a ShareDialog.Mode stored as a Serializable; showShareLink logs it and
     * passes it to ShareDialog.show.
     */
    public static final String EXTRA_SHARE_DIALOG_MODE = "share_dialog_node";

    /**
     * Every login and dialog callback here is registered on this one instance, and
     * onActivityResult feeds results to the same instance.
     */
    private CallbackManager mCallbackManager;
    private int mAction;

    @Override
    protected int getLayoutResId() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before the CallbackManager and any dialog are created;
        // gameRequests and showShareLink call sdkInitialize again with their own contexts.
        FacebookSdk.sdkInitialize(NcPlatformSdk.getApplicationContext());

        mCallbackManager = CallbackManager.Factory.create();

        Bundle bundle = getArguments();
        // getArguments() must be non-null. A missing EXTRA_ACTION reads as 0, which matches no
        // case, so nothing is started and onDestroy later matches no case either.
        mAction = bundle.getInt(EXTRA_ACTION);

        switch (mAction) {
            case ACTION_LOGIN_WITH_READ_PERMISSIONS: {
                logInWithReadPermissions();
            }
            break;
            case ACTION_LOGIN_WITH_PUBLISH_PERMISSIONS: {
                logInWithPublishPermissions();
            }
            break;
            case ACTION_GAME_REQUESTS: {
                String requestFilter = bundle.getString(EXTRA_USER_FILTER);
                GameRequestContent.Filters filter = null;
                // Only the exact strings "app_users" and "app_non_users" select a filter. Anything
                // else, including null, leaves filter null, so no filter is set on the request.
                if (TextUtils.equals(requestFilter, "app_users")) {
                    filter = GameRequestContent.Filters.APP_USERS;
                } else if (TextUtils.equals(requestFilter, "app_non_users")) {
                    filter = GameRequestContent.Filters.APP_NON_USERS;
                }
                gameRequests(filter);
            }
            break;
            case ACTION_SHOW_SHARE_LINK: {
                String contentUrl = bundle.getString(EXTRA_SHARE_CONTENT_URL);
                ShareDialog.Mode mode = (ShareDialog.Mode) bundle.getSerializable(EXTRA_SHARE_DIALOG_MODE);
                showShareLink(contentUrl, mode);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinished comes from BaseNcFragment. When it is false, the callback for the current
        // action is sent a user cancel; both login actions share FACEBOOK_LOGIN.
        if (isFinished) {
            /* normal case to finish */
            /* DO NOTHING */
        } else {
            switch (mAction) {
                case ACTION_LOGIN_WITH_READ_PERMISSIONS:
                case ACTION_LOGIN_WITH_PUBLISH_PERMISSIONS:
                    InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN);
                    break;
                case ACTION_GAME_REQUESTS:
                    InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.FACEBOOK_GAME_REQUESTS);
                    break;
                case ACTION_SHOW_SHARE_LINK:
                    InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.FACEBOOK_SHOW_SHARE_LINK);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the action from the arguments again rather than from mAction. Results are
        // forwarded only for the four known action codes, and the registered FacebookCallbacks
        // receive them only through this call.
        switch (getArguments().getInt(EXTRA_ACTION)) {
            case ACTION_LOGIN_WITH_READ_PERMISSIONS:
            case ACTION_LOGIN_WITH_PUBLISH_PERMISSIONS:
            case ACTION_GAME_REQUESTS:
            case ACTION_SHOW_SHARE_LINK:
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void logInWithReadPermissions() {
        LoginManager loginManager = makeLoginManager();

        // The permission lists come from FacebookBridge; both login paths go through
        // makeLoginManager and so report through the same FACEBOOK_LOGIN callback.
        loginManager.logInWithReadPermissions(getActivity(), FacebookBridge.get().getReadPermissions());
    }

    private void logInWithPublishPermissions() {
        LoginManager loginManager = makeLoginManager();
        loginManager.logInWithPublishPermissions(getActivity(), FacebookBridge.get().getPublishPermissions());
    }

    private LoginManager makeLoginManager() {
        // LoginManager is a shared singleton. Each call registers this fragment's callback on it
        // and sets audience FRIENDS and native login with fallback before the caller starts login.
        LoginManager loginManager = LoginManager.getInstance();

        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success reports (true, token string, user id); cancel reports (false,
                // USER_CANCELED code). An error clears the current access token and reports
                // (false, FACEBOOK_LOGIN_FAIL code, message or empty string).
                AccessToken accessToken = loginResult.getAccessToken();
                response(true, accessToken.getToken(), accessToken.getUserId());
            }

            @Override
            public void onCancel() {
                response(false, NcError.Error.USER_CANCELED.getErrorCode());
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "error : " + e);
                AccessToken.setCurrentAccessToken(null);

                response(false, NcError.Error.FACEBOOK_LOGIN_FAIL.getErrorCode(), null == e ? "" : e.getMessage());
            }

            private void response(Object... args) {
                // Calls showProgress(false, false) first; the game request and share flows skip
                // this step.
                showProgress(false, false);

                // Registered before FACEBOOK_LOGIN is executed, so it is already in place if that
                // callback's handler fires FACEBOOK_LOGIN_FINISH during the call. When fired, it
                // dismisses progress and finishes the fragment.
                InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH, new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        dismissProgress();
                        finish();
                        return null;
                    }
                });

                InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN, args);
            }
        });

        DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
        LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        loginManager.setDefaultAudience(defaultAudience);
        loginManager.setLoginBehavior(loginBehavior);

        return loginManager;
    }

    /**
     * Pulls the number between "facebookErrorCode:" and the next comma out of the exception
     * message: for "... facebookErrorCode: 190, ..." the substring " 190" trims to 190. Returns -1
     * when the message is empty, when the tag or the comma after it is missing, or when the text
     * is not an integer.
     */
    private int parseErrorCode(FacebookException exception) {
        int facebookErrorCode = -1;
        String exceptionMessage = exception.getMessage();
        if (TextUtils.isEmpty(exceptionMessage)) {
            return facebookErrorCode;
        }

        final String FACEBOOK_ERROR_CODE_TAG = "facebookErrorCode:";
        int startIndex = exceptionMessage.indexOf(FACEBOOK_ERROR_CODE_TAG);
        if (startIndex != -1) {
            startIndex += FACEBOOK_ERROR_CODE_TAG.length();
            int endIndex = exceptionMessage.indexOf(",", startIndex);
            if (endIndex != -1) {
                try {
                    facebookErrorCode = Integer.parseInt(exceptionMessage.substring(startIndex, endIndex).trim());
                } catch (Exception e) {
                    LogUtils.e(TAG, "parseErrorCode : " + e.getMessage());
                }
            }
        }

        return facebookErrorCode;
    }

    private void gameRequests(GameRequestContent.Filters filter) {
        FacebookSdk.sdkInitialize(NcPlatformSdk.getApplicationContext());

        GameRequestDialog gameRequestDialog = new GameRequestDialog(getActivity());
        gameRequestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String requestId = result.getRequestId();
                List<String> recipientIdList = result.getRequestRecipients();
                // Success reports (true, request id, list of recipient ids).
                response(true, requestId, recipientIdList);
            }

            @Override
            public void onCancel() {
                response(false, NcError.Error.USER_CANCELED.getErrorCode());
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "error : " + e);
                int facebookErrorCode = parseErrorCode(e);
                // Only codes 190 and 102 clear the current access token, and any other error keeps
                // it. Every error reports FACEBOOK_GAME_REQUESTS_FAIL together with the message.
                if (190 == facebookErrorCode || 102 == facebookErrorCode) {
                    AccessToken.setCurrentAccessToken(null);
                }
                response(false, NcError.Error.FACEBOOK_GAME_REQUESTS_FAIL.getErrorCode(), e.getMessage());
            }

            private void response(Object... args) {
                // Same order as the login path: the FINISH callback is registered before
                // FACEBOOK_GAME_REQUESTS runs, and it closes the fragment when fired.
                InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_GAME_REQUESTS_FINISH, new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        dismissProgress();
                        finish();
                        return null;
                    }
                });

                InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_GAME_REQUESTS, args);
            }
        });

        GameRequestContent requestContent;

        // Title and message both come from the ncmop_invite_title string resource; the two builds
        // differ only in whether setFilters is called.
        if (null == filter) {
            requestContent = new GameRequestContent.Builder()
                    .setTitle(NcPlatformSdk.getApplicationContext().getString(ResourceUtils.getStringResId(NcPlatformSdk.getApplicationContext(), "ncmop_invite_title")))
                    .setMessage(NcPlatformSdk.getApplicationContext().getString(ResourceUtils.getStringResId(NcPlatformSdk.getApplicationContext(), "ncmop_invite_title")))
                    .build();
        } else {
            requestContent = new GameRequestContent.Builder()
                    .setTitle(NcPlatformSdk.getApplicationContext().getString(ResourceUtils.getStringResId(NcPlatformSdk.getApplicationContext(), "ncmop_invite_title")))
                    .setMessage(NcPlatformSdk.getApplicationContext().getString(ResourceUtils.getStringResId(NcPlatformSdk.getApplicationContext(), "ncmop_invite_title")))
                    .setFilters(filter)
                    .build();
        }

        gameRequestDialog.show(requestContent);
    }

    /**
     * @param url : URL to share.
     */
    private void showShareLink(String url, ShareDialog.Mode dialogMode) {
        FacebookSdk.sdkInitialize(getContext());
        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtils.d(TAG, "showShareLink onSuccess PostId : %s", result.getPostId());
                // Success reports (true, post id).
                response(true, result.getPostId());
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG, "showShareLink onCancel");
                response(false, NcError.Error.USER_CANCELED.getErrorCode());
            }

            @Override
            public void onError(FacebookException e) {
                LogUtils.e(TAG, "showShareLink onError FacebookException : %s", e.toString());
                response(false, NcError.Error.FACEBOOK_SHARE_LINK_FAIL.getErrorCode(), e.getMessage());
            }

            private void response(Object... args) {
                InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_SHOW_SHARE_LINK_FINISH, new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        dismissProgress();
                        finish();
                        return null;
                    }
                });

                InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_SHOW_SHARE_LINK, args);
            }
        });

        LogUtils.d(TAG, "showShareLink mode : %s", dialogMode.toString());
        // When ShareDialog cannot show link content, failure goes straight to
        // FACEBOOK_SHOW_SHARE_LINK with a fixed message. The fragment then finishes at once,
        // without registering the FINISH callback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            shareDialog.show(linkContent, dialogMode);
        } else {
            InternalCallbackHelper.get().executeCallback(
                    InternalCallbackHelper.CallbackId.FACEBOOK_SHOW_SHARE_LINK,
                    false,
                    NcError.Error.FACEBOOK_SHARE_LINK_FAIL.getErrorCode(),
                    "Can not open ShareDialog.");
            finish();
        }
    }
}
