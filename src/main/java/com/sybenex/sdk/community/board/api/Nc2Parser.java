/*
 * Defines the parser contract plus a static registry mapping a result class to its parser, with a
 * new DefaultParser returned for any class not registered.
 */
package com.sybenex.sdk.community.board.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.parser.DefaultParser;

import java.util.HashMap;
import java.util.Map;

abstract public class Nc2Parser {
    public abstract <T> T parse(Class<T> clazz, String resultData);

    public static Map<Class, Nc2Parser> map = new HashMap<>();

    public static void addParser(Class clazz, Nc2Parser parser) {
        map.put(clazz, parser);
    }

    public static Nc2Parser getParser(Class clazz) {
        return map.containsKey(clazz) ? map.get(clazz) : new DefaultParser();
    }

    /**
     * Builds a new Gson on every call, whose underscore naming maps a field such as gameName to
     * game_name in the JSON.
     */
    public static Gson gson() {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
