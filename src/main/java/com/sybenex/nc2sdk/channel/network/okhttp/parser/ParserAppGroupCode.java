/*
 * Reads the app_group_code string field from a JSON object response and returns it as T.
 */
package com.sybenex.nc2sdk.channel.network.okhttp.parser;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.network.okhttp.Nc2Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAppGroupCode extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> type, String response) {
        String app_group_code = null;
        try {
            JSONObject json = new JSONObject(response);
            app_group_code = json.getString("app_group_code");

        } catch (JSONException e) {
            NcLog.logError(e);
        }

        // The cast is unchecked, so T must be String; malformed JSON or a missing key yields null.
        return (T)app_group_code;
    }
}
