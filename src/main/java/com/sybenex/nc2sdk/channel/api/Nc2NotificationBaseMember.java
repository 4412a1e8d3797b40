/*
 * Gives a notification its first Member: the data goes to the superclass parser, then
 * getMembers(data) is called and entry 0 is kept.
 */
package com.sybenex.nc2sdk.channel.api;

import java.util.List;

/**
 * Holds the first member parsed by getMembers(data).
 */
public class Nc2NotificationBaseMember extends Nc2ChatApi {

    /**
     * <Member></Member>
     */
    public Member member;

    public static Nc2NotificationBaseMember xmlParser(String data) {
        return new Nc2NotificationBaseMember(data);
    }

    @Override
    void setParsingData(String data) {
        super.setParsingData(data);
        List<Member> members = getMembers(data);

        // A null or empty member list leaves member null, and members after the first are dropped.
        if (members != null && members.size() > 0) {
            member = members.get(0);
        }
    }

    /**
     * Superclass text comes first, followed by the member or null.
     */
    @Override
    public String toString() {
        return super.toString() +
                "{" +
                "Member='" + (member == null ? "null" : member.toString()) +
                '}';
    }

    public Nc2NotificationBaseMember(String xml) {
        super(xml);
    }
}
