/*
 * Base for the chat request bodies: each instance gets a fresh trace id when constructed and keeps
 * the method path its subclass passes in.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.ISerializable;

import com.sybenex.socket.utils.WebSocketUtils;
import com.sybenex.sdk.community.utils.gson.Exclude;

public abstract class ChatRequest implements ISerializable {

    @Exclude
    @SerializedName("tid")
    private String transactionId = WebSocketUtils.generateTraceId();
    @Exclude
    @SerializedName("method")
    private String method;

    public ChatRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The per-instance trace id is the key; ChatStompRequest.ofSerializable copies it into the
     * envelope's tid.
     */
    @Override
    public String getMessageKey() {
        return transactionId;
    }
}
