/*
 * Carries metadata about one message, with all five values read by Gson as JSON Strings.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class MessageMeta {

    @SerializedName("guid")
    public String guid;

    /**
     * msgSeq and displayDate stay Strings, unlike ChatMessage's Integer seq, so any numeric
     * comparison needs parsing first.
     */
    @SerializedName("msgSeq")
    public String msgSeq;

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("displayDate")
    public String displayDate;

    @Override
    public String toString() {
        return "{" +
                "guid='" + guid + '\'' +
                ", msgSeq='" + msgSeq + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", displayDate='" + displayDate + "}";
    }
}
