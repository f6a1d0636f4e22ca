package dragdrop.content

import l2.ContentPayload
import l2.ReceiveContentListener

/**
 * Configures how a node handles received content through a [ReceiveContentListener].
 */
abstract class ReceiveContentConfiguration {

    /**
     * Called on every drag event, so implementations may return a different listener over time.
     */
    abstract fun getListener(): ReceiveContentListener

    /**
     * Invokes onReceive, so any side effects of the listener run; true means content was consumed
     * or altered.
     */
    internal fun hasChanged(newContent: ContentPayload) = getListener().onReceive(newContent) != newContent

    companion object {

        /**
         * Returns immutable [ReceiveContentConfiguration] that uses provided
         * [ReceiveContentListener] callback to handle received content.
         *
         * @param receiveContentListener Callback used to handle received content.
         */
        fun create(
            receiveContentListener: ReceiveContentListener
        ): ReceiveContentConfiguration = ReceiveContentConfigurationImpl(
            receiveContentListener = receiveContentListener
        )
    }
}
