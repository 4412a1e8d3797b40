/*
 * Request for /chat/changeChannelPosition carrying the acting group user id and a list of
 * ChannelPosition items.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import f.h.b.a.a.j.request.item.ChannelPosition;

public class ChangeChannelPositionRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/changeChannelPosition";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 채널 위치 변경 정보 리스트
     */
    @SerializedName("channelPositionList")
    public List<ChannelPosition> channelPositionList;

    /**
     * Passes PATH up as the method; the position list stays null until the caller assigns it.
     */
    public ChangeChannelPositionRequest() {
        super(PATH);
    }
}
