/*
 * Declares what a loaded ad exposes to callers (call id, context, parameters, provider name,
 * response info) and the lifecycle states a load moves through.
 */
package com.naver.gfpsdk;

import androidx.annotation.Nullable;

public interface AdInstance {
    @Nullable
    String getAdCallId();

    @Nullable
    AdContextInfo getAdContextInfo();

    AdParam getAdParam();

    String getAdProviderName();

    GfpResponseInfo getResponseInfo();

    public enum LoadState {
        IDLE,
        LOADING,
        LOADED,
        ERROR,
        DESTROYED;

        /**
         * Builds a new array in declaration order on each call, so callers may change it freely.
         */
        public static LoadState[] getAllValues() {
            return new LoadState[]{IDLE, LOADING, LOADED, ERROR, DESTROYED};
        }
    }
}
