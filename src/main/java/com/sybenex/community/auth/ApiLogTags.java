/*
 * Holds one private string constant, the log tag text for auth calls.
 */
package com.sybenex.community.auth;

public final class ApiLogTags {

    private static final String TAG = "NpApiServiceCall";
}
