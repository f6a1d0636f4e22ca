package app.cyvevik

import okhttp3.e0_2

class NeloSender(private val neloApi: NeloApi) {
	/**
	 * Hands the body to neloApi as is and suspends until that call returns.
	 */
	suspend fun send(body: e0_2) {
		neloApi.send(body)
	}
}
