package com.sybenex.community.utils

import android.content.Context

/*
 * Screen views and content selections. No analytics service can be had here, so each event goes
 * to the app log: a screen by its name, a selection by its content type and item.
 */

fun logScreenView(context: Context, vararg screen: String) {
    Logger.debug("Analytics", "screen_view " + screen.joinToString("/"))
}

fun logSelectContent(context: Context, vararg content: String) {
    Logger.debug("Analytics", "select_content " + content.joinToString("/"))
}
