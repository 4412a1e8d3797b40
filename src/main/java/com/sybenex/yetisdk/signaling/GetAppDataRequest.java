/*
 * Builds the body of a signaling request that fetches app data under one key, and wraps the reply
 * body as JSON text in a new request object; the key comes from setDataKey.
 */
package com.sybenex.yetisdk.signaling;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class GetAppDataRequest extends BaseIq {

    private String dataKey;

    public static final String pathSuffix = "/GetAppData";

    public GetAppDataRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        // DataKey is written with no emptiness check, so a null or empty key is still passed to
        // the writer.
        XmlWriter.appendString(sb, "DataKey", dataKey);
        return sb.toString();
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public static class GetAppDataParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            GetAppDataRequest request = new GetAppDataRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
