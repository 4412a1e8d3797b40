package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * withBestOpenGroup is a boxed Boolean, so it stays null rather than false when unset.
 */
public class GetGroupListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getGroupList";

    /**
     * 그룹 타입
     */
    @SerializedName("groupType")
    public String groupType;
    /**
     * 베스트 오픈 그룹 리스트 포함 여부
     */
    @SerializedName("withBestOpenGroup")
    public Boolean withBestOpenGroup;

    public GetGroupListRequest() {
        super(PATH);
    }
}
