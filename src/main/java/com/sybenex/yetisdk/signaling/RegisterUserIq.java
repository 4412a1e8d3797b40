/*
 * Builds the RegisterUser request from a user type, country, device key and device alias set
 * through setParams, and wraps the JSON reply as content. buildBody always writes UserType and
 * writes each string field only when it is neither null nor empty, in the order Country,
 * DeviceKey, DeviceAlias. The nested parser reparses the reply without changing its fields.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class RegisterUserIq extends BaseIq {
    public static final String PATH = "/RegisterUser";

    private int userType;
    private String country;
    private String deviceKey;
    private String deviceAlias;

    public RegisterUserIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        // Written even when setParams was never called, in which case it is the int default 0.
        XmlWriter.appendInt(builder, "UserType", this.userType);
        if(!TextUtils.isEmpty(this.country)) XmlWriter.appendString(builder, "Country", this.country);
        if(!TextUtils.isEmpty(this.deviceKey)) XmlWriter.appendString(builder, "DeviceKey", this.deviceKey);
        if(!TextUtils.isEmpty(this.deviceAlias)) XmlWriter.appendString(builder, "DeviceAlias", this.deviceAlias);
        return builder.toString();
    }

    public void setParams(int userType, String country, String deviceKey, String deviceAlias) {
        this.userType = userType;
        this.country = country;
        this.deviceKey = deviceKey;
        this.deviceAlias = deviceAlias;
    }

    public static class RegisterUserIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // The reply gets a fresh object, so the fields set on the outgoing request are not
            // present on it.
            RegisterUserIq iq = new RegisterUserIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
