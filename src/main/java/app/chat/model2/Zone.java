/*
 * An id and name pair parsed from JSON, used for CharacterInfo's zone field and printed as
 * name='value' pairs.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class Zone {
    @SerializedName("id")    public Integer id;
    @SerializedName("name")  public String name;

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", name='" + name +
                '}';
    }
}
