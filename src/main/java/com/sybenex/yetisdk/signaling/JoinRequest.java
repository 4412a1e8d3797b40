/*
 * Builds the body of a signaling request that joins a room for a play app under a device alias,
 * with an optional token and token app id, and wraps the reply body as JSON text in a new request
 * object.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class JoinRequest extends BaseIq {

    private int userType;
    private String roomId;
    private String playAppId;
    private String tokenAppId;
    private String deviceAlias;
    private String token;

    public static final String pathSuffix = "/Join";

    public JoinRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "UserType", userType);
        // The four required fields are written before the optional ones and without emptiness
        // checks, so null values still reach the writer.
        XmlWriter.appendString(sb, "PlayAppId", playAppId);
        XmlWriter.appendString(sb, "RoomId", roomId);
        XmlWriter.appendString(sb, "DeviceAlias", deviceAlias);
        // Token and TokenAppId are checked separately, so either can be sent without the other.
        if (!TextUtils.isEmpty(token)) {
            XmlWriter.appendString(sb, "Token", token);
        }
        if (!TextUtils.isEmpty(tokenAppId)) {
            XmlWriter.appendString(sb, "TokenAppId", tokenAppId);
        }
        return sb.toString();
    }

    /**
     * The parameter order differs from the body order: tokenAppId comes second here but is written
     * last.
     */
    public void setJoinParams(int userType, String tokenAppId, String playAppId, String roomId, String deviceAlias, String token) {
        this.userType = userType;
        this.tokenAppId = tokenAppId;
        this.playAppId = playAppId;
        this.roomId = roomId;
        this.deviceAlias = deviceAlias;
        this.token = token;
    }

    public static class JoinParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            JoinRequest request = new JoinRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
