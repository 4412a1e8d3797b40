package com.sybenex.sdk.community.board.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the board API models: the error body that the API gate answers with ({"error", "text",
 * "module"}), and the extra headers that CommunityBoard.APIs adds to every request.
 */
public class BaseApi {
    public static Map<String, Object> extraHeaders = new ConcurrentHashMap<>();

    public int error;
    public String text;
    public int module;

    @Override
    public String toString() {
        return "BaseApi{error=" + error + ", text='" + text + "', module=" + module + "}";
    }
}
