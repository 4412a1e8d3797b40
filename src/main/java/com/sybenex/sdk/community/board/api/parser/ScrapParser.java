/*
 * Maps the top-level scrap_list array to Nc2User.Scrap[], ignoring clazz. Malformed JSON or a
 * missing key is logged and gives null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class ScrapParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            String scrapList = responseJson.getJSONArray("scrap_list").toString();

            return (T) Nc2Parser.gson().fromJson(scrapList, Nc2User.Scrap[].class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
