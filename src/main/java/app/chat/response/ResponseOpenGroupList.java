/*
 * A page of GroupInfo records with a cursor, this page's count and an overall total, each read as
 * a separate value from the JSON. toString prints each group through Arrays.toString and then
 * appends BaseResponse's text.
 */
package app.chat.response;

import app.chat.model2.GroupInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseOpenGroupList extends BaseResponse {
    /**
     * The cursor is kept as an opaque string; nothing in this class reads or parses it.
     */
    @SerializedName("cursor")        public String cursor;
    @SerializedName("count")         public Integer count;
    @SerializedName("totalCount")    public Integer totalCount;
    @SerializedName("groupInfoList") public List<GroupInfo> groupInfoList;

    @Override
    public String toString() {
        return "ResponseOpenGroupList{" +
                "cursor=" + cursor + '\'' +
                ", count=" + count + '\'' +
                ", totalCount=" + totalCount + '\'' +
                ", groupInfoList="
                + (groupInfoList != null ? Arrays.toString(groupInfoList.toArray()) : "null")
                + "} " + super.toString();
    }
}
