/*
 * Passes the given request body unchanged to NeloApi.send, suspending until that call returns.
 */
package app.cyvevik

import okhttp3.RequestBody

class NeloSender(private val neloApi: NeloApi) {
	suspend fun send(body: RequestBody) {
		neloApi.send(body)
	}
}
