/*
 * Holds only a private log tag constant and declares nothing else.
 */
package com.sybenex.community.activity;

public final class InviteOpenChannelTags {

    private static final String TAG = "LimeInviteOpenChannelActivity";
}
