/*
 * Describes HTTP endpoints as enum constants and turns a caller's action into a request for one of
 * them. Each constant fixes a result class name, parameter names, path segments, base URL, method,
 * optional parser class and default values. doWork fills "$name" placeholders in the result type,
 * base URL and path segments from the action's params, adds the listed parameters, attaches the
 * callback, and wraps the built request in an Nc2NeApiWork, with the custom parser when one could
 * be created.
 */
package com.sybenex.sdk.community.board.api.ne.samples;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApiWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeRequest;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;

import java.util.HashMap;
import java.util.Map;

enum GeneratedApiSample {

    /**
     * Arguments in order: result class name, requiredParams, params, path segments, base URL,
     * method, parser class name, default keys, default values; the empty default arrays add no
     * defaults.
     */
    AlarmAll(
            "com.sybenex.sdk.community.board.api.Nc2Alarm$AlarmList",
            new String[]{"mark_as_read","filter", "language"},
            new String[]{"mark_as_read","filter", "language"},
            new String[]{"notice", "v1.0", "my", "notices"},
            RuntimeEnvironment.APIGATE_URL,
            "GET",
            "com.sybenex.sdk.community.board.api.parser.AlarmParser",
            new String[0],
            new String[0]
            ),;



    String outputType;
    String[] requiredParams;
    String[] params;
    /**
     * A segment starting with "$" is a placeholder that doWork fills from the action's params.
     */
    String[] paths;
    String baseUrl = RuntimeEnvironment.APIGATE_URL;
    String method = "GET";
    /**
     * Used by doWork only for a parameter name the action has no entry for.
     */
    Map<String, String> defaultValues = new HashMap<>();
    /**
     * Stays null when no parser name is given or the class cannot be loaded.
     */
    Class customParser;





    GeneratedApiSample(String outputType, String[] requiredParams, String[] params, String[] paths, String baseUrl, String method, String customParser) {
        this(outputType, requiredParams, params, paths, baseUrl, method, customParser, null, null);
    }

    /**
     * Keys and values pair by index, so defaultParamValues needs at least as many entries as
     * defaultParamKeys; a repeated key keeps its last value.
     */
    GeneratedApiSample(String outputType, String[] requiredParams, String[] params, String[] paths, String baseUrl, String method, String customParser, String[] defaultParamKeys, String[] defaultParamValues) {
        this.outputType = outputType;
        this.requiredParams = requiredParams;
        this.params = params;
        this.paths = paths;
        this.baseUrl = baseUrl;
        this.method = method;
        // A blank name skips loading, and a load failure is swallowed, leaving customParser null.
        if (customParser != null && !customParser.trim().equals("")) {
            try {
                this.customParser = Class.forName(customParser);
            } catch (ClassNotFoundException e) {

            }
        }
        if (defaultParamValues != null && defaultParamKeys != null) {
            for (int i = 0; i < defaultParamKeys.length; i++) {
                String key = defaultParamKeys[i];
                String value = defaultParamValues[i];
                defaultValues.put(key, value);
            }
        }
    }

    public <T> Nc2NeApiWork<T> doWork(Nc2NeApi action) {
        String outputType = this.outputType;
        String baseUrl = this.baseUrl;
        // Example: "$type" with params {type: "a.B"} becomes "a.B"; if the key is absent the
        // literal "$type" is kept and classFromName yields null.
        if (outputType != null && outputType.startsWith("$")) {
            String typeKey = outputType.substring(1);
            if (action.params.containsKey(typeKey)) {
                outputType = action.params.get(typeKey).toString();
            }
        }
        if (baseUrl != null && baseUrl.startsWith("$")) {
            String baseKey = baseUrl.substring(1);
            if (action.params.containsKey(baseKey)) {
                baseUrl = action.params.get(baseKey).toString();
            }
        }
        // Builds a new array, so a call never changes the constant's paths. Example: ["notice",
        // "$id"] with {id: 7} gives ["notice", "7"]; a missing or null value keeps "$id".
        String[] reconstructedPaths = new String[paths.length];
        for (int i = 0; i < reconstructedPaths.length; i ++) {
            String path = paths[i];
            //replace
            if (path != null) {
                boolean useReplacer = path.startsWith("$");
                if (useReplacer) {
                    String replacerKey = path.substring(1);
                    Object replacer = action.params.get(replacerKey);
                    if (replacer != null) {
                        path = replacer.toString();
                    }
                }
                reconstructedPaths[i] = path;
            }
        }
        Nc2NeRequest.JBuilder requestBuilder
                = new Nc2NeRequest.JBuilder(ActionUtils.classFromName(outputType))
                .baseUrl(baseUrl)
                .paths(reconstructedPaths)
                .httpMethod(method);
        if (action.callBack != null) {
            requestBuilder.callBack(action.callBack);
        }
        if (params != null) {
            for (String key : params) {
                // An entry in the action wins over any default even when its value is null, and
                // then nothing is added for that key.
                boolean required = action.params.containsKey(key) ;
                if (required) {
                    Object reqParam = action.params.get(key);
                    if (reqParam != null) {
                        requestBuilder.addParam(key, reqParam);
                    }
                } else if (defaultValues.containsKey(key)) {

                    Object defaultValue = defaultValues.get(key);
                    requestBuilder.addParam(key, defaultValue);
                }
            }
        }

        Nc2Parser parser = null;

        // A new parser instance is made for each call, and any failure falls back to the
        // parser-less work.
        if (customParser != null) {
            try {
                parser = (Nc2Parser) customParser.newInstance();
            } catch (Exception e) {

            }
        }

        if (parser != null) {
            return new Nc2NeApiWork<T>(requestBuilder.build(), parser);
        } else {
            return new Nc2NeApiWork<T>(requestBuilder.build());
        }
    }

    static class ActionUtils {
        @SuppressWarnings("unchecked")
        static Class classFromName(String name) {
            Class clazz;
            try {
                clazz = Class.forName(name);
            } catch (ClassNotFoundException unused) {
                clazz = null;
            }
            return clazz;
        }
    }

}
