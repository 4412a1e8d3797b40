/*
 * Requests a user's category options for one app group and parses the reply. buildBody always
 * writes AppGroupId and adds Language only when it is non-null. The parser converts the XML reply
 * to JSON and makes CategoryOptions an array in every case. For each entry it flattens Category
 * and Order from wrapper objects to ints and turns Enabled into a boolean, then stores the result
 * as the content of a new request.
 */
package com.sybenex.yetisdk.push;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class ListUserCategoryOptionsRequest extends BaseIq {
    public static final String PATH = "/ListUserCategoryOptions";

    private int appGroupId;
    private String language;

    public ListUserCategoryOptionsRequest() {
        super("/YetiPush/ListUserCategoryOptions");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();

        XmlWriter.appendInt(buf, "AppGroupId", appGroupId);

        // A null language leaves the element out, but an empty string is still written.
        if(language != null) {
            XmlWriter.appendString(buf, "Language", language);
        }

        return buf.toString();
    }

    public void configure(int appGroupId, String language) {
        this.appGroupId = appGroupId;
        this.language = language;
    }

    public static class ListUserCategoryOptionsParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {

            ListUserCategoryOptionsRequest iq = new ListUserCategoryOptionsRequest();

            JsonObject content = JsonParser.fromXml(xml);

            // A single Value object is wrapped in a one-element array, an array is kept as it is,
            // and anything else becomes an empty array, so the loop below can treat every reply
            // the same way.
            Object object = content.getJsonObject("CategoryOptions").get("Value");
            if(object instanceof JsonObject) {
                JsonObject single = (JsonObject)object;
                if(single != null) {
                    JsonArray array = new JsonArray();
                    array.add(single);

                    content.put("CategoryOptions", array);
                }
            } else if(object instanceof JsonArray) {
                content.put("CategoryOptions", object);
            } else {
                content.put("CategoryOptions", new JsonArray());
            }

            JsonArray array = content.getJsonArray("CategoryOptions");
            for(int i = 0; i < array.length(); ++i) {
                //per Category data

                //replace nested value objects with their content
                JsonObject obj = array.getJsonObject(i).getJsonObject("Category");
                // For example, {"Category": {"content": 2}} becomes {"Category": 2}.
                array.getJsonObject(i).putInt("Category", obj.getInt("content"));

                obj = array.getJsonObject(i).getJsonObject("Order");
                array.getJsonObject(i).putInt("Order", obj.getInt("content"));

                //convert 1/0 value to boolean
                JsonObject tobj = array.getJsonObject(i).getJsonObject("Enabled");
                // Only a content value of 1 counts as enabled.
                if(tobj.getInt("content") == 1) {
                    array.getJsonObject(i).putBoolean("Enabled", true);
                } else {
                    array.getJsonObject(i).putBoolean("Enabled", false);
                }

            }

            iq.setContent(content.toString());

            return iq;
        }
    }
}
