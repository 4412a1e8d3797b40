/*
 * Final class holding nothing but a private log tag.
 */
package com.sybenex.community;


public final class LimeConnectConstants {

    private static final String TAG = "LimeConnectManager";
}
