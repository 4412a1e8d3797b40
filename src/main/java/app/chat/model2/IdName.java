/*
 * Pairs an Integer id with a name, both read by Gson from the JSON keys id and name.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

/**
 * ID-Name pair
 */
public class IdName {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\''+
                ", name='" + name + "}";
    }
}
