package com.sybenex.community.callback;

/**
 * The chat server ended the user's session; type is the reason it gave.
 */
public class UserLogoutEvent {
    private final int type;

    public UserLogoutEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
