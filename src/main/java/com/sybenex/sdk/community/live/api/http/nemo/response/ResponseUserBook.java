/*
 * Reply to the userBook request: a user's default sheets come as plain Sheet objects and the
 * user's own sheets come wrapped in UserSheets, with a separate total for each group.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response;

import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sheet;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.UserSheets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseUserBook extends INemoApiResponse {

    @SerializedName("userId")
    public String userId;

    @SerializedName("defaultSheets")
    public List<Sheet> defaultSheets;

    @SerializedName("userSheets")
    public List<UserSheets> userSheets;

    /**
     * The totals are primitive ints that read 0 when absent, while the two lists stay null;
     * nothing here checks the totals against the list sizes.
     */
    @SerializedName("totalDefaultSheets")
    public int totalDefaultSheets;

    @SerializedName("totalUserSheets")
    public int totalUserSheets;

    /**
     * Chains to INemoApiResponse.toString, so the status fields print after these.
     */
    @Override
    public String toString() {
        return "ResponseUserBook{" +
                "userId='" + userId + '\'' +
                ", defaultSheets=" + defaultSheets +
                ", userSheets=" + userSheets +
                ", totalDefaultSheets=" + totalDefaultSheets +
                ", totalUserSheets=" + totalUserSheets +
                "} " + super.toString();
    }
}
