package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeGroup;

/**
 * Posted on the EventBus when a Lime group has been created, so the lists that show groups take
 * it in.
 */
public class GroupEvent {
    private final LimeGroup group;

    public GroupEvent(LimeGroup group) {
        this.group = group;
    }

    public LimeGroup getGroup() {
        return group;
    }
}
