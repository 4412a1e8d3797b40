/*
 * Builds the SendMessage request, which carries a command, optional room and peer ids, a user type
 * and a map of messages, and wraps the JSON reply as content. buildBody writes Command, RoomId,
 * PeerId and UserType first, then turns the messages map into a Messages array. Only the map entry
 * under the key Value is used: a string becomes one Value item, and a nested map becomes one Value
 * item whose text holds each non-null inner entry as its own element.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class SendMessageIq extends BaseIq {
    public static final String PATH = "/SendMessage";

    private String command;
    private String roomId;
    private int userType;
    private String peerId;
    private Map<String, Object> messages;

    public SendMessageIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        // Command is written unconditionally, while RoomId and PeerId are skipped only when null,
        // so an empty string is still sent for them.
        XmlWriter.appendString(builder, "Command", this.command);
        if(this.roomId != null) XmlWriter.appendString(builder, "RoomId", this.roomId);
        if(this.peerId != null) XmlWriter.appendString(builder, "PeerId", this.peerId);
        XmlWriter.appendInt(builder, "UserType", this.userType);
        if(this.messages != null) {
            // Stays null until a usable Value entry is seen, so Messages is left out entirely when
            // the map has none.
            StringBuilder array = null;
            for(String key : this.messages.keySet()) {
                Object objVal = this.messages.get(key) == null ? null : this.messages.get(key);
                if(objVal == null) continue;
                // Entries under any key other than Value are ignored.
                if(TextUtils.equals(key, "Value")) {
                    if(array == null) array = new StringBuilder();
                    // Values that are neither a String nor a Map are skipped as well.
                    if(objVal instanceof String) XmlWriter.appendString(array, "Value", objVal.toString());
                    else if(objVal instanceof Map) {
                        StringBuilder value = new StringBuilder();
                        Map<String, Object> valMap = (Map<String, Object>) objVal;
                        for(String k : valMap.keySet()) {
                            if(valMap.get(k) == null) continue;
                            // Each inner value is written through toString; for example, an inner
                            // entry Type mapped to 1 gives an element named Type with text 1.
                            XmlWriter.appendString(value, k, valMap.get(k).toString());
                        }
                        XmlWriter.appendString(array, "Value", value.toString());
                    }
                }
            }
            if(array != null) XmlWriter.appendArray(builder, "Messages", array.toString());
        }
        return builder.toString();
    }

    public void setParams(String command, String roomId, int userType, String peerId, Map<String, Object> messages) {
        this.command = command;
        this.roomId = roomId;
        this.userType = userType;
        this.peerId = peerId;
        this.messages = messages;
    }

    public static class SendMessageIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            SendMessageIq iq = new SendMessageIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
