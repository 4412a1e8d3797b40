/*
 * Holds a log tag string, exposed through getTag(), and a private maximum page size of 20.
 */
package com.sybenex.community.fragment;

public final class SearchCharacterListFragmentConstants
{
    public static final String getTag() { return TAG; }

    private static final String TAG                                         = "SearchCharacterListFragment";

    private static final int pageSizeMax                                    = 20;
}
