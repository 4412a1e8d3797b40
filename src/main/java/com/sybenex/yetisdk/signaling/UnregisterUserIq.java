/*
 * Builds the UnregisterUser request from a user type and a user id and wraps the JSON reply as
 * content. UserType is always written; UserId is left out when it is null or empty, so the request
 * then carries only the type.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class UnregisterUserIq extends BaseIq {
    public static final String PATH = "/UnregisterUser";

    private int userType;
    private String userId;

    public UnregisterUserIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        XmlWriter.appendInt(builder, "UserType", this.userType);
        if(!TextUtils.isEmpty(this.userId)) XmlWriter.appendString(builder, "UserId", this.userId);
        return builder.toString();
    }

    /**
     * Both values are only stored here; they reach the request when buildBody runs.
     */
    public void setParams(int userType, String userId) {
        this.userType = userType;
        this.userId = userId;
    }

    public static class UnregisterUserIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // The reply gets a fresh object without the user type or id that were sent.
            UnregisterUserIq iq = new UnregisterUserIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
