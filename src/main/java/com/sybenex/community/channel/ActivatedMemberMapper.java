/*
 * Maps a user profile to an SDK ActivatedMember, marking it External, keyed by character id and
 * validated against the app id for its game code.
 */
package com.sybenex.community.channel;

import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.UserProfile;
import com.sybenex.nc2sdk.channel.api.ActivatedMember;

public class ActivatedMemberMapper {

    public static ActivatedMember toActivatedMember(UserProfile userProfile) {
        String validateAppId = GameCodeUtils.getAppId(userProfile.getGameCode());
        ActivatedMember activatedMember = new ActivatedMember();
        activatedMember.memberType = "External";
        activatedMember.memberKey = userProfile.getCharacterId();
        activatedMember.memberValidateAppId = validateAppId;
        // The server id is turned into text by concatenation, so server 12 becomes the owner "12".
        activatedMember.memberOwner = userProfile.getServerId() + "";
        return activatedMember;
    }
}
