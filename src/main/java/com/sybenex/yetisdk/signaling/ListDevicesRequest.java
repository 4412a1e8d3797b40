/*
 * Builds the body of a signaling request that lists devices, optionally for one device key, and
 * reshapes the reply so that Devices.Value is an array.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class ListDevicesRequest extends BaseIq {

    private int userType;
    private String deviceKey;

    public static final String pathSuffix = "/ListDevices";

    public ListDevicesRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        // UserType is always written, and DeviceKey only when it is non-null and non-empty.
        XmlWriter.appendInt(sb, "UserType", userType);
        if (!TextUtils.isEmpty(deviceKey)) {
            XmlWriter.appendString(sb, "DeviceKey", deviceKey);
        }
        return sb.toString();
    }

    public void setDeviceFilter(int userType, String deviceKey) {
        this.userType = userType;
        this.deviceKey = deviceKey;
    }

    public static class ListDevicesParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            ListDevicesRequest request = new ListDevicesRequest();

            JsonObject parsedObj = JsonParser.parse(body);

            // A single device arrives as an object rather than an array
            Object value = parsedObj.getJsonObject("Devices").opt("Value");
            if (value instanceof JsonObject) {
                if (value != null) {
                    JsonArray array = new JsonArray();
                    array.add(value);
                    // A single device object becomes a one-element array: Value {...} turns into
                    // Value [{...}].
                    parsedObj.getJsonObject("Devices").put("Value", array);
                }
            } else if (!(value instanceof JsonArray)) {
                JsonArray array = new JsonArray();
                parsedObj.getJsonObject("Devices").put("Value", array);
            }

            String json = parsedObj.toString();
            request.setContent(json);
            return request;
        }
    }
}
