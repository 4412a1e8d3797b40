/*
 * Wraps each GuardianRequest call in a singleton and turns its HTTP outcome into an NcResult for
 * an NcCallback. Every method follows the same pattern: build the request with a listener, then
 * execute it with the MetaData. A response becomes buildSuccess of the response data, and an error
 * becomes buildError with the metadata's API domain and the raw response. A null callback still
 * sends the request but drops the result.
 */
package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.GuardianRequest;
import com.sybenex.android.mop.utils.NcResultBuilder;

class GuardianManager {
    private static final String TAG = GuardianManager.class.getSimpleName();

    private static volatile GuardianManager mInstance = GuardianManager.get();

    private GuardianManager() {
    }

    /**
     * Double-checked locking on the class, with the volatile field ensuring other threads see a
     * fully constructed instance.
     */
    public static GuardianManager get() {
        if (mInstance == null) {
            synchronized (GuardianManager.class) {
                if (mInstance == null) {
                    mInstance = new GuardianManager();
                }
            }
        }
        return mInstance;
    }

    void getPolicies(final NcCallback callback, final MetaData meta) {
        GuardianRequest.getPolicies(new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject obj = response.getData();
                // With a null callback the request has still been sent, and its result is simply
                // discarded.
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(obj));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    // meta is dereferenced here for its API domain, so it must be non-null
                    // whenever an error can arrive.
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }

    /**
     * The session alone is sent, and the dialog reads guardian_token from the success data.
     */
    void meetAgeLimit(String session, final NcCallback callback, final MetaData meta) {
        GuardianRequest.meetAgeLimit(session, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject obj = response.getData();
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(obj));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }

    void sendEmail(String session, String email, final NcCallback callback, final MetaData meta) {
        // Adds the SDK's internal language code to the session and address, alongside the email.
        GuardianRequest.sendEmail(session, NcPlatformSdk.getLanguageCodeInternal(), email, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject obj = response.getData();
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(obj));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }

    /**
     * Maps to GuardianRequest.verifyEmail, passing the token id from sendEmail and the typed code.
     * The dialog expects verified_guardian_email_token back.
     */
    void verifyCode(String session, String tokenId, String code, final NcCallback callback, final MetaData meta) {
        GuardianRequest.verifyEmail(session, tokenId, code, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject obj = response.getData();
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(obj));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }

    /**
     * Sends the verified email token from verifyCode, and the dialog expects guardian_token in the
     * success data.
     */
    void agree(String session, String verifyCodeToken, final NcCallback callback, final MetaData meta) {
        GuardianRequest.agree(session, verifyCodeToken, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                NcJSONObject obj = response.getData();
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(obj));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                }
            }
        }).execute(meta);
    }
}
