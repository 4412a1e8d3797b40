/*
 * Builds the body of a signaling request that leaves a room, and wraps the reply body as JSON text
 * in a new request object.
 */
package com.sybenex.yetisdk.signaling;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class LeaveRoomRequest extends BaseIq {

    private int userType;
    private String roomId;

    public static final String pathSuffix = "/LeaveRoom";

    public LeaveRoomRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "UserType", userType);
        // Both fields are written unconditionally, so before setRoom runs UserType is 0 and RoomId
        // is unset.
        XmlWriter.appendString(sb, "RoomId", roomId);
        return sb.toString();
    }

    /**
     * The user type comes first, the reverse of GetIceServersRequest.setRoom.
     */
    public void setRoom(int userType, String roomId) {
        this.userType = userType;
        this.roomId = roomId;
    }

    public static class LeaveRoomParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            LeaveRoomRequest request = new LeaveRoomRequest();
            String json = JsonParser.parse(body).toString();
            request.setContent(json);
            return request;
        }
    }
}
