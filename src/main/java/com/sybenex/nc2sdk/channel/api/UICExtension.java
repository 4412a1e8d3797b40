/*
 * Plain holder for a character's id, level and name; toString lists all three, with only the level
 * in quotes.
 */
package com.sybenex.nc2sdk.channel.api;

public class UICExtension {

    public String characterId;
    public int characterLevel;
    public String characterName;

    @Override
    public String toString() {
        return "UICExtension{" +
                "CharacterId=" + characterId +
                ", CharacterLevel='" + characterLevel + '\'' +
                ", CharacterName=" + characterName +
                '}';
    }
}
