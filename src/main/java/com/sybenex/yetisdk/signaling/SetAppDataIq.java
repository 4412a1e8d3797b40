/*
 * Builds the SetAppData request, which stores a data string under a data key, and wraps the JSON
 * reply as content. Both fields are written on every call without a null or empty check, DataKey
 * before Data, so setParams should run before the body is built.
 */
package com.sybenex.yetisdk.signaling;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class SetAppDataIq extends BaseIq {
    public static final String PATH = "/SetAppData";

    private String dataKey;
    private String data;
    public SetAppDataIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        XmlWriter.appendString(builder, "DataKey", this.dataKey);
        XmlWriter.appendString(builder, "Data", this.data);
        return builder.toString();
    }

    public void setParams(String dataKey, String data) {
        this.dataKey = dataKey;
        this.data = data;
    }

    public static class SetAppDataIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // The reply object is new, so the key and data that were sent are not available on it.
            SetAppDataIq iq = new SetAppDataIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
