/*
 * Extension form of runSynchronized that locks the same monitor.
 */
package app.collection

internal inline fun <T> Lock.withLock(block: () -> T): T {
    synchronized(this) {
        return block();
    }
}
