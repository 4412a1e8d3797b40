/*
 * Request and response packet for /Auth/LoginTokenStart, sending client random bytes as Base64
 * inside a ClientRand tag; the provider stores the raw reply text.
 */
package com.sybenex.nc2sdk.channel.network.packet;

import android.util.Base64;

import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class LoginTokenStartIQ extends IQ {
    public static final String NAME = "/Auth/LoginTokenStart";

    private byte[] mClientRandBytes;

    /**
     * Must be called before toPacket, because getContent encodes these bytes.
     */
    public void setParams(byte[] clientRandBytes) {
        mClientRandBytes = clientRandBytes;
    }

    public LoginTokenStartIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder sb = new StringBuilder();
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the tag.
        StringUtils.hugToTag(sb, "ClientRand", Base64.encodeToString(mClientRandBytes, Base64.NO_WRAP));

        return sb.toString();
    }


    public static class Provider implements IQProvider {
        public Provider() {
            super();
        }

        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            IQ packet = new LoginTokenStartIQ();
            packet.setResponseData(data);

            return packet;
        }

    }
}
