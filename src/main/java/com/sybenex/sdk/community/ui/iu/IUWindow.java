package com.sybenex.sdk.community.ui.iu;

/**
 * Implemented by views in the panel root. The panel asks them about back keys and touches, topmost
 * first for touches.
 */
public interface IUWindow {

    /**
     * Callback for Back key pressed
     *
     * @return false is unprocessed back key pressed. true is processed.
     */
    boolean onBackKeyPressed();

    /**
     * judgment for pass touch event or consumed touch event
     *
     * @return false passes the touch event on. true consumes it.
     */
    boolean isConsumedTouchEvent(float x, float y);
}
