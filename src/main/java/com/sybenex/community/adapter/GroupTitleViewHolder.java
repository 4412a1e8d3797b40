package com.sybenex.community.adapter;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * A section title row of the Lime group list; LimeGroupAdapter sets its text.
 */
public class GroupTitleViewHolder extends GroupViewHolder {

    public GroupTitleViewHolder(View itemView) {
        super(itemView);
    }
}
