/*
 * Holds a profile image URL and a character name, and GroupInfo reads a list of these. toString
 * appends Object's class name and hash code after the fields.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ProfileInfo {

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("characterName")
    public String characterName;

    @Override
    public String toString() {
        return "{" +
                "profileImageUrl=" + profileImageUrl + '\'' +
                ", characterName=" + characterName +
                "} " + super.toString();
    }

}
