package com.sybenex.community.data.lime;

/**
 * One member's entry in a channel's user presence list, which tells who has read the messages.
 */
public class LimeMsgReadedUser {
}
