package com.sybenex.yeti.addon.devicemanage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sybenex.yeti.addon.R

/** Asks for the sms code sent to the phone number and hands it to its confirm listener. */
class PhoneAuthCodeConfirmDialog(context: Context, private val phoneNumber: String) : Dialog(context) {

    interface OnConfirmListener {
        fun onConfirm(authCode: String)
    }

    /** Set once the code has been accepted, so the dismiss that follows is no cancel. */
    var confirmed = false

    private var confirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val label = TextView(context)
        label.text = context.getString(R.string.yeti_phone_auth_code, phoneNumber)
        val code = EditText(context)
        code.id = R.id.yeti_auth_code
        code.inputType = InputType.TYPE_CLASS_NUMBER
        val confirm = Button(context)
        confirm.setText(R.string.yeti_confirm)
        confirm.setOnClickListener { confirmListener?.onConfirm(code.text.toString()) }
        layout.addView(label)
        layout.addView(code)
        layout.addView(confirm)
        setContentView(layout)
    }
}
