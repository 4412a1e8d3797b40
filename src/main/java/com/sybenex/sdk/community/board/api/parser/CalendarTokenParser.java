/*
 * Treats the top-level "token" field as a string of JSON and maps its parsed content to
 * Nc2Calendar.Token, ignoring clazz; any failure is logged and yields null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class CalendarTokenParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            responseJson = new JSONObject(responseJson.getString("token"));

            return (T) Nc2Parser.gson().fromJson(responseJson.toString(), Nc2Calendar.Token.class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
