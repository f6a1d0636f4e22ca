/*
 * Static check on a provider's body handling; returns false for every provider.
 */
package com.naver.gfpsdk.mediation;

public final class NativeBodyHandling {

    public static boolean isProviderBodyHandled(NativeAssetProvider nativeAssetProvider) {
        return false;
    }
}
