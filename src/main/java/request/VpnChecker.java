package request;

import androidx.annotation.NonNull;
import ads.runtime.VpnStateMonitor;

public final class VpnChecker {

    @NonNull
    public static final VpnChecker INSTANCE = new VpnChecker();

    /**
     * Reflects only whether VpnStateMonitor reports a VPN in use.
     */
    public static final boolean isVpnInUse() {
        return VpnStateMonitor.INSTANCE.isVpnInUse();
    }
}
