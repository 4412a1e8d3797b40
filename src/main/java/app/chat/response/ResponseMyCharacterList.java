/*
 * Lists the user's characters as CharacterInfo objects with a total count beside them. toString
 * expands each character through its own toString, so the output grows with the list.
 */
package app.chat.response;

import app.chat.model2.CharacterInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseMyCharacterList extends BaseResponse {
    @SerializedName("totalCount") public Integer totalCount;
    @SerializedName("characters") public List<CharacterInfo> characters;

    @Override
    public String toString() {
        return "ResponseMyCharacterList{" +
                "totalCount=" + totalCount + '\'' +
                ", characters="
                + (characters != null ? Arrays.toString(characters.toArray()) : "null")
                + "} " + super.toString();
    }
}
