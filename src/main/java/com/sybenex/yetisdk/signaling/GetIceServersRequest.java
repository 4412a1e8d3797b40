/*
 * Builds the body of a signaling request for a room's ICE servers, and wraps the reply body as
 * JSON text in a new request object.
 */
package com.sybenex.yetisdk.signaling;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class GetIceServersRequest extends BaseIq {

    private int userType;
    private String roomId;

    public static final String pathSuffix = "/GetIceServers";

    public GetIceServersRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "UserType", userType);
        // Both fields are written unconditionally, so before setRoom runs the body carries
        // UserType 0 and an unset RoomId.
        XmlWriter.appendString(sb, "RoomId", roomId);
        return sb.toString();
    }

    /**
     * The room id comes first and the user type second, the reverse of LeaveRoomRequest.setRoom.
     */
    public void setRoom(String roomId, int userType) {
        this.roomId = roomId;
        this.userType = userType;
    }

    public static class GetIceServersParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            GetIceServersRequest request = new GetIceServersRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
