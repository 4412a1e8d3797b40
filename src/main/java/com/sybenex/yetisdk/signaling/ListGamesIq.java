/*
 * Builds the request body for the ListGames signaling call and turns its JSON reply into a
 * normalized string. A caller constructs the request with an app prefix and fills it through
 * setParams; buildBody then serializes those fields with XmlWriter, skipping optional ones that
 * are empty or null. On reply, ListGamesIqParser parses rawData and walks GateCardViews, then each
 * view's CardViewGroups, then each group's CardViews. Along the way it replaces typed wrappers of
 * the form {type, content} with plain numbers or booleans, and turns single objects marked as
 * arrays into one-element arrays. The constructor writes the prefix to a static field that the
 * parser reads, so a request must be constructed before its reply is parsed.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.util.XmlWriter;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class ListGamesIq extends BaseIq {
    public static final String PATH = "/ListGames";
    /**
     * Shared by all instances and by the parser; each constructor call overwrites it, so the
     * parser uses the prefix of the most recently built request.
     */
    private static String appPrefix;

    private int userType;
    private String deviceKey;
    private List<String> playAppIds;
    /**
     * Maps each play app id to its user ids; each entry is sent as one MultiPlayAccounts item.
     */
    private Map<String, List<String>> multiPlayAccounts;

    public ListGamesIq(String appPrefix) {
        // With prefix "X" the path becomes "/YetiSignalingX/ListGames".
        super("/YetiSignaling" + appPrefix + PATH);
        ListGamesIq.appPrefix = appPrefix;
    }

    @Override
    protected String buildBody() {
        StringBuilder builder = new StringBuilder();
        // UserType is always written, even when setParams was never called and it still holds the
        // int default 0.
        XmlWriter.appendInt(builder, "UserType", this.userType);
        if(!TextUtils.isEmpty(this.deviceKey)) XmlWriter.appendString(builder, "DeviceKey", this.deviceKey);
        // PlayAppIds is left out only when the list is null, so an empty list is still written.
        if(this.playAppIds != null) XmlWriter.appendList(builder, "PlayAppIds", "Value", this.playAppIds);
        if(this.multiPlayAccounts != null) {
            // Each map entry is first rendered to its own fragment, PlayAppId followed by UserIds,
            // and the fragments are then written as the Value items of MultiPlayAccounts in the
            // map's key iteration order.
            List<String> lists = new ArrayList<>();
            for(String key : this.multiPlayAccounts.keySet()) {
                StringBuilder value = new StringBuilder();
                XmlWriter.appendString(value, "PlayAppId", key);
                XmlWriter.appendList(value, "UserIds", "Value", this.multiPlayAccounts.get(key));
                lists.add(value.toString());
            }
            XmlWriter.appendList(builder, "MultiPlayAccounts", "Value", lists);
        }
        return builder.toString();
    }

    /**
     * Stores the references as given; the lists and map are read only when buildBody runs, so
     * changes made to them before then show up in the request.
     */
    public void setParams(int userType, String deviceKey, List<String> playAppIds, Map<String, List<String>> multiPlayAccounts) {
        this.userType = userType;
        this.deviceKey = deviceKey;
        this.playAppIds = playAppIds;
        this.multiPlayAccounts = multiPlayAccounts;
    }

    public static class ListGamesIqParser implements IqProvider {

        @Override
        public BaseIq parseIQ(XmlPullParser parser, String rawData) throws Exception {
            // Creates the result with the static prefix set by the last constructor call.
            ListGamesIq iq = new ListGamesIq(appPrefix);
            JsonObject object = JsonParser.parse(rawData);

            // The reply carries typed wrappers such as {"type": "array", "Value": ...}; the steps
            // below rewrite GateCardViews in place so the loop that follows can read it as an
            // array.
            if (object.has("GateCardViews")) {
                String type = object.getJsonObject("GateCardViews").getString("type");
                Object value = object.getJsonObject("GateCardViews").get("Value");
                // A single element comes as an object; wrap it so it can be read as an array
                if (TextUtils.equals(type, "array")) {
                    // An existing array replaces the wrapper directly and any other Value gives an
                    // empty array, so after this step the key holds a JsonArray whenever its type
                    // was array.
                    if (value instanceof JsonObject) {
                        if (value != null) {
                            JsonArray gateCardViews = new JsonArray();
                            gateCardViews.add(value);
                            object.put("GateCardViews", gateCardViews);
                        }
                    } else if (value instanceof JsonArray) object.put("GateCardViews", value);
                    else object.put("GateCardViews", new JsonArray());
                }
                JsonArray GateCardViews = object.getJsonArray("GateCardViews");
                for (int i = 0; i < GateCardViews.length(); i++) {
                    JsonObject GateCardView = GateCardViews.getJsonObject(i);
                    // Same unwrapping as for GateCardViews, one level down, for each card view's
                    // groups.
                    if (GateCardView.has("CardViewGroups")) {
                        String groupsType = GateCardView.getJsonObject("CardViewGroups").getString("type");
                        Object groupsValue = GateCardView.getJsonObject("CardViewGroups").get("Value");
                        if (TextUtils.equals(groupsType, "array")) {
                            if (groupsValue instanceof JsonObject) {
                                if (groupsValue != null) {
                                    JsonArray CardViewGroups = new JsonArray();
                                    CardViewGroups.add(groupsValue);
                                    GateCardView.put("CardViewGroups", CardViewGroups);
                                }
                            } else if (groupsValue instanceof JsonArray) GateCardView.put("CardViewGroups", groupsValue);
                            else GateCardView.put("CardViewGroups", new JsonArray());
                        }
                    }
                    // A number wrapper such as {"type": "number", "content": 2} becomes the plain
                    // int 2.
                    if (GateCardView.has("CardViewType")) {
                        if (TextUtils.equals(GateCardView.getJsonObject("CardViewType").getString("type"), "number"))
                            GateCardView.putInt("CardViewType", GateCardView.getJsonObject("CardViewType").getInt("content"));
                    }

                    // Falls back to an empty array when the groups are missing or were not typed
                    // as an array, so the loop then runs zero times.
                    JsonArray CardViewGroups = GateCardView.has("CardViewGroups") && GateCardView.get("CardViewGroups") instanceof JsonArray ? GateCardView.getJsonArray("CardViewGroups") : new JsonArray();
                    for (int j = 0; j < CardViewGroups.length(); j++) {
                        JsonObject CardViewGroup = CardViewGroups.getJsonObject(j);
                        // Only groups that carry CardViews are processed; in groups without it,
                        // the order and flags below stay as wrappers.
                        if (CardViewGroup.has("CardViews")) {
                            String viewsType = CardViewGroup.getJsonObject("CardViews").getString("type");
                            Object viewsValue = CardViewGroup.getJsonObject("CardViews").get("Value");
                            if (TextUtils.equals(viewsType, "array")) {
                                if (viewsValue instanceof JsonObject) {
                                    if (viewsValue != null) {
                                        JsonArray CardViews = new JsonArray();
                                        CardViews.add(viewsValue);
                                        CardViewGroup.put("CardViews", CardViews);
                                    }
                                } else if (viewsValue instanceof JsonArray) CardViewGroup.put("CardViews", viewsValue);
                                else CardViewGroup.put("CardViews", new JsonArray());
                            }
                            // CardViewOrder becomes a plain int when its wrapper is typed number.
                            if (CardViewGroup.has("CardViewOrder")) {
                                if (TextUtils.equals(CardViewGroup.getJsonObject("CardViewOrder").getString("type"), "number"))
                                    CardViewGroup.putInt("CardViewOrder", CardViewGroup.getJsonObject("CardViewOrder").getInt("content"));
                            }
                            // DeviceAuthStatus arrives typed number but is stored as a boolean:
                            // content 1 gives true and any other value false.
                            if (CardViewGroup.has("DeviceAuthStatus")) {
                                if (TextUtils.equals(CardViewGroup.getJsonObject("DeviceAuthStatus").getString("type"), "number"))
                                    CardViewGroup.putBoolean("DeviceAuthStatus", CardViewGroup.getJsonObject("DeviceAuthStatus").getInt("content") == 1);
                            }
                            // Here the wrapper type is boolean, yet the value is still read as an
                            // int content, with 1 meaning true.
                            if (CardViewGroup.has("GameDeviceAuthCheckEnable")) {
                                if (TextUtils.equals(CardViewGroup.getJsonObject("GameDeviceAuthCheckEnable").getString("type"), "boolean"))
                                    CardViewGroup.putBoolean("GameDeviceAuthCheckEnable", CardViewGroup.getJsonObject("GameDeviceAuthCheckEnable").getInt("content") == 1);
                            }

                            // Relies on the unwrapping above having turned CardViews into an
                            // array.
                            JsonArray CardViews = CardViewGroup.getJsonArray("CardViews");
                            for (int k = 0; k < CardViews.length(); k++) {
                                JsonObject CardView = CardViews.getJsonObject(k);
                                // Replace typed {type, content} entries with their plain values
                                for (int l = 0; l < CardView.names().length(); l++) {
                                    String key = CardView.names().getString(l);
                                    Object entry = CardView.get(key);
                                    if (entry instanceof JsonObject) {
                                        JsonObject entryObj = (JsonObject) entry;
                                        // Nested object fields are checked for three known fields,
                                        // which are unwrapped inside that nested object rather
                                        // than on the card view; GameStartTime is kept as a long
                                        // and the viewport sizes as ints.
                                        if (entryObj.has("GameStartTime")) {
                                            // The instanceof check skips values that are already
                                            // plain, so a value that was unwrapped before is left
                                            // unchanged.
                                            if (entryObj.get("GameStartTime") instanceof JsonObject)
                                                if (TextUtils.equals(entryObj.getJsonObject("GameStartTime").getString("type"), "number"))
                                                    entryObj.putLong("GameStartTime", entryObj.getJsonObject("GameStartTime").getLong("content"));
                                        }

                                        if (entryObj.has("ViewportWidth")) {
                                            if (entryObj.get("ViewportWidth") instanceof JsonObject)
                                                if (TextUtils.equals(entryObj.getJsonObject("ViewportWidth").getString("type"), "number"))
                                                    entryObj.putInt("ViewportWidth", entryObj.getJsonObject("ViewportWidth").getInt("content"));
                                        }

                                        if (entryObj.has("ViewportHeight")) {
                                            if (entryObj.get("ViewportHeight") instanceof JsonObject)
                                                if (TextUtils.equals(entryObj.getJsonObject("ViewportHeight").getString("type"), "number"))
                                                    entryObj.putInt("ViewportHeight", entryObj.getJsonObject("ViewportHeight").getInt("content"));
                                        }

                                        // If the field itself is a typed wrapper, the card view's
                                        // entry is replaced: {"type": "number", "content": 7}
                                        // becomes 7 and {"type": "boolean", "content": 0} becomes
                                        // false, while other types stay as objects.
                                        if (entryObj.has("type")) {
                                            String entryType = entryObj.getString("type");
                                            if (TextUtils.equals(entryType, "number"))
                                                CardView.putInt(key, entryObj.getInt("content"));
                                            else if (TextUtils.equals(entryType, "boolean")) {
                                                if (entryObj.getInt("content") == 1)
                                                    CardView.putBoolean(key, true);
                                                else CardView.putBoolean(key, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The top-level status is unwrapped whether or not GateCardViews was present.
            if (object.has("GateCardViewStatus"))
                if (TextUtils.equals(object.getJsonObject("GateCardViewStatus").getString("type"), "number"))
                    object.putInt("GateCardViewStatus", object.getJsonObject("GateCardViewStatus").getInt("content"));

            // Callers receive the normalized tree as content, not the raw reply.
            iq.setContent(object.toString());
            return iq;
        }
    }
}
