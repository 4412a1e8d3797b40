/*
 * Outgoing envelope pairing a tid and method with an ISerializable params body; ofSerializable
 * builds it from a request so that the tid equals that request's message key.
 */
package app.chat.stomp;

import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.ISerializable;

public class ChatStompRequest implements ISerializable {

    @SerializedName("tid")
    public String transactionId;
    @SerializedName("method")
    public String method;
    @SerializedName("params")
    public ISerializable params;

    public static ChatStompRequest ofSerializable(String method, ISerializable params) {
        // Reads the key from params first, so a null params throws NullPointerException here.
        return create(params.getMessageKey(), method, params);
    }

    public static ChatStompRequest create(String transactionId, String method, ISerializable params) {
        ChatStompRequest chatStompRequest = new ChatStompRequest();
        chatStompRequest.transactionId = transactionId;
        chatStompRequest.method = method;
        chatStompRequest.params = params;

        return chatStompRequest;
    }

    /**
     * Delegates to params, so it can differ from a tid given to create.
     */
    @Override
    public String getMessageKey() {
        return params.getMessageKey();
    }
}
