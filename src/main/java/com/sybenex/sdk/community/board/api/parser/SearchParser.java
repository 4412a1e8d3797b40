package com.sybenex.sdk.community.board.api.parser;

import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.Nc2Search;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class SearchParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            // Always maps the collection object to Nc2Search, whatever clazz is. Any failure
            // is logged and returns null.
            return (T) new GsonBuilder().create().fromJson(responseJson.getJSONObject("collection").toString(), Nc2Search.class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
