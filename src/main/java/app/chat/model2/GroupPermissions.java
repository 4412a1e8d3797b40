/*
 * Three permission flags read from JSON into primitive booleans, so any key missing from the
 * response becomes false rather than null; toString prints them as name='value' pairs.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class GroupPermissions {
    @SerializedName("enableSubscribeTopic")   public boolean enableSubscribeTopic;
    @SerializedName("disableCreateGroup")     public boolean disableCreateGroup;
    @SerializedName("disableCreateChannel")   public boolean disableCreateChannel;

    @Override
    public String toString() {
        return "{" +
                "enableSubscribeTopic='" + enableSubscribeTopic + '\'' +
                ", disableCreateGroup='" + disableCreateGroup + '\'' +
                ", disableCreateChannel='" + disableCreateChannel +
                '}';
    }
}
