/*
 * Carries the group as LimeSocketListener converts it, with the receiver's group user id. The
 * field is final and set once.
 */
package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeGroup;

/**
 * The user left a Lime group.
 */
public class LimeGroupLeaveEvent {
    private final LimeGroup group;

    public LimeGroupLeaveEvent(LimeGroup group) {
        this.group = group;
    }

    public LimeGroup getGroup() {
        return group;
    }
}
