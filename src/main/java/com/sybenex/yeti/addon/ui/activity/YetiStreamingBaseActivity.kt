package com.sybenex.yeti.addon.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sybenex.mplayer.touchgesture.FingerGesture
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.CardViewData
import com.sybenex.yeti.addon.devicemanage.StreamPlayer
import com.sybenex.yetisdk.ZoomableSurfaceViewRenderer

/**
 * The streaming screen's frame: the game's card comes in the intent ("card_view_data"), the
 * subclass builds the player and controller, the player sits in the video container, and the
 * screen closes on the "yeti_close" broadcast. Touches on the video become the game's mouse and
 * wheel input through FingerGesture and GestureCallback.
 */
abstract class YetiStreamingBaseActivity : YetiBaseActivity() {

    protected abstract val initializeYetiController: () -> Unit
    protected abstract val customizeYetiController: () -> Unit
    protected abstract val onMicFailAction: () -> Unit

    lateinit var cardViewData: CardViewData
    var resumePending = false
    val handler = Handler(Looper.getMainLooper())
    private var streamPlayer: StreamPlayer? = null
    var touchReleased = true
        private set

    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YetiStreamingActivity.isRunning = true
        cardViewData = intent.getSerializableExtra("card_view_data") as CardViewData
        setContentView(R.layout.yeti_streaming)
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, IntentFilter("yeti_close"))
        initializeYetiController()
        customizeYetiController()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        YetiStreamingActivity.isRunning = false
        super.onDestroy()
    }

    /** The screen's views are all in its layout, so a look-up here never comes back empty. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    fun showStreamPlayer(player: StreamPlayer) {
        val container = findViewById<FrameLayout>(R.id.video_container)
        container.removeAllViews()
        container.addView(player)
        streamPlayer = player
        val gesture = FingerGesture(GestureCallback(this as YetiStreamingActivity))
        findViewById<ZoomableSurfaceViewRenderer>(R.id.yeti_view).setTouchListener { _, event -> gesture.onTouchEvent(event) }
    }

    fun tagOf(): String = javaClass.simpleName

    /** Mouse input to the game: 1 press, 2 move, 3 release, at a point of the video. */
    fun sendMouseEvent(type: Int, x: Double, y: Double) {
        streamPlayer?.sendInput("mouse $type ${x.toInt()} ${y.toInt()}")
    }

    fun sendWheelEvent(value: String) {
        streamPlayer?.sendInput("wheel $value")
    }

    fun isMoveEnabled(): Boolean = !isInPictureInPictureMode

    fun setTouchReleased(released: Boolean) {
        touchReleased = released
    }

    fun showTapCursor(resId: Int, x: Double, y: Double) = showCursor(resId, x, y)

    fun showMoveCursor(resId: Int, x: Double, y: Double) = showCursor(resId, x, y)

    private fun showCursor(resId: Int, x: Double, y: Double) {
        val cursor = findViewById<ImageView>(R.id.touch_cursor_view)
        cursor.setImageResource(resId)
        cursor.x = x.toFloat() - cursor.width / 2f
        cursor.y = y.toFloat() - cursor.height / 2f
        cursor.visibility = View.VISIBLE
    }

    fun hideCursor() {
        findViewById<ImageView>(R.id.touch_cursor_view).visibility = View.GONE
    }

    /** A three-finger tap shows or hides the controller. */
    fun handleThreeFingerTap() {
        streamPlayer?.toggleController()
    }

    /** Plays another of the user's games in this screen. */
    fun showStreamSelect(item: CardViewData) {
        cardViewData = item
        restart()
    }

    /** Builds the player anew for the current game. */
    fun restart() {
        streamPlayer = null
        initializeYetiController()
        resumePending = false
    }
}
