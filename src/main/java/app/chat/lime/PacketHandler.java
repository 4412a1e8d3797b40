/*
 * Declares the abstract hook a packet handler implements, receiving the operation, a header map,
 * the serializable request body and a listener.
 */
package app.chat.lime;

import com.sybenex.socket.common.packet.ISerializable;

import java.util.Map;

import lime.api.PacketListener2;
import app.chat.lime.base.BaseHandler;
import lime.api.LimeError.Operation;

// 패킷에 대한 핸들러
public abstract class PacketHandler extends BaseHandler {
    protected abstract void handlePacket(Operation operation, Map<String, String> headerMap, ISerializable requestBody, PacketListener2 listener);
}
