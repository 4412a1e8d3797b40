/*
 * Mutable box for a LimeGroup that accepts null in both the constructor and the setter, so callers
 * of getGroup must handle a missing group.
 */
package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeGroup;

public final class GroupHolder {

    @org.jetbrains.annotations.Nullable
    private LimeGroup group;

    public GroupHolder(@org.jetbrains.annotations.Nullable LimeGroup limeGroup) {
        this.group = limeGroup;
    }

    @org.jetbrains.annotations.Nullable
    public final LimeGroup getGroup() {
        return this.group;
    }

    public final void setGroup(@org.jetbrains.annotations.Nullable LimeGroup limeGroup) {
        this.group = limeGroup;
    }
}
