/*
 * Parses a response that carries a member list. The parent parses first, then setParsingData sets
 * members from the same text through getMembers.
 */
package com.sybenex.nc2sdk.channel.api;

import java.util.Arrays;
import java.util.List;

public class Nc2ChatBaseMember extends Nc2ChatApi {
    public List<Member> members; // 채널에 참여하고 있는 멤버 리스트

    public Nc2ChatBaseMember() {

    }

    public static Nc2ChatBaseMember xmlParser(String xml) {
        return new Nc2ChatBaseMember(xml);
    }

    public Nc2ChatBaseMember(String xml) {
        super(xml);
    }

    @Override
    void setParsingData(String string) {
        super.setParsingData(string);
        this.members = getMembers(string);
    }

    @Override
    public String toString() {
        super.toString();
        final StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        // The output holds the simple class name and the member list only, with each Member
        // printed through its toString. A null list prints null.
        sb.append("{, members='").append(members == null ? "null" : Arrays.toString(members.toArray())).append('}');
        return sb.toString();
    }
}
