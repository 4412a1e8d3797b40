/*
 * Builds a request carrying one play app id and an optional game client id, and parses the reply.
 * The parser stores the reply, converted from XML to JSON, as the content of a new request with no
 * further change.
 */
package com.sybenex.yetisdk.push;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class RemovePushsRequest extends BaseIq {
    public static final String PATH = "/RemovePushs";

    private String playAppId;
    private String gameClientId;

    public RemovePushsRequest() {
        super("/YetiPush/RemovePushs");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();
        XmlWriter.appendString(buf, "PlayAppId", playAppId);
        // A null or empty gameClientId leaves the element out, so only PlayAppId is sent.
        if(!TextUtils.isEmpty(gameClientId)) {
            XmlWriter.appendString(buf, "GameClientId", gameClientId);
        }

        return buf.toString();
    }

    public void configure(String playAppId, String gameClientId) {
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
    }

    public static class RemovePushsParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {
            RemovePushsRequest iq = new RemovePushsRequest();

            JsonObject content = JsonParser.fromXml(xml);

            iq.setContent(content.toString());

            return iq;
        }
    }
}
