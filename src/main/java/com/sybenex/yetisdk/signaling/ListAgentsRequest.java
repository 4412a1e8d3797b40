/*
 * Builds the body of a signaling request that lists agents, optionally filtered by play app and
 * game client, and reshapes the reply so that Agents is an array. The parser first turns the Value
 * under Agents into an array. It then rewrites each agent's ProxyStatus and Order from typed nodes
 * into plain integers.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import org.xmlpull.v1.XmlPullParser;

public class ListAgentsRequest extends BaseIq {

    private int userType;
    private String playAppId;
    private String gameClientId;

    public static final String pathSuffix = "/ListAgents";

    public ListAgentsRequest() {
        super("/YetiSignaling" + pathSuffix);
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "UserType", userType);
        // Each filter is sent only when it is non-null and non-empty, so with both empty the body
        // holds just UserType.
        if (!TextUtils.isEmpty(playAppId)) {
            XmlWriter.appendString(sb, "PlayAppId", playAppId);
        }
        if (!TextUtils.isEmpty(gameClientId)) {
            XmlWriter.appendString(sb, "GameClientId", gameClientId);
        }
        return sb.toString();
    }

    public void setFilter(int userType, String playAppId, String gameClientId) {
        this.userType = userType;
        this.playAppId = playAppId;
        this.gameClientId = gameClientId;
    }

    public static class ListAgentsParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            ListAgentsRequest request = new ListAgentsRequest();

            JsonObject parsedObj = JsonParser.parse(body);

            // A single agent arrives as an object rather than an array
            Object value = parsedObj.getJsonObject("Agents").opt("Value");
            if (value instanceof JsonObject) {
                if (value != null) {
                    JsonArray array = new JsonArray();
                    array.add(value);
                    parsedObj.put("Agents", array);
                }
            } else if (value instanceof JsonArray) {
                parsedObj.put("Agents", value);
            } else {
                JsonArray array = new JsonArray();
                parsedObj.put("Agents", array);
            }

            // Flatten typed value nodes of each agent
            JsonArray agents = parsedObj.getJsonArray("Agents");
            for (int i = 0; i < agents.length(); i++) {
                // Each agent is read as an object with these five keys; PeerId, DeviceAlias and
                // CreateTime are read with getString and stored back under the same key.
                String peerId = agents.getJsonObject(i).getString("PeerId");
                agents.getJsonObject(i).put("PeerId", peerId);

                String deviceAlias = agents.getJsonObject(i).getString("DeviceAlias");
                agents.getJsonObject(i).put("DeviceAlias", deviceAlias);

                String createTime = agents.getJsonObject(i).getString("CreateTime");
                agents.getJsonObject(i).put("CreateTime", createTime);

                JsonObject proxyStatus = agents.getJsonObject(i).getJsonObject("ProxyStatus");
                // ProxyStatus and Order are replaced by their "content" read as an int; for
                // example {"content":2} becomes 2.
                agents.getJsonObject(i).putInt("ProxyStatus", proxyStatus.getInt("content"));

                JsonObject order = agents.getJsonObject(i).getJsonObject("Order");
                agents.getJsonObject(i).putInt("Order", order.getInt("content"));
            }

            String json = parsedObj.toString();
            request.setContent(json);
            return request;
        }
    }
}
