/*
 * Holds the two ints as given and never changes them; toString joins them with a colon, so of(16,
 * 9) prints "16:9".
 */
package com.sybenex.sdk.community.ui.live.camera;

/**
 * A width:height ratio, such as 4:3, that CameraTextureView keeps while measuring.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
