/*
 * Parses a JSON array response into a list of Nc2ChatPageMemberChannels, one per array element,
 * each built through that class's JSONObject constructor. Only JSON is handled here; the XML
 * factory and the String constructor go straight to the superclass.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Nc2ChatPageMemberChannelsArray extends Nc2ChatApi {

    public List<Nc2ChatPageMemberChannels> members;

    public static Nc2ChatPageMemberChannelsArray xmlParser(String data) {
        return new Nc2ChatPageMemberChannelsArray(data);
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // rawData is overwritten with the array text after the superclass has seen it.
        rawData = data;
        try {
            if (isNoError()) {
                JSONArray membersJson = new JSONArray(rawData);
                // An empty array leaves members as it was, either null or holding an earlier
                // result.
                if (membersJson.length() > 0) {
                    // A non-empty array replaces earlier entries instead of appending to them.
                    if (members != null) {
                        members.clear();
                    } else {
                        members = new ArrayList<Nc2ChatPageMemberChannels>();
                    }

                    for (int i = 0; i < membersJson.length(); i++) {
                        JSONObject jsonObject = membersJson.getJSONObject(i);

                        Nc2ChatPageMemberChannels nc2Member = new Nc2ChatPageMemberChannels(jsonObject);
                        members.add(nc2Member);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                "{" +
                "members='" + (members == null ? "null" : Arrays.toString(members.toArray())) +
                '}' + super.toString();
    }

    public Nc2ChatPageMemberChannelsArray() {
    }

    public Nc2ChatPageMemberChannelsArray(String xml) {
        super(xml);
    }

    /**
     * With isJson false nothing is parsed and members stays null.
     */
    public Nc2ChatPageMemberChannelsArray(boolean isJson, String data) {
        if (isJson) {
            setParsingDataJson(data);
        }
    }
}
