/*
 * A notice parsed from JSON with a type, message text, a control string and a multiLine flag,
 * printed as name='value' pairs; the Boolean stays null when its key is absent.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class Notice2 {
    @SerializedName("type")              public String type;
    @SerializedName("message")           public String message;
    @SerializedName("control")           public String control;
    @SerializedName("multiLine")         public Boolean multiLine;

    @Override
    public String toString() {
        return "{" +
                "type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", control='" + control + '\'' +
                ", multiLine='" + multiLine +
                '}';
    }
}
