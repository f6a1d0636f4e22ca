/*
 * Wraps an OkHttp WebSocket for one URL, with its own client that adds cookie and User-Agent
 * headers to the handshake request. connect stores the caller's action and opens the socket with a
 * listener bound to this instance. send and close do nothing until connect has created a socket.
 */
package com.navercorp.nid.core.network.client

import androidx.annotation.Keep
import com.navercorp.nid.core.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.core.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import websocket.NidWebSocketListener

@Keep
class NidWebSocket(val url: String) {
    @JvmField
    var webSocketAction: WebSocketAction? = null
    private var webSocket: WebSocket? = null
    private val client: OkHttpClient
    private val listener: NidWebSocketListener

    init {
        // Each instance builds its own OkHttpClient rather than sharing one.
        client = OkHttpClient.Builder().apply {
            addInterceptor(NidRequestCookieInterceptor())
            addInterceptor(UserAgentInterceptor())
        }.build()
        listener = NidWebSocketListener(this)
    }

    fun connect(action: WebSocketAction) {
        val request = Request.Builder().url(url).build()
        webSocketAction = action
        webSocket = client.newWebSocket(request, listener)
    }

    fun close() {
        // 1000 is the WebSocket status code for normal closure.
        webSocket?.close(1000, "Normal closure")
    }

    fun send(json: JSONObject) {
        this.send(json.toString())
    }

    fun send(message: String) {
        webSocket?.send(message)
    }

    companion object {
        const val TAG = "NidWebSocket"
    }
}
