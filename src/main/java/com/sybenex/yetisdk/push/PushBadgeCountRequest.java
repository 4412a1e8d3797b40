/*
 * Sends a list of app ids as PlayAppIds and parses the reply. The parser flattens TotalCount to an
 * int. When a Games object is present, it also makes Games an array and flattens each entry's
 * Count to an int. The JSON string becomes the content of a new request.
 */
package com.sybenex.yetisdk.push;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PushBadgeCountRequest extends BaseIq {
    public static final String PATH = "/GetPushsBadgeCount";

    /**
     * Stays null until setAppIds is called, and while it is null the body is empty.
     */
    private List<String> appIds;


    public PushBadgeCountRequest() {
        super("/YetiPush/GetPushsBadgeCount");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();

        if(appIds != null) {
            XmlWriter.appendList(buf, "PlayAppIds", "Value", appIds);
        }

        return buf.toString();
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }

    public static class PushBadgeCountParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {

            PushBadgeCountRequest iq = new PushBadgeCountRequest();

            JsonObject content = JsonParser.fromXml(xml);

            //replace nested value object with its content
            JsonObject obj = content.getJsonObject("TotalCount");
            content.putInt("TotalCount", obj.getInt("content"));

            JsonObject games = content.getJsonObject("Games");
            // When getJsonObject returns null for Games, the content is stored with only
            // TotalCount flattened.
            if(games == null) {
                iq.setContent(content.toString());
                return iq;
            }

            // One Value object is wrapped in an array, an array is kept, and anything else becomes
            // an empty array.
            Object object = content.getJsonObject("Games").get("Value");
            if(object instanceof JsonObject) {
                JsonObject single = (JsonObject)object;
                if(single != null) {
                    JsonArray array = new JsonArray();
                    array.add(single);

                    content.put("Games", array);
                }
            } else if(object instanceof JsonArray) {
                content.put("Games", object);
            } else {
                content.put("Games", new JsonArray());
            }

            JsonArray array = content.getJsonArray("Games");
            for(int i = 0; i < array.length(); ++i) {
                JsonObject tcnt = array.getJsonObject(i).getJsonObject("Count");
                // For example, {"Count": {"content": 5}} becomes {"Count": 5}.
                array.getJsonObject(i).putInt("Count", tcnt.getInt("content"));
            }

            iq.setContent(content.toString());

            return iq;
        }
    }
}
