/*
 * Holds a private log tag constant and no other members.
 */
package com.sybenex.community.feature.previouschat;


public final class PreviousChatAdapterTag {
    private static final String TAG = "PreviousChatAdapter";
}
