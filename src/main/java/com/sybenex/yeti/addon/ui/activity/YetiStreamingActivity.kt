/*
 * Hosts the game-streaming screen: it builds a StreamPlayer sized to the video container's height
 * and routes the player's callbacks to screen actions such as finishing, picture-in-picture, the
 * info and help dialogs, controller visibility and stream switching. The player is passed to
 * showStreamPlayer only after every callback is assigned. The companion object keeps flags shared
 * across instances and a launcher that points an intent at this screen.
 */
package com.sybenex.yeti.addon.ui.activity

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Rational
import android.view.View
import android.widget.FrameLayout
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.common.AppConfig
import com.sybenex.yeti.addon.common.EventLogger
import com.sybenex.yeti.addon.account.CardViewData as GameItem
import com.sybenex.yeti.addon.devicemanage.GameInfoDialog
import com.sybenex.yeti.addon.devicemanage.HelpDialog
import com.sybenex.yeti.addon.devicemanage.StreamPlayer
import com.sybenex.yeti.addon.ui.custom.controller.YetiController

class YetiStreamingActivity : YetiStreamingBaseActivity() {

    /**
     * Only initialization has behaviour; the other two overrides are empty function objects.
     */
    override val initializeYetiController: () -> Unit = InitYetiControllerAction()

    override val customizeYetiController: () -> Unit = NoOpAction

    override val onMicFailAction: () -> Unit = NoOpActionB

    private inner class InitYetiControllerAction : () -> Unit {
        override fun invoke() {
            initYetiController()
        }

        private fun initYetiController() {
            val activity = this@YetiStreamingActivity
            val viewData = cardViewData
            // The last argument sets resumePending before calling restart.
            val streamPlayer = StreamPlayer(
                activity,
                viewData,
                findViewById<FrameLayout>(R.id.video_container).layoutParams.height,
                {
                    resumePending = true
                    restart()
                }
            )
            fun onFinish() {
                activity.finish()
            }

            streamPlayer.onFinish = ::onFinish

            fun onEnterPip() {
                // PictureInPictureParams exists only from API 26, so on older devices this
                // callback sets no flag, enters no picture-in-picture mode and sends no log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    isPipEnabled = true
                    val builder = PictureInPictureParams.Builder()
                    val width = streamPlayer.gameItem.configure.viewportWidth
                    val height = streamPlayer.gameItem.configure.viewportHeight
                    // The window takes the stream viewport's proportions, so 1280 by 720 gives a
                    // 16:9 window.
                    val aspectRatio = Rational(width, height)
                    builder.setAspectRatio(aspectRatio)
                    activity.enterPictureInPictureMode(builder.build())
                    EventLogger.INSTANCE.sendPipLog(streamPlayer.gameItem)
                }
            }

            streamPlayer.onEnterPip = ::onEnterPip

            fun onShowGameInfo() {
                GameInfoDialog(activity, streamPlayer.gameItem).show()
            }

            streamPlayer.onShowGameInfo = ::onShowGameInfo

            fun onShowHelp() {
                HelpDialog(activity).show()
            }

            streamPlayer.onShowHelp = ::onShowHelp

            fun onClose() {
                activity.finish()
            }

            streamPlayer.onClose = ::onClose

            fun onControllerVisibilityChange(visible: Boolean) {
                // The choice is saved under "CONTROLLER_ONOFF" before the view changes; GONE also
                // removes the controller from layout.
                AppConfig.putBoolean("CONTROLLER_ONOFF", visible)
                activity.findViewById<YetiController>(R.id.yeticontroller).visibility = if (visible) View.VISIBLE else View.GONE
            }

            streamPlayer.onControllerVisibilityChange = { onControllerVisibilityChange(it) }

            fun onStreamSelected(item: GameItem) {
                // The log uses the current game before the screen switches to the selected item.
                EventLogger.INSTANCE.sendReturnUseLog(streamPlayer.gameItem)
                showStreamSelect(item)
            }

            streamPlayer.onStreamSelected = { onStreamSelected(it) }

            showStreamPlayer(streamPlayer)
        }
    }

    /**
     * Tracks whether a touch gesture is moving, on behalf of the enclosing activity's handler.
     */
    inner class GestureCallback {
        private var isGestureMove = false

        /**
         * Returns true when no move is flagged. Otherwise it schedules the flag to be cleared on
         * the handler and returns false for this touch.
         */
        fun onTouch(): Boolean {
            if (!isGestureMove) {
                return true
            }
            // Clear the move state once the gesture has settled
            handler.postDelayed({
                isGestureMove = false
            }, 100)
            handler.postDelayed({
                isGestureMove = false
            }, 500)
            return false
        }
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    private object NoOpActionB : () -> Unit {
        override fun invoke() {}
    }

    companion object {
        /**
         * Set to true by the picture-in-picture callback and shared by all instances, because it
         * lives in the companion object.
         */
        var isPipEnabled = false

        /** Set while a streaming screen exists (YetiStreamingBaseActivity). */
        @JvmStatic
        var isRunning = false

        /** Opens the streaming screen with the intent's game ("card_view_data"). */
        @JvmStatic
        fun start(context: Context, intent: Intent) {
            // setClass replaces any target already on the intent while keeping its extras.
            intent.setClass(context, YetiStreamingActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
