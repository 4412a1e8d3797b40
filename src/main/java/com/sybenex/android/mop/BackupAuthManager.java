/*
 * Wraps the backup_auth server endpoints as asynchronous calls: listing the auth types, reading
 * one type's info, and start/finish pairs for authenticating with, registering and unregistering a
 * type. Each method first reads the stored session from NcPreference; if it is empty, it hands the
 * callback to logoutInternalWithCallback and sends nothing. Otherwise it builds a session access
 * token, a URL holding the encoded authType, and, for POSTs, a JSON body copied from params, then
 * executes an NcHttpRequest with meta. Success data reaches the callback through
 * NcResultBuilder.buildSuccess; errors go through checkSessionError first and reach the callback
 * only from its completion callback. The finish calls put a session value from the caller into the
 * body, separate from the stored session used as the token.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Map;
import java.util.Set;

/**
 * Lazily created singleton; the constructor is private, so get() is the only way to obtain an
 * instance.
 */
class BackupAuthManager extends BaseManager {
    private static final String TAG = "BackupAuthManager";
    /**
     * Volatile so that a thread that sees a non-null value in the unlocked check in get() also
     * sees everything the constructor wrote.
     */
    private static volatile BackupAuthManager mInstance;

    private BackupAuthManager() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, made while holding the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static BackupAuthManager get() {
        if (mInstance == null) {
            synchronized (BackupAuthManager.class) {
                if (mInstance == null) {
                    mInstance = new BackupAuthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 2차 인증을 시작한다.
     */
    void startBackupAuthAuthentication(final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        // The session is read at call time rather than cached, so a session cleared between calls
        // is noticed here.
        final String session = NcPreference.getSession();
        // TextUtils.isEmpty treats both null and the empty string as empty; meta is dereferenced
        // on this path, so it must not be null even when no request is made.
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        // For an authType whose encoded form is otp, this yields
        // /backup_auth/v1.0/my/auth_types/otp/auth;start; authType is encoded before formatting
        // rather than inserted raw.
        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/auth;start", Utils.UrlEncode(authType));
        // The stored session authenticates the request; the start steps put no separate session
        // value in the body.
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcJSONObject requestBody = new NcJSONObject();
        // A null params map gives an empty JSON body instead of an error; entries are copied one
        // at a time, in the map's iteration order.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        // The request is built and started in one expression; the outcome reaches the caller only
        // through the listener, never as a return value.
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // With a null callback the server call still runs, but its result is
                        // dropped.
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        // The error result is built only inside checkSessionError's completion
                        // callback, so that check runs before the caller hears of the failure, and
                        // the response it passes back is the one turned into the error.
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증을 완료한다.
     */
    void finishBackupAuthAuthentication(String session, final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        // storedSession is the token for the request; the session parameter is a different value
        // that goes only into the body.
        final String storedSession = NcPreference.getSession();
        if (TextUtils.isEmpty(storedSession)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        // Same URL shape as the start call, with auth;finish as the last segment, so a start call
        // and its finish call must use the same authType to reach the matching pair.
        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/auth;finish", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, storedSession);
        NcJSONObject requestBody = new NcJSONObject();
        // The caller's session is put first; params entries are put after it, so a params entry
        // keyed session is written later.
        requestBody.put("session", session);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증을 등록 시작한다.
     */
    void startBackupAuthRegistration(final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        // Registration follows the same session check and request shape as authentication; only
        // the path segment differs, register;start here.
        final String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/register;start", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcJSONObject requestBody = new NcJSONObject();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        // The body may be an empty JSON object, as when params is null; the request is still sent
        // as a POST.
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증을 등록 완료한다.
     */
    void finishBackupAuthRegistration(String session, final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        final String storedSession = NcPreference.getSession();
        if (TextUtils.isEmpty(storedSession)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/register;finish", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, storedSession);
        NcJSONObject requestBody = new NcJSONObject();
        // As in finishBackupAuthAuthentication, the caller's session goes in the body while
        // storedSession authenticates the request.
        requestBody.put("session", session);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증을 등록 해제 시작한다.
     */
    void startBackupAuthUnregistration(final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        final String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        // unregister;start is the first of a two-call sequence; finishBackupAuthUnregistration
        // posts to unregister;finish with the caller's session in the body.
        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/unregister;start", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcJSONObject requestBody = new NcJSONObject();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증을 등록 해제 완료한다.
     */
    void finishBackupAuthUnregistration(String session, final String authType, Map<String, Object> params, final NcCallback callback, final MetaData meta) {
        final String storedSession = NcPreference.getSession();
        if (TextUtils.isEmpty(storedSession)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/unregister;finish", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, storedSession);
        NcJSONObject requestBody = new NcJSONObject();
        // Same body layout as the other finish calls: session first, then each params entry.
        requestBody.put("session", session);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                requestBody.put(k, params.get(k));
            }
        }
        new NcHttpRequest(
                Request.Method.POST,
                url,
                requestBody,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 2차 인증 수단 정보를 가져온다.
     */
    void getAuthTypes(final NcCallback callback, final MetaData meta) {
        // Listing the auth types needs no authType or params, but it still requires a stored
        // session and falls back to logoutInternalWithCallback without one.
        final String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        // Fixed path with no authType in it, so there is no encoding step.
        String url = "/backup_auth/v1.0/my/auth_types";
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        // GET with a null body; there are no params to copy.
        new NcHttpRequest(
                Request.Method.GET,
                url,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            // response.getData() is passed on unchanged; shaping the success
                            // result is left to NcResultBuilder.
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }

    /**
     * 주어진 2차 인증 수단에 대한 정보를 가져온다.
     */
    void getAuthTypeInfo(final String authType, final NcCallback callback, final MetaData meta) {
        final String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(meta.getApiDomain(), callback);
            return;
        }

        // The encoded authType followed by /info; this call only reads, so it is a GET with no
        // body.
        String url = String.format("/backup_auth/v1.0/my/auth_types/%s/info", Utils.UrlEncode(authType));
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        new NcHttpRequest(
                Request.Method.GET,
                url,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
                                    // Errors use meta's API domain, the same value used for the
                                    // logout path above, so both failure routes report against the
                                    // same domain.
                                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                                }
                            }
                        }, meta);
                    }
                }
        ).execute(meta);
    }
}
