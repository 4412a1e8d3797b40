/*
 * Base for socket notifications: it stores a key that identifies the message kind and reports its
 * message type as NOTIFICATION to the socket layer.
 */
package app.chat.notification;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

/**
 * 기본적인 Notification을 표현하는 클래스
 * <p>
 */
public abstract class BaseNotification extends IDeserializable
{
    /**
     * 메시지 종류를 식별하기 위한 키
     */
    private String key;

    public BaseNotification(String key)
    {
        this.setKey(key);
    }

    public String getKey()
    {
        return this.key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    @Override
    public IMessage.Type getMessageType()
    {
        return IMessage.Type.NOTIFICATION;
    }

    /**
     * Returns null rather than the stored key; the identifier is read through getKey instead.
     */
    @Override
    public String getMessageKey()
    {
        return null;
    }
}
