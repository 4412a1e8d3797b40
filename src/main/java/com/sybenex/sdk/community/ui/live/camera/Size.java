/*
 * An immutable width-and-height pair used as a value: equals and hashCode go by both dimensions,
 * toString prints them as WxH, and ordering compares areas.
 */
package com.sybenex.sdk.community.ui.live.camera;

import androidx.annotation.NonNull;

public class Size implements Comparable<Size> {

    private final int mWidth;

    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof Size) {
            Size size = (Size) o;
            return mWidth == size.mWidth && mHeight == size.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull Size another) {
        // Orders by area, so 640x480 and 480x640 compare as 0 even though equals says they differ;
        // 1280x720 against 640x480 gives 921600 - 307200 = 614400.
        return mWidth * mHeight - another.mWidth * another.mHeight;
    }
}
