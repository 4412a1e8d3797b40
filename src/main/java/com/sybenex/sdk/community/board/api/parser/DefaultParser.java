package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

/**
 * Maps the whole body into clazz with the shared Gson, and logs any failure and returns null.
 */
public class DefaultParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            return Nc2Parser.gson().fromJson(data, clazz);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
