/*
 * Requests a user's game options for a list of app ids and parses the reply. buildBody writes the
 * ids as a PlayAppIds list of Value elements when the list is set, and adds Language when it is
 * non-null, so a request that was never configured has an empty body. The parser makes GameOptions
 * an array in every case. For each entry it flattens AppGroupId and Order to ints and turns
 * Enabled into a boolean, then stores the JSON string as the content.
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

public class ListUserGameOptionsRequest extends BaseIq {
    public static final String PATH = "/ListUserGameOptions";

    private List<String> appIds;
    private String language;

    public ListUserGameOptionsRequest() {
        super("/YetiPush/ListUserGameOptions");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();

       // A null list leaves PlayAppIds out entirely.
       if(appIds != null) {
           XmlWriter.appendList(buf, "PlayAppIds", "Value", appIds);
       }

        if(language != null) {
            XmlWriter.appendString(buf, "Language", language);
        }

        return buf.toString();
    }

    public void configure(List<String> appIds, String language) {
        this.appIds = appIds;
        this.language = language;
    }

    public static class ListUserGameOptionsParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {

            ListUserGameOptionsRequest iq  = new ListUserGameOptionsRequest();

            JsonObject content = JsonParser.fromXml(xml);

            // Normalizes GameOptions to an array: one Value object is wrapped, an array is kept,
            // and anything else gives an empty array.
            Object object = content.getJsonObject("GameOptions").get("Value");
            if(object instanceof JsonObject) {
                JsonObject single = (JsonObject)object;
                if(single != null) {
                    JsonArray array = new JsonArray();
                    array.add(single);

                    content.put("GameOptions", array);
                }
            } else if(object instanceof JsonArray) {
                content.put("GameOptions", object);
            } else {
                content.put("GameOptions", new JsonArray());
            }

            JsonArray array = content.getJsonArray("GameOptions");
            for(int i = 0; i < array.length(); ++i) {
                //per Game data

                //replace nested value objects with their content
                JsonObject obj = array.getJsonObject(i).getJsonObject("AppGroupId");
                // For example, {"AppGroupId": {"content": 7}} becomes {"AppGroupId": 7}.
                array.getJsonObject(i).putInt("AppGroupId", obj.getInt("content"));

                obj = array.getJsonObject(i).getJsonObject("Order");
                array.getJsonObject(i).putInt("Order", obj.getInt("content"));

                //convert 1/0 value to boolean
                JsonObject tobj = array.getJsonObject(i).getJsonObject("Enabled");
                // A content of 1 becomes true; every other number becomes false.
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
