/*
 * Holds only a private log tag constant and has no other members.
 */
package com.sybenex.community.api.lime;

public final class CustomLimeApiCallbackTag {
    private static final String TAG = "CustomLimeApiCallback";
}
