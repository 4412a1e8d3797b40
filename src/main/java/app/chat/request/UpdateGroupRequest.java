package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Every field except groupUserId is a group property. Boxed maxMemberCount and pushStatus stay
 * null rather than 0 or false when unset.
 */
public class UpdateGroupRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateGroup";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 그룹 이름
     */
    @SerializedName("name")
    public String name;
    /**
     * 그룹 프로필 이미지
     */
    @SerializedName("groupImageUrl")
    public String groupImageUrl;
    /**
     * 그룹 타입
     */
    @SerializedName("groupType")
    public String groupType;
    /**
     * 그룹 인원 제한 변경 값
     */
    @SerializedName("maxMemberCount")
    public Integer maxMemberCount;
    /**
     * Push 설정
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;
    @SerializedName("deActivate")
    public Boolean deActivate;

    public UpdateGroupRequest() {
        super(PATH);
    }
}
