/*
 * Runs a block while holding this object's monitor and returns the block's result.
 */
package app.collection

internal class Lock {
    inline fun <T> runSynchronized(block: () -> T): T {
        synchronized(this) {
            return block();
        }
    }
}
