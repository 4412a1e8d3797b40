package com.sybenex.yeti.addon.ui.activity

import android.os.Handler
import com.sybenex.mplayer.touchgesture.FingerGesture
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yeti.addon.logging.UiHelper
import com.sybenex.yetisdk.ZoomableSurfaceViewRenderer as YetiView

/**
 * Gesture callback.
 *
 * @property[activity][YetiStreamingActivity]
 */
class GestureCallback(private val activity: YetiStreamingActivity) : FingerGesture.Callback {

    /**
     * Tapped x position.
     */
    private var tappedX: Double = 0.0

    /**
     * Tapped y position.
     */
    private var tappedY: Double = 0.0

    /**
     * Tapped time. (ms)
     */
    private var tappedTime: Long = 0L

    /**
     * Secondary x position.
     */
    private var secondaryX: Double = 0.0

    /**
     * Secondary y position.
     */
    private var secondaryY: Double = 0.0

    /**
     * Flag of gesture moving.
     *
     * 제스쳐 이동 중에는 짧은 클릭 처리를 하지 않는다.
     */
    private var isGestureMove: Boolean = false

    /**
     * 두 손가락 스크롤 중 기준 좌표 (centerX, posY) 가 저장되었는지 여부
     */
    var isDoubleMove = false

    /**
     * Y축 위치 저장 변수(상하 이동시 스크롤을 위해 사용)
     */
    var posY: Double = 0.0

    /**
     * X축 위치 저장 변수
     */
    var centerX: Double = 0.0

    /** 두번 짧게 터치할 때 클릭 여부를 판단하는 기준 시간 (ms) */
    private val DOUBLE_CLICK_THRESHOLD_TIME = 200L

    /** 두번 짧게 터치할 때 클릭 여부를 판단하는 기준 거리 (pixel) */
    private val DOUBLE_CLICK_THRESHOLD_DISTANCE = UiHelper.dpToPx(activity, 15)

    /** 제스쳐 이동 플래그를 해제하기까지의 시간 (ms) */
    private val GESTURE_MOVE_THRESHOLD_TIME = 200L

