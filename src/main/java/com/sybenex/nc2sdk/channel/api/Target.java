/*
 * Adds an app group code to the member fields inherited from ActivatedMember; toString prints the
 * runtime class name followed by those fields and the code.
 */
package com.sybenex.nc2sdk.channel.api;

public class Target extends ActivatedMember {

    public String memberValidateAppGroupCode;

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "MemberType='" + memberType + '\'' +
                ", MemberKey='" + memberKey + '\'' +
                ", MemberValidateAppId='" + memberValidateAppId + '\'' +
                ", MemberOwner='" + memberOwner + '\'' +
                ", MemberValidateAppGroupCode='" + memberValidateAppGroupCode + '\'' + '}';
    }
}
