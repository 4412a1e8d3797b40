/*
 * Returns Boolean true only when result.return_code is the string "0". Any other code, a missing
 * field or unparsable JSON is logged where thrown and yields false.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class AlarmMarkAsReadParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            JSONObject result = responseJson.getJSONObject("result");
            String returnCode = result.getString("return_code");
            return (T) Boolean.valueOf("0".equals(returnCode));
        } catch (Exception e) {
            try {
                CLog.e(e);
            } catch (Exception e1) {
                CLog.e(e1);
            }
        }
        return (T) Boolean.valueOf(false);
    }
}
