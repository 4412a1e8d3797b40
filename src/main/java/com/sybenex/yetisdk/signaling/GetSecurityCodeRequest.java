/*
 * Builds the body of a signaling request for a device's security code, and wraps the reply body as
 * JSON text in a new request object; setDevice supplies the user type and an optional device key.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class GetSecurityCodeRequest extends BaseIq {

    private int userType;
    private String deviceKey;

    public static final String pathSuffix = "/GetSecurityCode";

    public GetSecurityCodeRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        // UserType is always sent, and DeviceKey is added only when it is non-null and non-empty,
        // so a request with no key carries UserType alone.
        XmlWriter.appendInt(sb, "UserType", userType);
        if (!TextUtils.isEmpty(deviceKey)) {
            XmlWriter.appendString(sb, "DeviceKey", deviceKey);
        }
        return sb.toString();
    }

    public void setDevice(int userType, String deviceKey) {
        this.userType = userType;
        this.deviceKey = deviceKey;
    }

    public static class GetSecurityCodeParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            GetSecurityCodeRequest request = new GetSecurityCodeRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
