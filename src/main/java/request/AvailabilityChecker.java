package request;

import androidx.annotation.NonNull;
import ads.runtime.VpnStateMonitor;

public final class AvailabilityChecker {

    @NonNull
    public static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

    /**
     * Availability reflects only whether VpnStateMonitor reports enabled.
     */
    public static final boolean isAvailable() {
        return VpnStateMonitor.INSTANCE.isVpnInUse();
    }
}
