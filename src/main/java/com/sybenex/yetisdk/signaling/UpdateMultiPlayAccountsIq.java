/*
 * Builds the UpdateMultiPlayAccounts request, which pairs one play app id with a list of user ids,
 * and wraps the JSON reply as content.
 */
package com.sybenex.yetisdk.signaling;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class UpdateMultiPlayAccountsIq extends BaseIq {
    public static final String PATH = "/UpdateMultiPlayAccounts";

    private int userType;
    private String playAppId;
    private List<String> userIds;

    public UpdateMultiPlayAccountsIq() {
        super("/YetiSignaling" + PATH);
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        XmlWriter.appendInt(builder, "UserType", this.userType);

        // PlayAppId is written without a null or empty check, while UserIds is left out only when
        // the list is null, so an empty list is still passed to XmlWriter.appendList.
        XmlWriter.appendString(builder, "PlayAppId", this.playAppId);
        if(this.userIds != null) XmlWriter.appendList(builder, "UserIds", "Value", this.userIds);
        return builder.toString();
    }

    /**
     * The list is kept by reference, so changes made to it before buildBody runs are reflected in
     * the request.
     */
    public void setParams(int userType, String playAppId, List<String> userIds) {
        this.userType = userType;
        this.playAppId = playAppId;
        this.userIds = userIds;
    }

    public static class UpdateMultiPlayAccountsIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // The reply gets a fresh object that does not hold the play app id or user ids sent.
            UpdateMultiPlayAccountsIq iq = new UpdateMultiPlayAccountsIq();
            JsonObject object = JsonParser.parse(rawData);
            iq.setContent(object.toString());
            return iq;
        }
    }
}
