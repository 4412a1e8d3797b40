/*
 * Maps the whole body into clazz with a Gson that keeps field names as written. On failure it
 * logs, retries with the shared Gson, and returns null if that fails too.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

public class RangedEventListParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(data, clazz);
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
