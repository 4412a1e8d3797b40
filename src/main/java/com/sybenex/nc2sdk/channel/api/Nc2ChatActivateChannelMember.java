/*
 * Parses an ActivateChannelMember response. The Nc2ChatApi parent handles the shared response
 * data, then setParsingData fills members from the same text through getMembers. toString appends
 * the member list to the parent's text.
 */
package com.sybenex.nc2sdk.channel.api;

import java.util.Arrays;
import java.util.List;

/**
 * ActivateChannelMember 결과 값입니다.
 */
public class Nc2ChatActivateChannelMember extends Nc2ChatApi {
    public List<Member> members; // 채널에 참여하고 있는 멤버 리스트

    public Nc2ChatActivateChannelMember() {

    }

    public static Nc2ChatActivateChannelMember xmlParser(String xml) {
        return new Nc2ChatActivateChannelMember(xml);
    }

    public Nc2ChatActivateChannelMember(String xml) {
        super(xml);
    }

    @Override
    void setParsingData(String string) {
        super.setParsingData(string);
        // Runs after the parent call and replaces members on every parse with whatever getMembers
        // returns for this text.
        this.members = getMembers(string);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer(super.toString());
        sb.append("members=").append(members == null ? "null" : Arrays.toString(members.toArray()));
        sb.append('}');
        return sb.toString();
    }
}
