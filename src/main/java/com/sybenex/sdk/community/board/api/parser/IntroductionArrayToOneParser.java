/*
 * Maps the body to an Nc2Introduction array and returns its first element; an empty array or bad
 * JSON is logged and gives null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Introduction;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

public class IntroductionArrayToOneParser extends Nc2Parser{
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            return (T) Nc2Parser.gson().fromJson(data, Nc2Introduction[].class)[0];
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
