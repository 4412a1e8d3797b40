/*
 * Builds a request that sets one category option for an app group, and parses the reply, storing
 * it converted from XML to JSON as unchanged content. buildBody always writes AppGroupId, Category
 * and Enabled. The values come from configure and default to zero and false.
 */
package com.sybenex.yetisdk.push;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class UpdateUserCategoryOptionRequest extends BaseIq {
    public static final String PATH = "/UpdateUserCategoryOption";

    private int appGroupId;
    private int category;
    private boolean enabled;

    public UpdateUserCategoryOptionRequest() {
        super("/YetiPush/UpdateUserCategoryOption");
    }

    @Override
    protected String buildBody() {
        StringBuilder buf = new StringBuilder();

        XmlWriter.appendInt(buf, "AppGroupId", appGroupId);
        XmlWriter.appendInt(buf, "Category", category);

        // The flag goes out as an int, with true as 1 and false as 0, matching the 1/0 Enabled
        // values that the list parsers turn back into booleans.
        XmlWriter.appendInt(buf, "Enabled", enabled ? 1 : 0);


        return buf.toString();
    }

    public void configure(int appGroupId, int category, boolean enabled) {
        this.appGroupId = appGroupId;
        this.category = category;
        this.enabled = enabled;
    }

    public static class UpdateUserCategoryOptionParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String xml) throws Exception {
            UpdateUserCategoryOptionRequest iq = new UpdateUserCategoryOptionRequest();

            JsonObject content = JsonParser.fromXml(xml);

            iq.setContent(content.toString());

            return iq;
        }
    }
}
