/*
 * Holds only a private log tag constant and has no other members.
 */
package com.sybenex.community.api.bizcall;

public final class BizApiServiceCallTag {
    private static final String TAG = "BizApiServiceCall";
}
