/*
 * Adapts OkHttp's WebSocketListener callbacks to the webSocketAction held by a NidWebSocket. Each
 * of the six overrides calls the superclass method first and then forwards the same arguments
 * unchanged. webSocketAction is read again on every event, so it can be set or replaced after the
 * socket opens. While it is null, events reach only the superclass.
 */
package websocket

import com.navercorp.nid.core.network.client.NidWebSocket
import com.navercorp.nid.core.network.client.WebSocketAction
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class NidWebSocketListener(private val nidWebSocket: NidWebSocket) : WebSocketListener() {
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        nidWebSocket.webSocketAction?.onClosed(webSocket, code, reason)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        nidWebSocket.webSocketAction?.onClosing(webSocket, code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        nidWebSocket.webSocketAction?.onFailure(webSocket, t, response)
    }

    /**
     * Binary frames arrive here as ByteString, while text frames go to the String overload below.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        nidWebSocket.webSocketAction?.onMessage(webSocket, bytes)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        nidWebSocket.webSocketAction?.onMessage(webSocket, text)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        nidWebSocket.webSocketAction?.onOpen(webSocket, response)
    }
}
