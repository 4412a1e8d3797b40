package com.sybenex.yeti.addon.devicemanage

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.CardViewData
import com.sybenex.yetisdk.ZoomableSurfaceViewRenderer

/**
 * The game's stream with its menu (picture-in-picture, game info, help, controller switch, close).
 * Stand-in for the WebRTC video, a device: a plain dark surface (the video view) naming the game in
 * its place; the input meant for the game's peer is kept in sentInput.
 */
class StreamPlayer(
    activity: Activity,
    val gameItem: CardViewData,
    height: Int,
    private val onRestart: () -> Unit
) : FrameLayout(activity) {

    var onFinish: () -> Unit = {}
    var onEnterPip: () -> Unit = {}
    var onShowGameInfo: () -> Unit = {}
    var onShowHelp: () -> Unit = {}
    var onClose: () -> Unit = {}
    var onControllerVisibilityChange: (Boolean) -> Unit = {}
    var onStreamSelected: (CardViewData) -> Unit = {}

    private var controllerVisible = true

    init {
        id = R.id.stream_player
        setBackgroundColor(Color.rgb(16, 16, 24))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, if (height > 0) height else LayoutParams.MATCH_PARENT)
        val video = TextView(activity)
        video.text = gameItem.gameCode ?: ""
        video.setTextColor(Color.WHITE)
        video.gravity = Gravity.CENTER
        val yetiView = ZoomableSurfaceViewRenderer(activity)
        yetiView.id = R.id.yeti_view
        addView(yetiView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(video, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val menu = LinearLayout(activity)
        menu.addView(button(R.id.stream_pip, R.string.yeti_pip) { onEnterPip() })
        menu.addView(button(R.id.stream_info, R.string.yeti_game_info) { onShowGameInfo() })
        menu.addView(button(R.id.stream_help, R.string.yeti_help_title) { onShowHelp() })
        menu.addView(button(R.id.stream_controller, R.string.yeti_controller) { toggleController() })
        menu.addView(button(R.id.stream_close, R.string.yeti_close) { onClose() })
        // five buttons are wider than a phone held upright: the row scrolls instead of squeezing the last ones
        val menuBar = HorizontalScrollView(activity)
        menuBar.addView(menu)
        addView(menuBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** The input sent to the game, oldest first (the stand-in's channel to the peer). */
    val sentInput = ArrayList<String>()

    fun sendInput(input: String) {
        sentInput.add(input)
    }

    fun toggleController() {
        controllerVisible = !controllerVisible
        onControllerVisibilityChange(controllerVisible)
    }

    private fun button(id: Int, text: Int, action: () -> Unit): Button {
        val button = Button(context)
        button.id = id
        button.setText(text)
        button.setOnClickListener { action() }
        return button
    }
}
