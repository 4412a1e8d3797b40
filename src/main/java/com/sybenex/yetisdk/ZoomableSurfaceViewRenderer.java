/*
 * WebRTC renderer view that can be pinch-zoomed between 1x and 3x and dragged, keeping its scaled
 * picture over its unscaled area. Touches go to TouchHandler, which offers them first to an
 * optional delegate, feeds the ScaleGestureDetector when scaling is enabled, then moves the view
 * on drag; the detector's onScale calls applyScale. applyScale, scrollBy, resizeTo, onLayout and
 * dragging all end in clampPosition, which pulls the view back to the edges and reports the pinned
 * edges to the BoundsListener. baseWidth and baseHeight, taken from the first layout or from
 * resizeTo, are the reference size for all of this.
 */
package com.sybenex.yetisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import org.webrtc.Logging;
import org.webrtc.SurfaceViewRenderer;

public class ZoomableSurfaceViewRenderer extends SurfaceViewRenderer {
    private static final String TAG = ZoomableSurfaceViewRenderer.class.getSimpleName();
    private Context context;
    private TouchHandler touchHandler;
    private ScaleListener scaleListener;
    private BoundsListener boundsListener;

    /**
     * While true, onScale drops pinch steps, leaving scale unchanged.
     */
    private boolean scaleSuspended;
    private boolean scaleEnabled = false;
    private boolean scrollLocked = false;
    private boolean multiTouch;
    private boolean isDragging;

    /**
     * Unscaled size used as the clamp reference; 0 until the first onLayout or resizeTo.
     */
    private float baseWidth = 0;
    private float baseHeight = 0;
    private float scale = 1.f;
    /**
     * Pinch centre in content units; -1 means it has not been taken yet.
     */
    private float focusX = -1;
    private float focusY = -1;
    private static final float MIN_SCALE = 1.f;
    private static final float MAX_SCALE = 3.f;
    private ScaleGestureDetector scaleDetector;
    /**
     * Layout bounds recorded by resizeTo or by the first onLayout.
     */
    int left, top, right, bottom;

    public ZoomableSurfaceViewRenderer(Context context) {
        super(context);
        this.context = context;
        setupListeners();
    }

