/*
 * Handles the server's reply to a chat-creation request from ShareActivity.shareToUserChannel. On
 * success it turns the returned Nc2ChatCreate into a local Channel, saves it, adds it to the
 * owner's list in ChannelManager2's channel map and joins its chat. It then posts a
 * JoinChannelTask to the activity's handler, which sends the shared content to the new channel. A
 * failed response does nothing.
 */
package com.sybenex.community.activity;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ChatCreateCallback implements Nc2ChatCallback<Nc2ChatCreate> {

    final ShareActivity shareActivity;
    final UserProfile owner;
    /**
     * Profiles of the chat members as ShareActivity builds them, passed unchanged to
     * ChannelFactory.
     */
    final ArrayList profileList;
    /**
     * Party members sent in the create request; ShareActivity passes this list after removing the
     * sender's own entry.
     */
    final ArrayList memberList;

    ChatCreateCallback(ShareActivity activity,UserProfile owner,ArrayList profileList,ArrayList memberList) {
        shareActivity = activity;
        this.owner = owner;
        this.profileList = profileList;
        this.memberList = memberList;
    }

    @Override
    public void onResult(Nc2ChatResponse<Nc2ChatCreate> response) {
        if (response.isSuccess()) {
            Nc2ChatCreate channel = response.result;

            final Channel newChannel = ChannelFactory.getInstance().createChannel(shareActivity, channel, owner, profileList, memberList);

            try {
                CommunityDatabase.getInstance(shareActivity.activity).getChannelDao().create(newChannel);
            } catch (SQLException e) {}
            // The map is keyed by the owner's character id; the list is created and stored on
            // first use so later lookups for this character find the new channel.
            List<Channel> channels = ChannelManager2.getChannelMap().get(owner.getCharacterId());

            if (channels == null) {
                channels = new ArrayList<>();
                ChannelManager2.getChannelMap().put(owner.getCharacterId(), channels);
            }
            channels.add(newChannel);

            HashMap<String, String> paramMap = new HashMap();
            paramMap.put("LocationId", newChannel.getLocationId());


            ChannelManager2.joinChannelChat(owner, newChannel, null);

            // Posted rather than run inline; JoinChannelTask does the cleanup, the send and the
            // toast.
            shareActivity.handler.post(new JoinChannelTask(this,newChannel));
        }
    }
}
