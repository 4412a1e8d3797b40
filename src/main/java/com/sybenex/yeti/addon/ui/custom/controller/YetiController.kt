package com.sybenex.yeti.addon.ui.custom.controller

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The on-screen game controller laid over the stream; the streaming screen shows or hides it.
 * Its input goes to the stream, a device here (see StreamPlayer).
 */
class YetiController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
