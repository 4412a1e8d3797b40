package com.sybenex.nc2sdk.channel.api;

/**
 * Holds the same four member fields that Nc2BaseTarget reads from the MemberType, MemberKey,
 * MemberValidateAppId and MemberOwner tags or keys.
 */
public class ActivatedMember {
    public String memberType; // 채널에 송신한 MemberType 정보
    public String memberKey; // 채널에 송신한 MemberKey 정보
    public String memberValidateAppId; // 채널에 송신한 MemberValidateAppId 정보
    public String memberOwner; // 채널에 송신한 MemberOwner 정보

    @Override
    public String toString() {
        // Output starts with the runtime class name. Null fields print as the text null instead of
        // throwing.
        final StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        sb.append("MemberType=\'").append(memberType).append('\'');
        sb.append(", MemberKey=\'").append(memberKey).append('\'');
        sb.append(", MemberValidateAppId=\'").append(memberValidateAppId).append('\'');
        sb.append(", MemberOwner=\'").append(memberOwner).append('}');
        return sb.toString();
    }
}
