package com.sybenex.nc2sdk.channel.network.packet;

/**
 * Ping packet with no body, always written with "l:0".
 */
public class KeepAliveIQ extends IQ{
    public static final String NAME = "/Sts/Ping";

    public KeepAliveIQ() {
        super(NAME);
    }

    @Override
    public String toPacket() {
        StringBuilder iqString = new StringBuilder();

        // Indicates the method of the request.
        iqString.append(Method.POST);
        iqString.append(" ");
        iqString.append(NAME);
        iqString.append(" STS/1.0\r\n");

        // Client side transaction id.
        if (getTransactionId() > 0) {
            iqString.append("s:").append(getTransactionId()).append("\r\n");
        }

        // The length of the contents of packet body.
        iqString.append("l:0\r\n");

        // Add body
        iqString.append("\r\n");

        return iqString.toString();
    }

    @Override
    protected String getContent() {
        return null;
    }

}
