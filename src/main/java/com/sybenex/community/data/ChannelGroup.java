/*
 * Groups Channel items under a title for the expandable RecyclerView library's ExpandableGroup,
 * adding a leader profile and a list of SelectionList game codes that can both be changed through
 * setters.
 */
package com.sybenex.community.data;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelGroup extends ExpandableGroup<Channel> implements Serializable {
    private UserProfile leader;
    /**
     * Starts empty, and setGameCodes replaces the reference, so it can end up holding null.
     */
    private ArrayList<SelectionList> gameCodes = new ArrayList<>();

    public ChannelGroup(String title, List<Channel> items) {
        super(title, items);
    }

    public UserProfile getLeader() {
        return leader;
    }

    public ArrayList<SelectionList> getGameCodes() {
        return gameCodes;
    }

    public void setLeader(UserProfile aLeader) {
        this.leader = aLeader;
    }

    public void setGameCodes(ArrayList<SelectionList> aGameCodes) {
        this.gameCodes = aGameCodes;
    }
}
