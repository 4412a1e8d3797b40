/*
 * A gesture listener that reports a fling as a swipe down when the fling ends lower on screen than
 * it began.
 */
package com.sybenex.sdk.community.ui.live.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class CustomGestureListener extends GestureDetector.SimpleOnGestureListener{

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean rtn = false;
        // Upward or level flings return false without calling onSwipeDown.
        if(e1.getY() < e2.getY()){
            rtn = onSwipeDown();
        }

        return rtn;
    }


    abstract public boolean onSwipeDown();

}
