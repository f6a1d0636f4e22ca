package app.audio

import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Hands a recorder's or player's events to a handler as messages: what is the status, obj the level.
 */
class AudioEventHandlerRelay(private val events: Flow<AudioRecordAndPlayEvent>) {

    private var handler: Handler? = null
    private var handlerJob: Job? = null

    fun setHandler(handler: Handler?) {
        handlerJob?.cancel()
        this.handler = handler
        handlerJob = handler?.let { h ->
            CoroutineScope(Dispatchers.Unconfined).launch {
                events.collect { h.obtainMessage(it.status, it.decibelValue).sendToTarget() }
            }
        }
    }

    /** Lets the handler go, with the messages it has not had. */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        setHandler(null)
    }
}
