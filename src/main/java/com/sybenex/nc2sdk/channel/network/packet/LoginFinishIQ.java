/*
 * Request and response packet for /Auth/LoginFinish; the request carries no content and the
 * provider keeps the reply text unparsed.
 */
package com.sybenex.nc2sdk.channel.network.packet;

import com.sybenex.nc2sdk.channel.network.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class LoginFinishIQ extends IQ {
    public static final String NAME = "/Auth/LoginFinish";

    public LoginFinishIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        // Null content makes IQ.toPacket send an empty self-closing Request element.
        return null;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            IQ packet = new LoginFinishIQ();
            packet.setResponseData(data);

            return packet;
        }
    }
}
