package feature;

import android.content.Context;

import com.iab.omid.library.navercorp.Omid;

/**
 * Part of the OMID stand-in (stubs/com/iab/omid): the check that webview.omid.WebViewUtils names
 * under a shortened package (not in the tree, not served). The web view bridge is on while the OM
 * SDK is active.
 */
public final class FeatureChecker {
    private FeatureChecker() {
    }

    public static FeatureChecker from(Context context) {
        return new FeatureChecker();
    }

    public boolean isEnabled() {
        return Omid.isActive();
    }
}
