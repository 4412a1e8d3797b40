/*
 * Request that sends the client random, Base64-encoded on a single line, inside a ClientRand
 * element. Its nested Provider builds a packet from a reply by storing the parsed JSON body as
 * text content.
 */
package com.sybenex.yetisdk.gate.packet;

import android.util.Base64;

import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class LoginTokenStartPacket extends BaseIq {
    public static final String PATH = "/Auth/LoginTokenStart";

    private byte[] clientRandom;

    public LoginTokenStartPacket() {
        super(PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();

        // The array is read only here, when build runs, and the setter keeps it by reference, so
        // changes made to it after setClientRandom and before build are what gets sent.
        XmlWriter.appendString(sb, "ClientRand", Base64.encodeToString(clientRandom, Base64.NO_WRAP));

        return sb.toString();
    }

    public void setClientRandom(byte[] clientRandom) {
        this.clientRandom = clientRandom;
    }


    /**
     * LoginTokenStartPacket 패킷을 파싱한다.
     */
    public static class Provider implements IqProvider {

        public Provider() {
        }

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String body) throws Exception {
            LoginTokenStartPacket packet = new LoginTokenStartPacket();
            packet.setContent(JsonParser.parse(body).toString());

            return packet;
        }
    }

}
