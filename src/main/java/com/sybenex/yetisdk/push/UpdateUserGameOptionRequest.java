/*
 * Builds the body of a push-service request that turns one app group's option on or off, and turns
 * a reply body into a request object that holds the reply as JSON text. Call setOptions before the
 * body is built, or the int and boolean defaults send AppGroupId 0 and Enabled 0.
 */
package com.sybenex.yetisdk.push;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class UpdateUserGameOptionRequest extends BaseIq {
    private int appGroupId;
    private boolean enabled;

    public static final String pathSuffix = "/UpdateUserGameOption";

    public UpdateUserGameOptionRequest() {
        super("/YetiPush" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "AppGroupId", appGroupId);
        // The flag goes out as an integer: true becomes 1 and false becomes 0.
        int enabledInt = enabled ? 1 : 0;
        XmlWriter.appendInt(sb, "Enabled", enabledInt);
        return sb.toString();
    }

    public void setOptions(int appGroupId, boolean enabled) {
        this.appGroupId = appGroupId;
        this.enabled = enabled;
    }

    public static class UpdateUserGameOptionParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            UpdateUserGameOptionRequest request = new UpdateUserGameOptionRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
