package com.sybenex.yeti.addon.network

import com.android.volley.Request
import com.sybenex.android.mop.MetaData
import com.sybenex.android.mop.NcAccessToken
import com.sybenex.android.mop.NcHttpRequest
import com.sybenex.android.mop.apigate.BaseHttpRequest
import org.json.JSONObject

/**
 * Builds one call to the platform's HTTP API through the platform SDK's signed request: the
 * session's token when a session is given, the app's token otherwise. The host is the SDK's API
 * gate unless setHost names another.
 */
class HttpRequestBuilder(private val session: String?) {

    private var host: String? = null
    private var path: String = ""
    private var params: JSONObject = JSONObject()
    private var method: Int? = null
    private var listener: BaseHttpRequest.Listener? = null

    fun setHost(host: String) = apply { this.host = host }

    fun setPath(path: String) = apply { this.path = path }

    fun setParams(params: JSONObject) = apply { this.params = params }

    /** A com.android.volley.Request.Method value; it overrides the verb of post(). */
    fun setMethod(method: Int) = apply { this.method = method }

    fun setListener(listener: BaseHttpRequest.Listener) = apply { this.listener = listener }

    fun get() = send(Request.Method.GET)

    fun put() = send(Request.Method.PUT)

    fun post() = send(method ?: Request.Method.POST)

    private fun send(verb: Int) {
        val token = if (session != null) {
            NcAccessToken(NcAccessToken.Type.SESSION, session)
        } else {
            NcAccessToken(NcAccessToken.Type.APP, null)
        }
        val request = NcHttpRequest(verb, path, params, token, listener)
        host?.let { request.setHost(it) }
        request.execute(MetaData.get())
    }
}
