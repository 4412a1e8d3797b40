/*
 * Shared base for the chat API responses. Gson fills the error detail fields and an optional
 * viewMessage, isSucceed judges success from error alone, and getDisplayText picks the text to
 * show. Each response is tagged as an API message with no message key.
 */
package app.chat.response;

import app.chat.model2.Notice2;
import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

public abstract class BaseResponse extends IDeserializable {

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.API;
    }

    @SerializedName("error")
    public Integer error;

    @SerializedName("module")
    public Integer module;

    @SerializedName("line")
    public Integer line;

    @SerializedName("defined")
    public String defined;

    @SerializedName("text")
    public String text;

    @SerializedName("viewMessage")
    private Notice2 viewMessage;

    /**
     * Uses viewMessage.message whenever viewMessage exists, even if that message is null; it falls
     * back to text only when viewMessage is absent.
     */
    public String getDisplayText() {
        if (viewMessage != null) {
            return viewMessage.message;
        }

        return text;
    }

    /**
     * Success means the error key was absent or null, so any number, including 0, counts as
     * failure.
     */
    public boolean isSucceed() {
        return error == null;
    }

    @Override
    public String getMessageKey() {
        return null;
    }

    @Override
    public String toString() {
        return "IChatServerResponse{" +
                "error=" + error +
                '\'' + ", module=" + module +
                '\'' + ", line=" + line +
                '\'' + ", defined='" + defined +
                '\'' + ", text='" + text +
                '\'' + ", viewMessage='" + (viewMessage != null ? viewMessage.toString() : "null") +
                '}';
    }
}
