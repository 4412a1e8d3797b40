/*
 * Login-finish request with an empty body; its nested Provider turns a reply body into a
 * LoginFinishPacket whose content is the parsed JSON rendered back to text.
 */
package com.sybenex.yetisdk.gate.packet;

import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class LoginFinishPacket extends BaseIq {
    public static final String PATH = "/Auth/LoginFinish";

    public LoginFinishPacket() {
        super(PATH);
    }

    @Override
    protected String buildBody() {
        return null;
    }

    /**
     * LoginFinishPacket 패킷을 파싱한다.
     */
    public static class Provider implements IqProvider {

        public Provider() {
        }

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String body) throws Exception {
            LoginFinishPacket packet = new LoginFinishPacket();

            // Errors from JsonParser.parse propagate out of parseIQ; the XmlPullParser argument
            // goes unused.
            packet.setContent(JsonParser.parse(body).toString());

            return packet;
        }
    }
}
