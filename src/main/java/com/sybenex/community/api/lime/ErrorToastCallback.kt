/*
 * Wraps a lime packet listener so that failures get shared error handling and, unless turned off,
 * a toast before the caller's own callback runs. onError fills in empty raw data, calls
 * handleError, then forwards the result and error to the stored callback, which is either a
 * listener or a lambda.
 */
package com.sybenex.community.api.lime

import android.content.Context
import com.sybenex.community.utils.AppUtils
import com.sybenex.sdk.community.utils.ToastUtils
import com.sybenex.socket.WebSocketError
import com.sybenex.socket.common.packet.IDeserializable
import com.google.gson.JsonObject
import lime.api.LimeError as MTalkLimeError
import lime.api.PacketListener2 as ChatRequestCallback

/**
 * 에러 토스트 쓰고 싶을때 사용 ( ChatRequestCallback 을 인자로 받아 왔을때를 고려 )
 */
open class ErrorToastCallback<T : IDeserializable>(
    val context: Context
) : ChatRequestCallback<T> {

    private var isShownToast: Boolean = true
    constructor(context: Context, callback: ChatRequestCallback<T>) : this(context) {
        this.callback = callback
    }

    constructor(context: Context, callback: (T?, MTalkLimeError?) -> Unit) : this(context) {
        this.callback = callback
    }

    /**
     * Holds either a ChatRequestCallback or a two-argument lambda; with the single-argument
     * constructor it stays null, so onError then only handles the error.
     */
    private var callback: Any? = null

    private fun handleError(error: MTalkLimeError?) {
        if (error == null)
            return

        // 네트워크 타입이 0 인 경우 에러 처리 X
        if (AppUtils.getNetworkTypeIfEnabled(context) == AppUtils.NETWORK_TYPE_NONE)
            return

        //먼저 공통 처리
        LimeApiCallbackWrapper.onError(error)

        if (!isShownToast)
            return

        if (error.code == WebSocketError.Error.NOT_CONNECTED.errorCode)
            return

        if (error.code == MTalkLimeError.ErrorCode.FAILED_SEND_PACKET.code)
            return

        ToastUtils.showToast(
            context,
            error.reason.toString()
        )
    }

    override fun onError(result: T?, error: MTalkLimeError?) {
        (error ?: result?.rawData)?.let { } ?: kotlin.run {
            result?.rawData = JsonObject().toString()
        }

        //에러 처리 토스트
        handleError(error)

        //외부 처리 콜백
        callback?.let {
            @Suppress("UNCHECKED_CAST")
            when (it) {
                is ChatRequestCallback<*> -> (it as ChatRequestCallback<T>).onError(result, error)
                else -> (it as (T?, MTalkLimeError?) -> Unit).invoke(result, error)
            }
        }
    }

    fun setShownToast(flag: Boolean) {
        isShownToast = flag
    }
}
