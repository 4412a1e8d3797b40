package com.sybenex.yetisdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The streaming settings sent to the peer as AppData: resolution and whether audio is on (1/0).
 */
public class AppConfig {
    private int resolution;
    private int audioEnabled;

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setAudioEnabled(int audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Resolution", resolution);
        json.put("Audio", audioEnabled);
        return json;
    }
}
