/*
 * Names the ad product types by an uppercase name, which toString returns, and resolves a name
 * back to a type.
 */
package com.naver.gfpsdk.internal.services.adcall;

import androidx.annotation.NonNull;

public enum ProductType {
    REWARDED("REWARDED"),
    INTERSTITIAL("INTERSTITIAL"),
    INSTREAM_VIDEO("INSTREAM_VIDEO"),
    BANNER("BANNER");

    private final String productTypeName;

    ProductType(String productType) {
        this.productTypeName = productType;
    }

    /**
     * values() already returns a new array on each call.
     */
    public static ProductType[] allValues() {
        return values();
    }

    /**
     * Matches ignoring case; an unmatched or null name falls back to BANNER, e.g. "rewarded" gives
     * REWARDED but "video" gives BANNER.
     */
    public static ProductType valueOfProductTypeName(String productTypeName) {
        for (ProductType productType : values()) {
            if (productType.getProductTypeName().equalsIgnoreCase(productTypeName)) {
                return productType;
            }
        }
        return BANNER;
    }

    public String getProductTypeName() {
        return this.productTypeName;
    }

    @Override
    @NonNull
    public String toString() {
        return this.productTypeName;
    }
}
