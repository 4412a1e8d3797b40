/*
 * Handles each click by handing the stored activity and text to IntentLauncher.launchAction.
 */
package com.sybenex.community.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.sybenex.community.utils.IntentLauncher

class ActionClickListener(
    private val activity: Activity,
    private val imageView: ImageView,
    private val bottomSheet: LongClickBottomSheet,
    private val text: String,
    private val flag: Boolean?,
    private val otherActivity: Activity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The clicked view is never read, and the text is fixed at construction, so every click
        // launches the same action.
        IntentLauncher.launchAction(activity, text)
    }
}
