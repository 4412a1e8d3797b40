/*
 * Stand-in for facebook-share's ShareDialog. There is no Facebook app or share web here, so it
 * can show nothing (canShow is false) and a show reports an error to its callback.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(Object content, Mode mode) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook sharing is not available on this device."));
        }
    }
}
