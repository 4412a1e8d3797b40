/*
 * Extends the Target member fields with a user alias, a found user's id and center, and an error,
 * and prints them after Target's own text.
 */
package com.sybenex.nc2sdk.channel.api;

public class PartyMember extends Target {

    public String userAlias;
    public String foundUserId;
    public int foundUserCenter;
    public Error error;

    @Override
    public String toString() {
        return "PartyMember{" + super.toString() +
                '\'' + ", UserAlias='" + userAlias + '\'' +
                ", FoundUserId='" + foundUserId + '\'' +
                ", FoundUserCenter='" + String.valueOf(foundUserCenter) + '\'' +
                ", error=" + (error == null ? "null" : error.toString()) +  '}';
    }
}
