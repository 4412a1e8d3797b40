/*
 * Registry from result classes to parsers. getParser falls back to a new DefaultParser for any
 * class not registered. gson() supplies a Gson instance that maps Java field names to snake_case
 * JSON names.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sybenex.nc2sdk.channel.network.okhttp.parser.DefaultParser;

import java.util.HashMap;
import java.util.Map;

public abstract class Nc2Parser {

    /**
     * A static plain HashMap; registering the same class again replaces the earlier parser.
     */
    public static Map<Class, Nc2Parser> map = new HashMap<>();

    public static void addParser(Class clazz, Nc2Parser parser) {
        map.put(clazz, parser);
    }

    public abstract <T> T parse(Class<T> clazz, String requestText);

    public static Nc2Parser getParser(Class clazz) {
        if (map.containsKey(clazz)) {
            return map.get(clazz);
        }

        // The fallback parser is created on each call and never stored in the map.
        return new DefaultParser();
    }

    public static Gson gson() {
        // Creates a new Gson on each call; a field userName reads and writes as user_name.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
