/*
 * Holds a point under the JSON keys "x" and "y", with -1 in both meaning unset. The no-argument
 * constructor and reset both restore that unset state.
 */
package com.sybenex.yeti.addon.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CoordinateData2 {

    @SerializedName("x")
    private float posX;
    @SerializedName("y")
    private float posY;

    // default values
    public CoordinateData2() {
        this(-1.f, -1.f);
    }

    public CoordinateData2(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Returns the JSON of an unset point, with both values set to -1.
     */
    public static String toJson() {
        return new Gson().toJson(new CoordinateData2());
    }

    public void reset() {
        posX = -1.f;
        posY = -1.f;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    /**
     * Both coordinates must be strictly positive, so a point at 0 counts as unset just like -1.
     */
    public boolean isValid() {
        return posX > 0.f && posY > 0.f ? true : false;
    }

    /**
     * Also leaves room for a camera box, with strict bounds on both axes. For example, width 1000
     * and cameraWidth 200 accept x only from just above 0 up to, but not including, 800.
     */
    public boolean isWithin(int width, int height, int cameraWidth, int cameraHeight) {
        return (posX > 0.f && posY > 0.f
                && posX < (width - cameraWidth)
                && posY < (height - cameraHeight)) ? true : false;
    }

    public void set(float x, float y) {
        posX = x;
        posY = y;
    }

    @Override
    public String toString() {
        return "CoordinateData{" +
                "x=" + posX +
                ", y=" + posY +
                '}';
    }
}
