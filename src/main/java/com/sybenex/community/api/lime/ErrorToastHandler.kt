/*
 * Shows a toast built from an error code and optional error data, as the BaseErrorHandler error
 * hook.
 */
package com.sybenex.community.api.lime

import android.content.Context
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.api.BaseErrorHandler
import org.json.JSONObject

abstract class ErrorToastHandler(val context: Context) : BaseErrorHandler() {

    override fun onError(errorCode: Int, errorData: JSONObject?) {
        // With errorData the message is the formatted code, " : ", then its "text" field (empty if
        // missing); without errorData it is only the formatted code.
        val msg = errorData?.let { context.getString(R.string.error_code_format, errorCode) + " : " + it.optString("text", "") }
            ?: context.getString(R.string.error_code_format, errorCode)

        return DialogHelper.showToast(
            context,
            msg
        )
    }
}
