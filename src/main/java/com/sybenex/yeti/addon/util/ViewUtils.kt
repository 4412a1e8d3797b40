package com.sybenex.yeti.addon.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.sybenex.yeti.addon.logging.DateUtils2

/** View helpers of the add-on's dialogs: a layout's content, and dp in pixels. */
object ViewUtils {

    fun inflateContent(context: Context, layoutResId: Int): View =
        LayoutInflater.from(context).inflate(layoutResId, null, false)

    fun dpToPx(context: Context, dp: Int): Int = DateUtils2.instance.dpToPx(context, dp)
}
