package com.sybenex.community.data.lime;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A section of the Lime group list: its title is its type's value, its items the groups in it.
 */
public class ExpandableLimeGroup extends ExpandableGroup<LimeGroup> {

    /** The sections of the list, and the row kinds they show. */
    public enum Type {
        GROUP, CHATTING, OPEN, OPEN_MOREVIEW, EMPTY;

        public String getValue() {
            return name();
        }
    }

    /** The kinds of group that a group's groupType names. */
    public enum GroupType {
        CHATTING, OPEN, OPEN_MOREVIEW;

        public String getValue() {
            return name();
        }
    }

    public ExpandableLimeGroup(String type, List<LimeGroup> items) {
        super(type, items);
    }

    public String getType() {
        return getTitle();
    }
}
