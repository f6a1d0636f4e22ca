/*
 * Holds the listener passed to create; as a data class, its equality depends only on that
 * listener.
 */
package dragdrop.content

import l2.ReceiveContentListener

internal data class ReceiveContentConfigurationImpl(
    val receiveContentListener: ReceiveContentListener
) : ReceiveContentConfiguration() {
    override fun getListener(): ReceiveContentListener = receiveContentListener
}
