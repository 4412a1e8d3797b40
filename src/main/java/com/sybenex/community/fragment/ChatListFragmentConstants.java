/*
 * Holds a single private string constant naming a log tag.
 */
package com.sybenex.community.fragment;

public final class ChatListFragmentConstants
{
    private static final String TAG                                         = "ChatListFragment";

}
