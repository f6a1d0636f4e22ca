/*
 * Exception that records the render, creative and product types of an ad. getError turns those
 * types into an internal GfpError whose code names the adapter that was not found. The text of
 * that GfpError comes from getMessage, which subclasses may override.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.services.adcall.CreativeType;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.internal.services.adcall.RenderType;

public class AdAdapterException extends Exception {
    protected final CreativeType creativeType;
    protected final ProductType productType;
    protected final RenderType renderType;

    public AdAdapterException(@NonNull RenderType renderType, @NonNull CreativeType creativeType, @NonNull ProductType productType) {
        this.renderType = renderType;
        this.creativeType = creativeType;
        this.productType = productType;
    }

    @Nullable
    public CreativeType getCreativeType() {
        return this.creativeType;
    }

    @NonNull
    public GfpError getError() {
        String str;
        // The product type is checked before the creative type: rewarded and interstitial products
        // get their own code whatever their creative. Other products are keyed by creative type,
        // for example a BANNER creative gives the banner code.
        if (this.productType == ProductType.REWARDED) {
            str = "GFP_NOT_FOUND_REWARDED_ADAPTER";
        } else if (this.productType == ProductType.INTERSTITIAL) {
            str = "GFP_NOT_FOUND_INTERSTITIAL_ADAPTER";
        } else {
            // Switching on a null enum throws NullPointerException, so this relies on the
            // constructor's non-null creativeType.
            switch (this.creativeType) {
                case BANNER:
                    str = "GFP_NOT_FOUND_BANNER_ADAPTER";
                    break;
                case VIDEO:
                    str = "GFP_NOT_FOUND_VIDEO_ADAPTER";
                    break;
                case NATIVE:
                    str = "GFP_NOT_FOUND_NATIVE_ADAPTER";
                    break;
                case COMBINED:
                    str = "GFP_NOT_FOUND_COMBINED_ADAPTER";
                    break;
                // Any other creative type maps to the unknown-adapter code.
                default:
                    str = "GFP_NOT_FOUND_UNKNOWN_ADAPTER";
                    break;
            }
        }
        // The base class sets no message, so getMessage returns null unless a subclass such as
        // AdapterNotFoundException overrides it.
        return GfpError.createWithMessage(AdErrorType.INTERNAL_ERROR, str, getMessage());
    }

    @Nullable
    public ProductType getProductType() {
        return this.productType;
    }

    @Nullable
    public RenderType getRenderType() {
        return this.renderType;
    }
}
