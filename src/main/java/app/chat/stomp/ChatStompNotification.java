/*
 * Incoming chat notification decoded from JSON keys tid, type, method, jsonData and eventType. It
 * always reports the NOTIFICATION message type and has no message key.
 */
package app.chat.stomp;

import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

public class ChatStompNotification extends IDeserializable {

    @SerializedName("tid")
    public String transactionId;
    @SerializedName("type")
    public String responseType;
    @SerializedName("method")
    public String method;
    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings or numbers rather
     * than a typed model.
     */
    @SerializedName("jsonData")
    public Object jsonData;
    @SerializedName("eventType")
    public String eventType;

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.NOTIFICATION;
    }

    /**
     * Leaves eventType out of the printed text.
     */
    @Override
    public String toString() {
        return "ResponseChatStompMessage{" +
                "tid='" + transactionId + '\'' +
                ", type='" + responseType + '\'' +
                ", method='" + method + '\'' +
                ", jsonData=" + jsonData +
                '}';
    }

    @Override
    public String getMessageKey() {
        return null;
    }
}