    public ZoomableSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupListeners();
    }

    // 경계 제한 함수에 콜백 트리거
    private void clampPosition(View view) {
        float scaledWidth = baseWidth * scale;
        float scaledHeight = baseHeight * scale;
        // Left edge of the scaled picture in parent coordinates. Example: base 1000, pivot 500,
        // scale 2, x 100 gives 600 − 1000 = −400.
        float offsetX = (getPivotX() + getX()) - getPivotX() * scale;
        float offsetY = (getPivotY() + getY()) - getPivotY() * scale;

        float maxOffsetX = scaledWidth - baseWidth;
        float maxOffsetY = scaledHeight - baseHeight;

        // Right edge minus baseWidth: −400 + 1000 = 600 in the example above. Zero or less means a
        // gap opens on the right.
        float rightX = maxOffsetX - (-offsetX);
        float bottomY = maxOffsetY - (-offsetY);

        float x = -1;
        float y = -1;
        boolean left = false, top = false, right = false, bottom = false;

        // The right check runs after the left one and wins when both hold. At scale 1 with x 0,
        // both hold, x ends at 0 and all four flags are true.
        if (offsetX >= 0) {
            x = getX() - offsetX;
            left = true;
        }
        if (rightX <= 0) {
            x = getX() - rightX;
            right = true;
        }
        if (offsetY >= 0) {
            y = getY() - offsetY;
            top = true;
        }
        if (bottomY <= 0) {
            y = getY() - bottomY;
            bottom = true;
        }

        // The listener fires on every call, even when the view does not move.
        if (boundsListener != null) {
            boundsListener.onBoundsChanged(left, top, right, bottom);
        }

        if (x == -1 && y == -1) {
            return;
        }
        x = x == -1 ? getX() : x;
        y = y == -1 ? getY() : y;
        // A zero-duration animation jumps straight to the target; an axis that needs no clamp
        // keeps its current value.
        view.animate().x(x).y(y).setDuration(0).start();
    }


    /**
     * Installs the default TouchHandler and the detector whose listener drives applyScale; both
     * constructors call this.
     */
    private void setupListeners() {
        touchHandler = new TouchHandler();
        setOnTouchListener(touchHandler);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        this.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

        });
    }

    /**
     * Same left-edge formula as clampPosition, used by toScreenX.
     */
    private float getViewPortOffsetLeft() {
        return (getPivotX() + getX()) - getPivotX() * scale;
    }

    private float getViewPortOffsetTop() {
        return (getPivotY() + getY()) - getPivotY() * scale;
    }

    /**
     * Restores position and 1x scale without touching the pivot, the focus or the listeners, and
     * without clamping.
     */
    public void reset() {
        setX(0);
        setY(0);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
        scale = 1.f;
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public int dpToPxInt(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    public void setGestureEnabled(boolean isEnabled) {
        if (isEnabled) {
            setOnTouchListener(touchHandler);
        } else {
            setOnTouchListener(new TouchHandler());
        }
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Returns the screen X coordinate for the given contents X.
     */
    public float toScreenX(float contentX) {
        // Scales the content coordinate and adds the left-edge offset. Example: content 300, scale
        // 2, offset −400 gives 200.
        return (float) (contentX * scale - -getViewPortOffsetLeft());
    }

    /**
     * Returns the screen Y coordinate for the given contents Y.
     */
    public float toScreenY(float contentY) {
        return (float) (contentY * scale - -getViewPortOffsetTop());
    }

    /**
     * Returns the contents X coordinate for the given screen X.
     *
     * @return Contents X coordinate for the given screen X.
     */
    public float toContentX(float screenX) {
        // Inverse of toScreenX. Example: screen 200, x 100, pivot 500, scale 2 gives (200 − 100 −
        // 500) / 2 + 500 = 300.
        float contentX = (screenX - getX()) - getPivotX();
        contentX = contentX / scale;
        return contentX + getPivotX();
    }

    /**
     * Returns the contents Y coordinate for the given screen Y.
     *
     * @return Contents Y coordinate for the given screen Y.
     */
    public float toContentY(float screenY) {
        float contentY = (screenY - getY()) - getPivotY();
        contentY = contentY / scale;
        return contentY + getPivotY();
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    /**
     * Positive offsets move the view left or up. The move is ignored while scroll is locked and is
     * clamped afterwards.
     */
    public void scrollBy(float offsetX, float offsetY) {
        if (scrollLocked) {
            return;
        }
        float x = getX();
        float y = getY();
        x += -offsetX;
        y += -offsetY;

        setX(x);
        setY(y);

        clampPosition(this);
    }

    public void centerInParent() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
    }

    /**
     * Unlike onLayout, which captures the base size only once, this always replaces it, clears the
     * drag start and lays the view out at the origin.
     */
    public void resizeTo(int width, int height) {
        baseWidth = (float) width;
        baseHeight = (float) height;

        left = 0;
        right = width;
        top = 0;
        bottom = height;

        if (touchHandler != null) {
            touchHandler.resetTouchState();
        }

        // 실제 레이아웃 적용
        this.layout(0, 0, width, height);
        clampPosition(this);
    }

    /**
     * The factor multiplies the accumulated scale. The result is clamped to [1, 3] and snapped to
     * 1 below 1.05, so 1.0 × 1.04 becomes 1. The listener is told on every call, even when scale
     * did not change.
     */
    public void applyScale(float factor, float focalX, float focalY) {
        if (!scaleEnabled) return;
        float newFactor = factor;
        scale *= newFactor;
        scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
        if (scale < 1.05f) {
            scale = 1.f;
        }
        Logging.d(TAG, "scaleFactor : " + newFactor + " Scale : " + scale);

        if (scaleListener != null) {
            scaleListener.onScaleChanged(scale);
        }

        // pivot 설정
        if (scale == 1.f) {
            setPivotX(baseWidth / 2);
            setPivotY(baseHeight / 2);
        } else if (!(scale == MAX_SCALE) && !(newFactor < MIN_SCALE) && newFactor > MIN_SCALE) {
            if (focalX >= 0 && focalY >= 0) {
                setPivotX(focalX);
                setPivotY(focalY);
            }
        }

        setScaleX(scale);
        setScaleY(scale);

        clampPosition(this);
    }


    public float getScale() {
        return scale;
    }

    public float getViewHeight() {
        return (float) super.getHeight();
    }

    public int getViewWidth() {
        return super.getWidth();
    }

    @Override
    public float getX() {
        return super.getX();
    }

    @Override
    public float getY() {
        return super.getY();
    }

    @Override
    protected void onLayout(
            boolean changed,
            int l,
            int t,
            int r,
            int b) {
        super.onLayout(changed, l, t, r, b);
        // The base size is captured only while both dimensions are still 0; later layouts just
        // clamp.
        if (baseWidth == 0 && baseHeight == 0) {
            baseWidth = this.getWidth();
            baseHeight = this.getHeight();
            left = l;
            right = r;
            top = t;
            bottom = b;
        }
        clampPosition(this);
    }

    public void setOnBoundsListener(BoundsListener listener) {
        this.boundsListener = listener;
    }

    public void setScaleChanged(ScaleListener listener) {
        scaleListener = listener;
    }

    /**
     * Zooms around the centre; like a pinch, it does nothing while scaling is disabled.
     */
    public void setScaleFactor(float factor) {
        applyScale(factor, baseWidth / 2, baseHeight / 2);
    }

    public void setScaleSuspend(boolean scaleSuspended) {
        this.scaleSuspended = scaleSuspended;
    }

    public void setScrollLock(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    /**
     * The delegate sees each event first and consumes it by returning true. The new handler starts
     * with fresh drag state.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        touchHandler = new TouchHandler(listener);
        setOnTouchListener(touchHandler);
    }

    /**
     * Turns each event into pointer-count state, drag start and drag moves. It returns true for
     * every event, so the view receives the whole gesture.
     */
    private class TouchHandler implements View.OnTouchListener {
        View.OnTouchListener delegate;

        TouchHandler(View.OnTouchListener delegate) {
            this.delegate = delegate;
        }

        TouchHandler() {
        }

        // Multi Touch 각 이벤트를 감지하기 위한 변수들
        int lastAction;
        float offsetX, offsetY;
        /**
         * Raw start of the current drag, taken at the first MOVE after another action; −1 when
         * unset.
         */
        float downRawX = -1, downRawY = -1;

        public void resetTouchState() {
            offsetX = 0;
            offsetY = 0;
            downRawX = -1;
            downRawY = -1;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (delegate != null) {
                if (delegate.onTouch(view, event)) {
                    return true;
                }
            }

            if (scaleEnabled) {
                scaleDetector.onTouchEvent(event);
            }

            // Multi Touch or Single Touch
            final int action = event.getPointerCount();
            switch (action) {
                case 3:
                    multiTouch = true;
                    return true;
                case 2:
                    if (multiTouch) {
                        Logging.d(TAG, "Multi Touch Changed");
                    }
                    multiTouch = false;
                    // Multi Touch(EX: 2) Center Point
                    if (focusX < 0 || focusY < 0) {
                        final int pointerId0 = event.getPointerId(0);
                        final int pointerId1 = event.getPointerId(1);
                        final int pointerIndex0 = event.findPointerIndex(pointerId0);
                        final int pointerIndex1 = event.findPointerIndex(pointerId1);
                        focusX = (event.getX(pointerIndex0) + (int) event.getX(pointerIndex1)) / 2;
                        focusY = (event.getY(pointerIndex0) + (int) event.getY(pointerIndex1)) / 2;
                        // The two-finger midpoint is divided by scale to convert it into content
                        // units.
                        focusX = focusX / scale;
                        focusY = focusY / scale;
                        Logging.d(TAG, String.format("Multi Center Point [%04d][%04d]", (int) focusX, (int) focusY));
                    }
                    break;
                case 1:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!multiTouch) {
                            Logging.d(TAG, "Single Touch Changed");
                        }
                        multiTouch = true;
                    }
                    break;
            }

            // Touch Dispatcher Logic
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (lastAction != event.getAction()) {
                        Logging.d(TAG, "MotionEvent.ACTION_DOWN");
                    }
                    // The view position minus the finger position keeps the grab point under the
                    // finger. Example: view x 0 and finger at 300 give −300, so a finger at 350
                    // moves the view to 50.
                    offsetX = getX() - event.getRawX();
                    offsetY = getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastAction != event.getAction()) {
                        Logging.d(TAG, "MotionEvent.ACTION_MOVE");
                        if (downRawX < 0) downRawX = event.getRawX();
                        if (downRawY < 0) downRawY = event.getRawY();
                    }

                    // A drag happens only when multiTouch and scaleEnabled are both true.
                    // isDragging turns on once the finger has moved more than 5 dp from the drag
                    // start.
                    if (multiTouch && scaleEnabled) {
                        final double moveLength = Math.sqrt(Math.pow(downRawX - event.getRawX(), 2)
                                + Math.pow(downRawY - event.getRawY(), 2));
                        if (moveLength > dpToPxInt(5) && !isDragging) {
                            isDragging = true;
                            Logging.d(TAG, "Moving length : " + (int) moveLength);
                        }
                        ZoomableSurfaceViewRenderer renderer = ZoomableSurfaceViewRenderer.this;
                        renderer.animate()
                                .x(event.getRawX() + offsetX)
                                .y(event.getRawY() + offsetY)
                                .setDuration(0)
                                .start();
                        clampPosition(ZoomableSurfaceViewRenderer.this);
                        break;
                    }
                    clampPosition(ZoomableSurfaceViewRenderer.this);
                    break;
                case MotionEvent.ACTION_UP:
                    if (lastAction != event.getAction()) {
                        Logging.d(TAG, "MotionEvent.ACTION_UP");
                    }

                    // Near 1x the focus is cleared; otherwise it becomes the base centre expressed
                    // in content units.
                    if (scale < 1.05f) {
                        focusX = -1;
                        focusY = -1;
                    } else {
                        focusX = (baseWidth / 2 - getX()) / scale;
                        focusY = (baseHeight / 2 - getY()) / scale;
                    }
                    isDragging = false;
                    downRawX = -1;
                    downRawY = -1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (lastAction != event.getAction()) {
                        Logging.d(TAG, "MotionEvent.ACTION_POINTER_DOWN");
                    }
                    break;
                // Other actions return without updating lastAction.
                default:
                    return true;
            }
            // lastAction limits logging to changes of action and marks where a drag start is
            // taken.
            lastAction = event.getAction();
            return true;
        }

    }

    /**
     * Returning true, even while suspended, makes the detector treat the step as consumed, so each
     * factor is relative to the previous event and suspended steps are lost.
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (scaleSuspended) {
                return true;
            }
            applyScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /**
     * Receives the clamped scale after each applyScale call.
     */
    public interface ScaleListener {
        void onScaleChanged(float scaleFactor);
    }

    /**
     * The flags tell which edges the picture is pinned to after a clamp.
     */
    public interface BoundsListener {
        void onBoundsChanged(boolean left, boolean top, boolean right, boolean bottom);
    }


}
