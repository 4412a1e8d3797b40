package com.sybenex.community.callback;

import android.content.Intent;

/**
 * An activity result, passed on by MainActivity to the fragments that asked for it.
 */
public class ActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
