/*
 * An item record with a numeric id, a name, a grade code, a grade display name and an image, as
 * parsed from JSON. CharacterInfo uses it for its agathion field, and toString prints the five
 * fields as name='value' pairs.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ItemInfo {
    @SerializedName("id")        public Integer id;
    @SerializedName("name")      public String name;
    @SerializedName("grade")     public String grade;
    @SerializedName("gradeName") public String gradeName;
    @SerializedName("image")     public String image;

    @Override
    public String toString() {
        return "{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", grade='" + grade + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", image='" + image +
                '}';
    }
}
