/*
 * Collects fixed values for talking to the Lime server: header names, content type, API version
 * and message strings, plus a builder for the headers sent with every request. The builder reads
 * the app, SDK and locale values from CommunityCore at call time, so they reflect its state when
 * each request is made.
 */
package com.sybenex.sdk.community.live.api;

import android.os.Build;

import com.sybenex.sdk.community.CommunityCore;

import java.util.HashMap;
import java.util.Map;

public class LimeConstants {
    public static final String API_VERSION = "100";
    public static final String CLIENT_TYPE = "MOBILE";

    /**
     * Lime 서버와의 통신 구분을 위한 고유 id
     */
    public static final String SERVER_APP_ID = "YOUR_LIME_SERVER_APP_ID";

    public static final String HEADER_HTTP_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_SUBSCRIPTION_INFO_PASSCODE = "passcode";
    public static final String HEADER_SUBSCRIPTION_INFO_LOGIN = "login";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";

    public static final String HEADER_TRACE_ID = "Lime-Trace-Id";
    public static final String HEADER_LOCALE = "Lime-Locale";
    public static final String HEADER_API_VERSION = "Lime-API-Version";
    public static final String HEADER_OS_VERSION = "Lime-OS-Version";
    public static final String HEADER_APP_VERSION = "Lime-App-Version";
    public static final String HEADER_SDK_VERSION = "Lime-Sdk-Version";
    public static final String HEADER_DEVICE_NAME = "Lime-Device-Name";

    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String CONTENT_TYPE = "application/json;charset=utf-8";

    /**
     * Returns a new map on each call, so callers may add request-specific headers without
     * affecting one another. The authorization header is not included here and has to be added
     * separately.
     */
    public static Map<String, String> makeRequestCommonHeader(String traceId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_TRACE_ID, traceId);
        headers.put(HEADER_API_VERSION, API_VERSION);
        // Gives the API level number, not the release name; for example, API level 30 gives
        // "Android 30".
        headers.put(HEADER_OS_VERSION, "Android " + Build.VERSION.SDK_INT);
        headers.put(HEADER_APP_VERSION, CommunityCore.getAppVersion());
        headers.put(HEADER_SDK_VERSION, CommunityCore.getSdkVersionName());
        headers.put(HEADER_DEVICE_NAME, Build.MODEL);
        headers.put(HEADER_LOCALE, CommunityCore.getLocale());
        return headers;
    }

    /**
     * These nested holders group the string values for message type, subtype and attribute, so
     * each set is reached through its own class name.
     */
    public static class MessageType {
        public static final String NEMO = "NEMO";
        public static final String PUBLISH = "PUBLISH";
    }

    public static class MessageSubType {
        public static final String NORMAL = "NORMAL";
        public static final String WHISPER = "WHISPER";
        public static final String ONE_ON_ONE = "ONE_ON_ONE";
    }

    public static class MessageAttribute {
        public static final String TEXT = "TEXT";
        public static final String JSON = "JSON";
        public static final String EMPTY = "EMPTY";
    }
}
