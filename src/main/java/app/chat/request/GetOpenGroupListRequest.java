/*
 * Paged request for the getOpenGroupList path; searchType and sortType are free strings not
 * checked on this side, while cursor and maxListCount drive paging.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetOpenGroupListRequest extends ChatRequest {

    public static final String PATH = "/chat/getOpenGroupList";

    public GetOpenGroupListRequest() {
        super(PATH);
    }

    @SerializedName("searchType")
    public String searchType;

    @SerializedName("sortType")
    public String sortType;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("maxListCount")
    public Integer maxListCount;

}
