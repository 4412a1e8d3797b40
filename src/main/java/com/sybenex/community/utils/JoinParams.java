/*
 * Builds the parameter map sent with a join. buildWorld fills the member fields from the
 * character, and build adds the channel's location on top of them when a channel is given.
 */
package com.sybenex.community.utils;

import com.sybenex.community.channel.ActivatedMemberMapper;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.UserProfile;

import java.util.HashMap;

/**
 * The options ChannelManager2 sends with a join: who joins (the same member fields as
 * activateMember) and, for a channel, its location.
 */
public class JoinParams {

    public static HashMap<String, Object> build(UserProfile character, Channel channel) {
        HashMap<String, Object> params = buildWorld(character);
        // A null channel gives exactly the world join map from buildWorld.
        if (channel != null) {
            params.put("LocationId", channel.getLocationId());
        }
        return params;
    }

    public static HashMap<String, Object> buildWorld(UserProfile character) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("MemberType", "External");
        params.put("MemberKey", character.getCharacterId());
        // The validate app id is looked up from the character's game code, not stored on the
        // profile.
        params.put("MemberValidateAppId", GameCodeUtils.getValidateAppId(character.getGameCode()));
        params.put("MemberOwner", character.getServerId());
        params.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        return params;
    }
}
