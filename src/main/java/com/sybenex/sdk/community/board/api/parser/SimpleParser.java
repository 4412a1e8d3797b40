/*
 * Reads one top-level field, named by the key given at construction, and converts it by clazz to
 * String, Integer, Boolean or Long. Any other clazz yields null. Errors are logged, and then a
 * Boolean request gets false and the rest get null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class SimpleParser extends Nc2Parser {

    private String key;
    public SimpleParser(String key) {
        this.key = key;
    }

    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            // Compares class objects exactly, so a primitive class such as int.class matches no
            // branch and gives null.
            if (clazz == String.class) {
                return (T) responseJson.getString(key);
            } else if (clazz == Integer.class) {
                return (T) Integer.valueOf(responseJson.getInt(key));
            } else if (clazz == Boolean.class) {
                return (T) Boolean.valueOf(responseJson.getBoolean(key));
            } else if (clazz == Long.class) {
                return (T) Long.valueOf(responseJson.getLong(key));
            }

        } catch (Exception e) {
            CLog.e(e);
            //For Boolean -- this is special handling
            if (clazz == Boolean.class) {
                return (T) Boolean.valueOf(false);
            }
        }
        return null;
    }


}
