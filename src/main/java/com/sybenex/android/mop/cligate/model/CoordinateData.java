/*
 * Stores an x,y coordinate as floats, using -1 for both to mean unset. clear restores that state,
 * and getDefaultJsonString returns the same unset pair as JSON text.
 */
package com.sybenex.android.mop.cligate.model;

import android.graphics.Point;

import com.sybenex.android.mop.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateData {
	private static final String TAG = CoordinateData.class.getSimpleName();

	private float x = -1;
	private float y = -1;

	public CoordinateData() {}

	public CoordinateData(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static String getDefaultJsonString() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("x", -1);
			obj.put("y", -1);
		} catch (JSONException e) {
			LogUtils.d(TAG, "toJson : %s", e.toString());
		}

		return obj.toString();
	}

	public void clear() {
		x = -1;
		y = -1;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Zero counts as unset too, because both values must be strictly positive.
	 */
	public boolean isValid() {
		if (x > 0 && y > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "CoordinateData{" +
				"x=" + x +
				", y=" + y +
				'}';
	}

	/**
	 * Also requires the point to lie strictly inside the bounds given by value. With value
	 * 1080x1920, (1080, 500) fails because x must be below 1080.
	 */
	public boolean isValid (Point value) {
		if (x > 0 && y > 0 && x < value.x && y < value.y) {
			return true;
		} else {
			return false;
		}
	}
}
