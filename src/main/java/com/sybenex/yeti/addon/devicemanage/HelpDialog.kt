/*
 * Shows the help text in a dialog that closes on an outside touch; show records the dialog in the
 * companion so dismiss can close it from anywhere.
 */
package com.sybenex.yeti.addon.devicemanage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.sybenex.yeti.addon.R

/** How remote play works; the last one shown can be closed from anywhere (Companion.dismiss). */
class HelpDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(context)
        text.setText(R.string.yeti_help)
        setContentView(text)
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        super.show()
        // Only the latest shown dialog is kept, so dismiss reaches that one alone.
        shown = this
    }

    companion object {
        private var shown: HelpDialog? = null

        fun dismiss() {
            shown?.dismiss()
            shown = null
        }
    }
}
