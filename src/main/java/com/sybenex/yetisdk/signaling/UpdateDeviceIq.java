/*
 * Builds the UpdateDevice request and wraps the JSON reply as content. setParams stores a user
 * type plus five optional strings: the device key, and an id and alias for both the agent device
 * and the app device. buildBody always writes UserType, then each string that is neither null nor
 * empty in a fixed order, so unset values are omitted rather than sent blank.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class UpdateDeviceIq extends BaseIq {
    public static final String PATH = "/UpdateDevice";

    private int userType;
    private String deviceKey;
    private String agentDeviceId;
    private String agentDeviceAlias;
    private String appDeviceId;
    private String appDeviceAlias;

    public UpdateDeviceIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        XmlWriter.appendInt(builder, "UserType", this.userType);
        // For example, with only deviceKey "k" and appDeviceAlias "a" set, the body holds
        // UserType, DeviceKey and AppDeviceAlias and nothing else.
        if(!TextUtils.isEmpty(this.deviceKey)) XmlWriter.appendString(builder, "DeviceKey", this.deviceKey);
        if(!TextUtils.isEmpty(this.agentDeviceId)) XmlWriter.appendString(builder, "AgentDeviceId", this.agentDeviceId);
        if(!TextUtils.isEmpty(this.agentDeviceAlias)) XmlWriter.appendString(builder, "AgentDeviceAlias", this.agentDeviceAlias);
        if(!TextUtils.isEmpty(this.appDeviceId)) XmlWriter.appendString(builder, "AppDeviceId", this.appDeviceId);
        if(!TextUtils.isEmpty(this.appDeviceAlias)) XmlWriter.appendString(builder, "AppDeviceAlias", this.appDeviceAlias);
        return builder.toString();
    }

    /**
     * Argument order matters: agent id and alias come before app id and alias, and swapping two of
     * these same-typed strings is not detected.
     */
    public void setParams(int userType, String deviceKey, String agentDeviceId,
                          String agentDeviceAlias, String appDeviceId, String appDeviceAlias) {
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.agentDeviceId = agentDeviceId;
        this.agentDeviceAlias = agentDeviceAlias;
        this.appDeviceId = appDeviceId;
        this.appDeviceAlias = appDeviceAlias;
    }

    public static class UpdateDeviceIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // The reply gets a fresh object; none of the device fields sent are carried over.
            UpdateDeviceIq iq = new UpdateDeviceIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