    //region [제스쳐 콜백 함수]
    /**
     * Called when a single finger is released. (한손가락 뗌)
     *
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onOneFingerUp(x: Double, y: Double) {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 한손가락 뗌 (%04d,%04d)".format(x.toInt(), y.toInt()))

        val yetiView = activity.findViewById<YetiView>(R.id.yeti_view)
        // Mouse events are sent only while the view's scale is under 1.05. Above that, lifting the
        // finger only schedules the clearing of the move flag.
        if(yetiView.scale < 1.05f) {
            activity.sendMouseEvent(3, x, y)
            activity.hideCursor()
            activity.setTouchReleased(true)
        }

        /** GESTURE_MOVE_THRESHOLD_TIME 후에 제스쳐 이동 플래그를 해제한다. */
        Handler().postDelayed({ isGestureMove = false }, GESTURE_MOVE_THRESHOLD_TIME)
    }

    /**
     * Resets the two-finger scroll state.
     *
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onScrollEnd(x: Double, y: Double) {
        /**
         * 다음 스크롤에서 기준 좌표를 새로 저장한다.
         */
        isDoubleMove = false
        centerX = 0.0
        posY = 0.0
    }

    /**
     * Called when gesture detected. (탭제스쳐로 왼쪽버튼 클릭)
     *
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onTap(x: Double, y: Double) {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 좌클릭 (%04d,%04d)".format(x.toInt(), y.toInt()))

        // A tap that arrives during a move, or within 200 ms after a finger lifts, sends no click.
        // The flag is still cleared at the end either way.
        if (!isGestureMove) {
            var targetX: Double
            var targetY: Double

            val timeDiff = System.currentTimeMillis() - tappedTime
            val distDiff = UiHelper.distance(x, y, tappedX, tappedY)

            // A second tap within 200 ms and 15 dp of the previous one reuses the previous point,
            // so both clicks land on the same spot. Example at density 2: the limit is 30 px, and
            // taps at (100,100) then 150 ms later at (110,106), about 11.7 px apart, both click
            // (100,100).
            if (timeDiff < DOUBLE_CLICK_THRESHOLD_TIME && distDiff < DOUBLE_CLICK_THRESHOLD_DISTANCE) {
                // 더블 클릭으로 판단된 경우
                targetX = tappedX
                targetY = tappedY
            } else {
                // 더블 클릭이 아닌 경우
                targetX = x
                targetY = y
            }

            // The raw tap position is stored, not the target, so a third quick tap is compared
            // with the second tap's own position.
            tappedTime = System.currentTimeMillis()
            tappedX = x
            tappedY = y

            activity.sendMouseEvent(1, targetX, targetY)
            activity.sendMouseEvent(3, targetX, targetY)

            // Show cursor image.
            activity.showTapCursor(
                R.drawable.touch_cursor, (targetX + activity.findViewById<YetiView>(R.id.yeti_view).x),
                (targetY + activity.findViewById<YetiView>(R.id.yeti_view).y)
            )
        }

        isGestureMove = false // 탭제스쳐
    }

    /**
     * Called during pinch zoom.
     *
     * @param[isZoom][Boolean] '확대' the action is zoom-in
     */
    override fun onPinch(isZoom: Boolean) {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 핀치 중 " + (if (isZoom) "(확대)" else "(축소)"))
        if (isZoom) {
            // Pinch uses the same two wheel values as the two-finger scroll. Zoom-in sends the
            // value used for increasing y.
            activity.sendWheelEvent("256")
        } else {
            activity.sendWheelEvent("257")
        }
    }

    /**
     * Called when two fingers gesture detected. (두손가락으로 스크롤)
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onTwoFingerScroll(x: Double, y: Double) {

        // On the first call distX is 0 and y - posY is 0, so a wheel event still fires and takes
        // the else branch.
        if (!isDoubleMove) {
            // 첫번째 체크는 검증단계 건너뜀.
            isDoubleMove = true
            centerX = x
            posY = y // 첫번째 체크 시 값 저장 (이전 이동 좌표로 사용)
        }
        val distX = Math.abs(x - centerX) // 현 지점 - 이전 지점
        // The reference point moves only while x drift stays under 5 dp. With larger drift nothing
        // is sent and the stored point stays, so scrolling resumes once x comes back near it.
        if (distX < UiHelper.dpToPx(activity, 5)) {
            // x축 편차가 5dp 미만이면 스크롤 이동 실행
            Logger.error(activity.tagOf(), "Y 축 움직임 차이 : " + (y - posY).toInt())

            if (y - posY > 0) {
                activity.sendWheelEvent("256")
            } else {
                activity.sendWheelEvent("257")
            }
            // 现在的位移表示前一次的位移信息
            centerX = x
            posY = y
        }
    }

    /**
     * Called when two fingers gesture detected. (두번째 손가락 뗌)
     */
    override fun onSecondFingerUp() {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 두번째 한손가락 뗌".format())

        val yetiView = activity.findViewById<YetiView>(R.id.yeti_view)
        if(yetiView.scale < 1.05f) {
            activity.sendMouseEvent(3, secondaryX, secondaryY)
            activity.hideCursor()
            activity.setTouchReleased(true)
            // Cleared after the release is sent. The next second-finger move stores a new point.
            secondaryX = 0.0
            secondaryY = 0.0
        }

        /** GESTURE_MOVE_THRESHOLD_TIME 후에 제스쳐 이동 플래그를 해제한다. */
        Handler().postDelayed({ isGestureMove = false }, GESTURE_MOVE_THRESHOLD_TIME)
    }

    /**
     * Called when two fingers gesture detected. (두번째 손가락 이동)
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onSecondFingerMove(x: Double, y: Double) {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 두번째 한손가락 이동 (%04d,%04d)".format(x.toInt(), y.toInt()))

        val yetiView = activity.findViewById<YetiView>(R.id.yeti_view)
        if(yetiView.scale < 1.05f && activity.isMoveEnabled()) {
            // Only the first move after the flag clears sends event 1. Later moves in the same
            // gesture send only event 2.
            if(!isGestureMove){
                activity.sendMouseEvent(1, x, y)
            }
            // Kept for onSecondFingerUp, which receives no coordinates of its own.
            secondaryX = x
            secondaryY = y
            activity.sendMouseEvent(2, x, y)

            // Show cursor image.
            activity.showMoveCursor(
                R.drawable.touch_cursor,  (x + activity.findViewById<YetiView>(R.id.yeti_view).x), (y + activity.findViewById<YetiView>(R.id.yeti_view).y))

            activity.setTouchReleased(false)
        }

        // Set even when no event was sent, so taps stay suppressed until the delayed reset after
        // lifting.
        isGestureMove = true // 두번째 터치 이동중
    }

    /**
     * Called when single-finger gesture detected. (한손가락 이동)
     * @param[x][Double] x position
     * @param[y][Double] y position
     */
    override fun onOneFingerMove(x: Double, y: Double) {
        Logger.debug(activity.tagOf(), "FingerGesture Callback 한손가락 이동 (%04d,%04d)".format(x.toInt(), y.toInt()))

        val yetiView = activity.findViewById<YetiView>(R.id.yeti_view)
        if(yetiView.scale < 1.05f && activity.isMoveEnabled()) {
            // As with the second finger, event 1 goes out only on the first move after the flag
            // clears.
            if (!isGestureMove){
                activity.sendMouseEvent(1, x, y)
            }
            activity.sendMouseEvent(2, x, y)

            // Show cursor image.
            activity.showMoveCursor(
                R.drawable.touch_cursor,  (x + activity.findViewById<YetiView>(R.id.yeti_view).x), (y + activity.findViewById<YetiView>(R.id.yeti_view).y))

            activity.setTouchReleased(false)
        }

        isGestureMove = true
    }

    override fun onTwoFingerDown(x: Double, y: Double) {

    }

    override fun onTwoFingerMove(x: Double, y: Double) {
    }

    override fun onThreeFingerTap() {

        activity.handleThreeFingerTap()
    }

    override fun onSecondFingerLongMove(x: Double, y: Double) {

    }

    override fun onOneFingerLongMove(x: Double, y: Double) {
    }
    //endregion [제스쳐 콜백 함수]
}
