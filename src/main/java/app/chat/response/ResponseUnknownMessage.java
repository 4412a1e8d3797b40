/*
 * Field-less response that returns IMessage.Type.UNKNOWN from getMessageType and keeps the
 * inherited toString.
 */
package app.chat.response;

import com.sybenex.socket.common.packet.IMessage;

public class ResponseUnknownMessage extends BaseResponse {
    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.UNKNOWN;
    }
}
