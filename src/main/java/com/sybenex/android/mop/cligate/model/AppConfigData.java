/*
 * Carries two integer app settings, resolution and an audio flag, and serializes them to a JSON
 * object whose audio key is enable_audio_track rather than the field name.
 */
package com.sybenex.android.mop.cligate.model;

import com.sybenex.android.mop.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigData {
	private final static String TAG = AppConfigData.class.getSimpleName();

	private int resolution;
	private int enableAudio;

	public int getEnableAudio() {
		return enableAudio;
	}

	public int getResolution() {
		return resolution;
	}

	public void setEnableAudio(int enableAudio) {
		this.enableAudio = enableAudio;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * If a put throws, the exception is only logged and the partly filled object is returned,
	 * since obj is assigned before the puts.
	 */
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("resolution", resolution);
			obj.put("enable_audio_track", enableAudio);
		} catch (JSONException e) {
			LogUtils.d(TAG, "toJson : %s", e.toString());
		}

		return obj;
	}

	@Override
	public String toString() {
		return "AppConfigData{" +
				"resolution=" + resolution +
				", enable_audio_track=" + enableAudio +
				'}';
	}
}
