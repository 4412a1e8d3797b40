/*
 * Error callback for requests whose packet type T is deserializable: receives the failed packet
 * with its LimeError.
 */
package lime.api;

import app.activity.result.RequestMarker;

import com.sybenex.socket.common.packet.IDeserializable;

public interface PacketListener2<T extends IDeserializable> extends RequestMarker {

  void onError(T packet, LimeError limeError);

}
