/*
 * Deserializes the result.noti_result object into clazz with the shared Gson. On failure it logs
 * and maps the whole body instead, and returns null if that fails too.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class AlarmParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            JSONObject notiResult = responseJson.getJSONObject("result").getJSONObject("noti_result");
            return Nc2Parser.gson().fromJson(notiResult.toString(), clazz);
        } catch (Exception e) {
            try {
                CLog.e(e);
                return Nc2Parser.gson().fromJson(data, clazz);
            } catch (Exception e1) {
                CLog.e(e1);
            }
        }
        return null;
    }
}
