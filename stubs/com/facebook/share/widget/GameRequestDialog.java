/*
 * Stand-in for facebook-share's GameRequestDialog (removed from the served versions). There is no
 * Facebook app or game-request web here, so a show reports an error to its callback.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook game requests are not available on this device."));
        }
    }
}
