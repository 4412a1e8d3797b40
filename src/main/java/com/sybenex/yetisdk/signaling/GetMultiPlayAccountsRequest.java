/*
 * Builds the body of a signaling request for the multi-play accounts of a set of play app ids, and
 * reshapes the reply into {"data": [...]}. The parser makes three passes. First it collects the
 * MultiPlayAccounts entries into an array. Then it turns each entry's Accounts into an array or
 * removes it. Last it replaces typed Order and IsNew nodes with a plain int and a plain boolean.
 */
package com.sybenex.yetisdk.signaling;

import android.text.TextUtils;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.provider.IqProvider;
import com.sybenex.yetisdk.json.JsonArray;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;
import com.sybenex.yetisdk.util.XmlWriter;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetMultiPlayAccountsRequest extends BaseIq {

    private int userType;
    private List<String> playAppIds;

    /**
     * This field is static, so each constructor call overwrites it for all instances, and the
     * parser's instance sets it to "".
     */
    private static String prefix;
    public static final String pathSuffix = "/GetMultiPlayAccounts";
    public GetMultiPlayAccountsRequest(String accountAppId) {
        // The id is joined exactly as given, so any separator must be part of it: "/7" gives
        // "/YetiSignaling/7/GetMultiPlayAccounts".
        super("/YetiSignaling" + accountAppId + pathSuffix);
        prefix = accountAppId;
    }

    @Override
    protected String buildBody() {
        StringBuilder sb = new StringBuilder();
        XmlWriter.appendInt(sb, "UserType", userType);
        // A null list leaves PlayAppIds out of the body; an empty list is still passed to
        // appendList.
        if (playAppIds != null) {
            XmlWriter.appendList(sb, "PlayAppIds", "Value", playAppIds);
        }
        return sb.toString();
    }

    public void setPlayAppIds(int userType, List<String> playAppIds) {
        this.userType = userType;
        this.playAppIds = playAppIds;
    }

    public static class GetMultiPlayAccountsParserFactory implements IqProvider {
        @Override
        public BaseIq parseIQ(XmlPullParser xmlPullParser, String body) throws Exception {
            // The parser has no account app id, so it passes "" and the path becomes
            // "/YetiSignaling/GetMultiPlayAccounts".
            GetMultiPlayAccountsRequest request = new GetMultiPlayAccountsRequest("");
            JsonObject parsedObj = JsonParser.parse(body);

            // A single entry arrives as an object rather than an array
            JsonArray multiPlayAccountName = new JsonArray();
            // Entries are collected only when the node's type is "array"; any other type, or a
            // missing key, leaves the result empty and the output is {"data":[]}.
            if (parsedObj.has("MultiPlayAccounts")) {
                String type = parsedObj.getJsonObject("MultiPlayAccounts").getString("type");
                Object value = parsedObj.getJsonObject("MultiPlayAccounts").opt("Value");
                if (TextUtils.equals(type, "array")) {
                    if (value instanceof JsonObject) {
                        if (value != null) {
                            multiPlayAccountName.add(value);
                        }
                    } else if (value instanceof JsonArray) {
                        // An array is taken whole; elements that are not objects stay in it but
                        // are skipped by both later passes.
                        multiPlayAccountName = (JsonArray)value;
                    }
                }
            }

            // Normalize each entry's "Accounts" to an array, or drop it when empty
            for (int i = 0; i < multiPlayAccountName.length(); i++) {
                if (multiPlayAccountName.get(i) instanceof JsonObject) {
                    JsonObject jsonObject = multiPlayAccountName.getJsonObject(i);
                    // When the Accounts node's type is "array", the node ends as an array with at
                    // least one element or is removed; a node of any other type is left untouched.
                    JsonArray accounts = new JsonArray();
                    if (jsonObject.has("Accounts")) {
                        String type = jsonObject.getJsonObject("Accounts").getString("type");
                        Object value = jsonObject.getJsonObject("Accounts").opt("Value");
                        if (TextUtils.equals(type, "array")) {
                            if (value instanceof JsonObject) {
                                if (value != null) {
                                    accounts.add(value);
                                    jsonObject.put("Accounts", accounts);
                                } else {
                                    jsonObject.remove("Accounts");
                                }
                            } else if (value instanceof JsonArray) {
                                if (((JsonArray) value).length() > 0) {
                                    accounts = (JsonArray) value;
                                    jsonObject.put("Accounts", accounts);
                                } else {
                                    jsonObject.remove("Accounts");
                                }
                            } else {
                                // A Value that is neither an object nor an array, including a
                                // missing one, removes Accounts.
                                jsonObject.remove("Accounts");
                            }
                        }
                    }
                }
            }

            // Replace typed number nodes with plain values
            for (int i = 0; i < multiPlayAccountName.length(); i++) {
                if (multiPlayAccountName.get(i) instanceof JsonObject) {
                    JsonObject jsonObject = multiPlayAccountName.getJsonObject(i);
                    if (jsonObject.keySet().contains("Accounts")) {
                        JsonArray accounts = jsonObject.getJsonArray("Accounts");
                        for (int j = 0; j < accounts.length(); j++) {
                            if (accounts.get(j) instanceof JsonObject) {
                                JsonObject account = accounts.getJsonObject(j);
                                // Order is replaced only when its node's type is "number"; for
                                // example {"type":"number","content":3} becomes 3.
                                if (account.has("Order") && TextUtils.equals(account.getJsonObject("Order").getString("type"), "number")) {
                                    account.putInt("Order", account.getJsonObject("Order").getInt("content"));
                                }
                                if (account.has("IsNew") && TextUtils.equals(account.getJsonObject("IsNew").getString("type"), "number")) {
                                    // IsNew becomes true only when content is 1; 0 or any other
                                    // number gives false.
                                    account.putBoolean("IsNew", account.getJsonObject("IsNew").getInt("content") == 1);
                                }
                            }
                        }
                    }
                }
            }

            // Wrapping the list under "data" makes the top level of the reply an object.
            JsonObject data = new JsonObject();
            data.put("data", multiPlayAccountName);
            request.setContent(data.toString());
            return request;
        }
    }
}
