/*
 * Requests a page of pushes and parses the reply. buildBody writes DeviceType 0, PlayAppId, an
 * optional GameClientId, Page and Size, using values set beforehand through configure. The parser
 * converts the XML reply to JSON and normalizes it: HasMore and each push's ViewYn and Shareable
 * flags become booleans, Category becomes a plain int, and Pushs always becomes an array. The
 * result is stored as the content of a new request object.
 */
package com.sybenex.yetisdk.push;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class ListPushsRequest extends BaseIq {
    public static final String PATH = "/ListPushs";

    private String playAppId;
    private String gameClientId;
    private int page;
    private int size;

    public ListPushsRequest() {
        super("/YetiPush/ListPushs");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();
        XmlWriter.appendInt(buf, "DeviceType", 0);
        XmlWriter.appendString(buf, "PlayAppId", playAppId);
        // A null or empty gameClientId leaves the element out rather than sending an empty value.
        if(!TextUtils.isEmpty(gameClientId)) {
            XmlWriter.appendString(buf, "GameClientId", gameClientId);
        }
        XmlWriter.appendInt(buf, "Page", page);
        XmlWriter.appendInt(buf, "Size", size);

        return buf.toString();
    }

    /**
     * Until this is called, page and size stay zero and both ids stay null.
     */
    public void configure(String playAppId, String gameClientId, int page, int size) {
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
        this.page = page;
        this.size = size;
    }

    public static class ListPushsParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {

            ListPushsRequest iq = new ListPushsRequest();

            JsonObject content = JsonParser.fromXml(xml);

            //convert 1/0 value to boolean
            JsonObject obj = content.getJsonObject("HasMore");
            // Only a content value of 1 becomes true; 0 and any other number become false.
            if(obj.getInt("content") == 1) {
                content.putBoolean("HasMore", true);
            } else {
                content.putBoolean("HasMore", false);
            }

            // Value may be a single object or an array. These branches make Pushs an array in
            // every case: one object is wrapped in a one-element array, an array is kept, and
            // anything else gives an empty array.
            Object object = content.getJsonObject("Pushs").get("Value");
            if(object instanceof JsonObject) {
                JsonObject single = (JsonObject)object;
                if(single != null) {
                    JsonArray array = new JsonArray();
                    array.add(single);

                    content.put("Pushs", array);
                }
            } else if(object instanceof JsonArray) {
                content.put("Pushs", object);
            } else {
                content.put("Pushs", new JsonArray());
            }

            JsonArray array = content.getJsonArray("Pushs");
            for(int i = 0; i < array.length(); ++i) {

                //per Push data
                //convert 1/0 values to boolean
                JsonObject tobj = array.getJsonObject(i).getJsonObject("ViewYn");
                if(tobj.getInt("content") == 1) {
                    array.getJsonObject(i).putBoolean("ViewYn", true);
                } else {
                    array.getJsonObject(i).putBoolean("ViewYn", false);
                }

                tobj = array.getJsonObject(i).getJsonObject("Shareable");
                if(tobj.getInt("content") == 1) {
                    array.getJsonObject(i).putBoolean("Shareable", true);
                } else {
                    array.getJsonObject(i).putBoolean("Shareable", false);
                }

                //replace nested value object with its content
                obj = array.getJsonObject(i).getJsonObject("Category");
                // For example, a Category of {"content": 3} becomes 3.
                array.getJsonObject(i).putInt("Category", obj.getInt("content"));
            }

            iq.setContent(content.toString());

            return iq;
        }
    }
}
