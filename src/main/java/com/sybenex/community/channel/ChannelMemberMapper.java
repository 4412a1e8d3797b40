/*
 * Converts between user profiles, local ChannelMemberDB rows and SDK Member objects. The game
 * code, or the profile's character type, chooses which profile subtype is built or read:
 * GameChannelUtils calls back one method per game, and only the Linm, Bns and Aion branches copy
 * class data here. fillChannelMember writes a profile into a row, convertDbMembers reads rows back
 * into profiles, and convertChannelMembers parses each member's character JSON. The shared fields
 * are copied by copyDbFields and copyMemberFields after the subtype-specific ones.
 */
package com.sybenex.community.channel;

import android.text.TextUtils;

import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ChannelListenerDefaults;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMemberDB;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.nc2sdk.channel.api.Member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMemberMapper {

    /**
     * Log tag, used directly in copyMemberFields and through getTag inside the anonymous
     * callbacks.
     */
    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    public ChannelMemberMapper() {
    }


    /**
     * p must not be null. A non-null row is updated in place, so any field not written below keeps
     * its earlier value; otherwise a new row is created. Common fields go first, then the listener
     * fills class fields for the character type that GameChannelUtils reports, then memo and game
     * code.
     */
    public static ChannelMemberDB fillChannelMember(
        UserProfile p, String channelId, ChannelMemberDB cMember, String gameCode
    ) {
        final ChannelMemberDB target = (null == cMember) ? new ChannelMemberDB() : cMember;
        target.setChannelId(channelId);
        target.setServerId(p.getServerId());
        target.setServerName(p.getServerName());
        target.setAccountId(p.getAccountId());
        target.setCharacterId(p.getCharacterId());
        target.setName(p.getName());
        GameChannelUtils.dispatchTypedChannel(p, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 character) {
                target.setGameClass(character.getGameClass());
                target.setGameClassName(character.getGameClassName());
            }

            @Override
            public void onCharacterDetail(CharacterDetail character) {
                target.setClassId(character.getClassId());
                target.setUserId(character.getUserId());
                target.setGameClassName(character.getClassName());
            }

            @Override
            public void onCharacterInfo(CharacterInfo character) {
                target.setGameClass(character.getJobId());
                target.setGameClassName(character.getJobName());
            }

            @Override
            public void onL2mCharacter(L2mCharacter character) {
                ChannelListenerDefaults.onL2mCharacter(this, character);
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo info) {
                ChannelListenerDefaults.onBns2ChannelInfo(this, info);
            }

            @Override
            public void onClassKindData(ClassKindData data) {
                ChannelListenerDefaults.onClassKindData(this, data);
            }
        });
        // The intro is stored as the row's memo, and copyDbFields reads it back as the intro.
        target.setMemo(p.getIntro());
        target.setGameCode(gameCode);
        return target;
    }

    /**
     * list must not be null. Each row yields at most one profile: only the Linm, Bns and Aion
     * branches add to result, while the other branches call interface defaults that cannot reach
     * this local list.
     */
    public static ArrayList<UserProfile> convertDbMembers(
        List<ChannelMemberDB> list, String gameCode
    ) {

        final ArrayList<UserProfile> result = new ArrayList<>();
        for (ChannelMemberDB p : list) {
            // The game code is the method argument, so every row in the list takes the same
            // branch.
            GameChannelUtils.dispatchByLegacyCode(gameCode, new ChannelCallback() {
                @Override
                public void onLinm() {
                    CharacterInfo2 c = new CharacterInfo2();
                    c.setGameClass(p.getGameClass());
                    c.setGameClassName(p.getGameClassName());
                    result.add(copyDbFields(c, p));
                }

                @Override
                public void onBns() {
                    CharacterDetail c = new CharacterDetail();
                    c.setClassId(p.getClassId());
                    // The BNS class name is read from gameClassName, where fillChannelMember
                    // stored it.
                    c.setClassName(p.getGameClassName());
                    c.setUserId(p.getUserId());
                    result.add(copyDbFields(c, p));
                }

                @Override
                public void onAion() {
                    CharacterInfo c = new CharacterInfo();
                    // Aion's job id is kept in the row's gameClass column.
                    c.setJobId(p.getGameClass());
                    c.setJobName(p.getGameClassName());
                    result.add(copyDbFields(c, p));
                }

                @Override
                public void onL2m() {
                    ChannelCallback.super.onL2m();
                }

                @Override
                public void onBns2() {
                    ChannelCallback.super.onBns2();
                }

                @Override
                public void onTricksterM() {
                    ChannelCallback.super.onTricksterM();
                }
            });
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when members is null; joinChannel must be non-null whenever
     * members has entries. The method is synchronized on the class, so concurrent calls run one at
     * a time.
     */
    public static synchronized ArrayList<UserProfile> convertChannelMembers(
        final Channel joinChannel, List<Member> members, final String gameCode
    ) {

        final ArrayList<UserProfile> result = new ArrayList<>();
        if (null == members) {
            return null;
        }
        // With more than two members the channel is marked a group: 3 members sets true, while 2
        // leaves it false.
        int memberSize = members.size();
        for (Member member : members) {
            // The flag is only raised here, never cleared: once group is true it is left alone,
            // and until then the same value is set on each pass.
            if (!joinChannel.isGroup()) {
                joinChannel.setGroup(2 < memberSize);
            }
            GameChannelUtils.dispatchByLegacyCode(gameCode, new ChannelCallback() {
                @Override
                public void onLinm() {
                    CharacterInfo2 character = new CharacterInfo2();
                    // Empty or null character JSON leaves a blank CharacterInfo2; malformed JSON
                    // is logged and the blank object is kept, so the member still yields a
                    // profile.
                    if (!TextUtils.isEmpty(member.gameCharacter)) {
                        try {
                            character = GameChannelUtils.parseLmsChannel(
                                new JSONObject(member.gameCharacter)
                            );
                        } catch (JSONException e) {
                            Logger.debugWithThrowable(getTag(), "JSONException : ", e);
                        }
                    }
                    // Common member fields are written after parsing, so they override any
                    // matching fields the JSON set.
                    result.add(copyMemberFields(character, member, gameCode));
                }

                @Override
                public void onBns() {
                    CharacterDetail character = new CharacterDetail();
                    // Same pattern as Linm: missing or malformed JSON falls back to a blank
                    // CharacterDetail.
                    if (!TextUtils.isEmpty(member.gameCharacter)) {
                        try {
                            character = GameChannelUtils.parseBnsChannel(
                                new JSONObject(member.gameCharacter)
                            );
                        } catch (JSONException e) {
                            Logger.debugWithThrowable(getTag(), "JSONException : ", e);
                        }
                    }
                    result.add(copyMemberFields(character, member, gameCode));
                }

                @Override
                public void onAion() {
                    CharacterInfo character = new CharacterInfo();
                    // Same fallback: missing or malformed JSON yields a blank CharacterInfo.
                    if (!TextUtils.isEmpty(member.gameCharacter)) {
                        try {
                            character = GameChannelUtils.parseAionChannel(
                                new JSONObject(member.gameCharacter));
                        } catch (JSONException e) {
                            Logger.debugWithThrowable(getTag(), "JSONException : ", e);
                        }
                    }
                    result.add(copyMemberFields(character, member, gameCode));
                }

                @Override
                public void onL2m() {
                    ChannelCallback.super.onL2m();
                }

                @Override
                public void onBns2() {
                    ChannelCallback.super.onBns2();
                }

                @Override
                public void onTricksterM() {
                    ChannelCallback.super.onTricksterM();
                }
            });
        }
        return result;
    }

    /**
     * Copies the fields shared by every subtype and returns the same object, so callers can add it
     * to the list directly.
     */
    private static UserProfile copyDbFields(UserProfile p, ChannelMemberDB s) {
        p.setServerId(s.getServerId());
        p.setServerName(s.getServerName());
        p.setAccountId(s.getAccountId());
        p.setCharacterId(s.getCharacterId());
        p.setName(s.getName());
        p.setIntro(s.getMemo());
        p.setGameCode(s.getGameCode());
        return p;
    }

    private static UserProfile copyMemberFields(
        UserProfile p, Member m, String gameCode
    ) {
        // memberOwner holds the server id as text: "7" gives 7, while a null or non-numeric value
        // is logged and serverId keeps its prior value.
        try {
            p.setServerId(Integer.parseInt(m.memberOwner));
        } catch (NumberFormatException e) {
            Logger.debugWithThrowable(TAG, "NumberFormatException : ", e);
        }
        // An empty account id does not overwrite one the parsed character JSON may have set.
        if (!TextUtils.isEmpty(m.gameAccountId)) {
            p.setAccountId(m.gameAccountId);
        }
        p.setCharacterId(m.memberKey);
        p.setName(m.userAlias);
        p.setIntro(m.intro);
        p.setRank(m.mBox);
        p.setNickname(m.state);
        p.setLevel(m.msgSeq);
        // The game code argument is stored, not any value from the JSON, so every profile from one
        // call shares it.
        p.setGameCode(gameCode);
        return p;
    }
}
