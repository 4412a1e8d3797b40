/*
 * Reads result.noti_result.count_list and returns the noti_count of its first entry as an Integer;
 * malformed JSON or a missing key is logged and, like an empty list, yields 0.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmCountParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            JSONArray countList = responseJson.getJSONObject("result").getJSONObject("noti_result").getJSONArray("count_list");
            if(countList != null && countList.length() > 0) {
                // Example: {"result":{"noti_result":{"count_list":[{"noti_count":3}]}}} gives 3.
                int count = countList.getJSONObject(0).getInt("noti_count");
                return (T) Integer.valueOf(count);
            }
        } catch (Exception e) {
            CLog.e(e);
        }
        return (T) Integer.valueOf(0);
    }
}
