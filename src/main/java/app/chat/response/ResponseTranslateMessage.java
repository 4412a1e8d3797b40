/*
 * Holds four strings read from sourceLang, targetLang, sourceText and targetText; toString prints
 * none of them, only the class label and the inherited text.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseTranslateMessage extends BaseResponse {

    @SerializedName("sourceLang")
    public String sourceLang;
    @SerializedName("targetLang")
    public String targetLang;
    @SerializedName("sourceText")
    public String sourceText;
    @SerializedName("targetText")
    public String targetText;

    public ResponseTranslateMessage() {

    }

    @Override
    public String toString() {
        return "ResponseTranslateMessage{" +
                "} " + super.toString();
    }
}
