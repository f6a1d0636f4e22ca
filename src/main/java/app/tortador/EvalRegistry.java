/*
 * Holds the live eval sessions, and each method synchronizes on the registry. snapshot returns a
 * copy, so callers can iterate over it while sessions register or unregister. unregisterDelayed
 * posts the removal after delaySeconds × 1000 ms, so 30 becomes 30000 ms. It holds the session
 * only weakly, and the removal is skipped if the session has been collected.
 */
package app.tortador;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class EvalRegistry {
    public synchronized void register(EvalSession item) {
        evals.add(item);
    }

    public synchronized java.util.List<EvalSession> snapshot() {
        return new java.util.ArrayList<>(evals);
    }

    public synchronized void clear() {
        evals.clear();
    }

    public synchronized void unregister(EvalSession item) {
        evals.remove(item);
    }

    public synchronized void unregisterDelayed(EvalSession item, Handler handler, int delaySeconds) {
        WeakReference<EvalSession> weakItem = new WeakReference<>(item);
        WeakReference<EvalRegistry> weakMgr = new WeakReference<>(this);
        final EvalRegistry self = this;

        handler.postDelayed(() -> {
            EvalSession inst = weakItem.get();
            EvalRegistry mgr = weakMgr.get();
            if (mgr == null || inst == null) {
                return;
            }

            self.unregister(inst);
        }, delaySeconds * 1000L);
    }

    public final HashSet<EvalSession> evals = new HashSet<>();
}
