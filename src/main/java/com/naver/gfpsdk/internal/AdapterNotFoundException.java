/*
 * Adds a sub-render type to AdAdapterException and overrides getMessage to name all four types.
 * The parent's getError places that text in the GfpError it builds.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.services.adcall.CreativeType;
import com.naver.gfpsdk.internal.services.adcall.ProductType;
import com.naver.gfpsdk.internal.services.adcall.RenderType;
import com.naver.gfpsdk.internal.services.adcall.SubRenderType;

public class AdapterNotFoundException extends AdAdapterException {
    @NonNull
    private final SubRenderType subRenderType;

    public AdapterNotFoundException(@NonNull RenderType renderType, @NonNull CreativeType creativeType, @NonNull ProductType productType) {
        // The three-argument form sets the sub-render type to NONE.
        this(renderType, creativeType, productType, SubRenderType.NONE);
    }

    @Override
    public String getMessage() {
        // Lists the render, creative, product and sub-render types in that order; an exception
        // built with three arguments ends its message in ", NONE".
        return String.format("Not found adapter: %s, %s, %s, %s", this.renderType, this.creativeType, this.productType, this.subRenderType);
    }

    @NonNull
    public SubRenderType getSubRenderType() {
        return this.subRenderType;
    }

    public AdapterNotFoundException(@NonNull RenderType renderType, @NonNull CreativeType creativeType, @NonNull ProductType productType, @NonNull SubRenderType subRenderType) {
        super(renderType, creativeType, productType);
        this.subRenderType = subRenderType;
    }
}
