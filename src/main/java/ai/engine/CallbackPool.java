/*
 * Holds live engine callbacks in a set guarded by the set's own monitor. remove and clearAll also
 * detach each callback's relay so it stops delivering results. clearAll copies and empties the set
 * under the lock, then detaches outside it, so callback work never runs while the pool lock is
 * held.
 */
package ai.engine;

import java.util.HashSet;

/**
 * 回调存储池
 */
public class CallbackPool {
    public final HashSet<EngineCallback> callbacks = new HashSet<>();

    public void add(EngineCallback callback) {
        if (callback != null) synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void remove(EngineCallback callback) {
        if (callback != null) {
            callback.clearRelay();
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    }

    public void clearAll() {
        HashSet<EngineCallback> otherSet = null;

        synchronized (callbacks) {
            for (EngineCallback callback : callbacks) {
                if (otherSet == null) otherSet = new HashSet<>();
                otherSet.add(callback);
            }
            callbacks.clear();
        }

        if (otherSet != null) {
            for (EngineCallback callback : otherSet) {
                callback.clearRelay();
            }
        }
    }
}
