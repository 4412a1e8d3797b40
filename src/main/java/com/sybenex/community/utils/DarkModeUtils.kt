@file:JvmName("DarkModeUtils")

package com.sybenex.community.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * View and JSON helpers the chat rows and lists share: the night theme, images, padding in dp,
 * compound drawables and text colours, and lenient reads of server JSON.
 */

fun isDarkModeEnabled(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun ImageView.loadImage(requestManager: RequestManager, url: String?, options: RequestOptions? = null) {
    val request = requestManager.load(url)
    (if (options != null) request.apply(options) else request).into(this)
}

/** Pads the view by the given dp on each side. */
fun setSpacing(view: View, left: Int, top: Int, right: Int, bottom: Int, metrics: DisplayMetrics) {
    fun px(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    view.setPadding(px(left), px(top), px(right), px(bottom))
}

/** Puts the drawables around the text, paddingDp away from it. */
fun setDrawables(view: TextView, start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?, paddingDp: Int) {
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    view.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp.toFloat(),
        view.resources.displayMetrics).toInt()
}

/** As setDrawables, by resource id; 0 leaves that side empty. */
fun setDrawableResources(view: TextView, start: Int, top: Int, end: Int, bottom: Int, paddingDp: Int) {
    fun drawable(id: Int) = if (id == 0) null else ContextCompat.getDrawable(view.context, id)
    setDrawables(view, drawable(start), drawable(top), drawable(end), drawable(bottom), paddingDp)
}

fun setTextColorRes(view: TextView, context: Context, colorRes: Int) {
    view.setTextColor(ContextCompat.getColor(context, colorRes))
}

fun asJsonObject(element: JsonElement?): JsonObject? =
    if (element != null && element.isJsonObject) element.asJsonObject else null

fun asString(element: JsonElement?): String? =
    if (element != null && element.isJsonPrimitive) element.asString else null

fun asInt(element: JsonElement?): Int =
    if (element != null && element.isJsonPrimitive) element.asInt else 0
