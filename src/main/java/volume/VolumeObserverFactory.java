/*
 * Builds a VolumeObserver. The given handler both receives change callbacks and delivers the
 * listener calls.
 */
package volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserver create(Handler workerHandler,
                                 Context context,
                                 VolumeCalculator calculator,
                                 VolumeListener listener) {
        return new VolumeObserver(workerHandler, context, calculator, listener);
    }
}
