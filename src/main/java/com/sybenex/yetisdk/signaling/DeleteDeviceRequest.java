/*
 * Builds the body of a signaling request that deletes a device, and wraps the reply body as JSON
 * text in a new request object. The device can be named by any mix of device key, agent device id
 * and app device id, and setDevice must run before the body is built for any of them to be sent.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class DeleteDeviceRequest extends BaseIq {

    private int userType;
    private String deviceKey;
    private String agentDeviceId;
    private String appDeviceId;

    public static final String pathSuffix = "/DeleteDevice";

    public DeleteDeviceRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        // UserType is always written, so a request whose setDevice never ran sends 0.
        XmlWriter.appendInt(sb, "UserType", userType);
        // Each string id is written only when it is non-null and non-empty, so with all three
        // empty the body holds just UserType.
        if (!TextUtils.isEmpty(deviceKey)) {
            XmlWriter.appendString(sb, "DeviceKey", deviceKey);
        }
        if (!TextUtils.isEmpty(agentDeviceId)) {
            XmlWriter.appendString(sb, "AgentDeviceId", agentDeviceId);
        }
        if (!TextUtils.isEmpty(appDeviceId)) {
            XmlWriter.appendString(sb, "AppDeviceId", appDeviceId);
        }
        return sb.toString();
    }

    public void setDevice(int userType, String deviceKey, String agentDeviceId, String appDeviceId) {
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.agentDeviceId = agentDeviceId;
        this.appDeviceId = appDeviceId;
    }

    public static class DeleteDeviceParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            DeleteDeviceRequest request = new DeleteDeviceRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
