/*
 * Enumerates mediation providers and links each to an optional client-side render type and an
 * optional parameter key. Lookup is by render type, by render type name, or by case-insensitive
 * enum name; each returns null when nothing matches.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.internal.services.adcall.RenderType;

import androidx.annotation.Nullable;

public enum ProviderType {

    NDA,
    NDA_VIDEO,
    PREBID("prebid"),
    DFP(RenderType.DFP),
    IMA(RenderType.IMA),
    FAN(RenderType.FAN, "fb"),
    INMOBI(RenderType.INMOBI),
    UNITY(RenderType.UNITY),
    APPLOVIN(RenderType.APPLOVIN),
    VUNGLE(RenderType.VUNGLE, "vungle"),
    DT(RenderType.DT, "dt"),
    IS(RenderType.IS),
    APS(RenderType.APS, "amznhb"),
    LAN(RenderType.LAN),
    CHARTBOOST(RenderType.CHARTBOOST, "cb"),
    BIDMACHINE(RenderType.BIDMACHINE, "bm"),
    PANGLE(RenderType.PANGLE, "pangle"),
    TEADS(RenderType.TEADS),
    ;

    /**
     * Null for NDA, NDA_VIDEO and PREBID, so fromRenderType never returns them.
     */
    @Nullable
    public final RenderType c2sRenderType;
    /**
     * Null unless a key is given, e.g. FAN has "fb" while DFP has none.
     */
    @Nullable
    public final String paramKey;

    ProviderType() {
        this(null, null);
    }

    ProviderType(@Nullable RenderType c2sRenderType) {
        this(c2sRenderType, null);
    }

    ProviderType(@Nullable String paramKey) {
        this(null, paramKey);
    }

    ProviderType(
            @Nullable RenderType c2sRenderType,
            @Nullable String paramKey
    ) {
        this.c2sRenderType = c2sRenderType;
        this.paramKey = paramKey;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable RenderType c2sRenderType) {
        if (c2sRenderType == null) {
            return null;
        }

        // Returns the first constant in declaration order whose render type is the same enum
        // instance.
        for (ProviderType type : values()) {
            if (type.c2sRenderType == c2sRenderType) {
                return type;
            }
        }
        return null;
    }

    @Nullable
    public static ProviderType fromRenderType(@Nullable String renderType) {
        return fromRenderType(RenderType.valueOfRenderTypeName(renderType));
    }

    @Nullable
    public static ProviderType parse(@Nullable String name) {
        // For example "fan" or "Fan" both yield FAN; a null name matches nothing since
        // equalsIgnoreCase returns false.
        for (ProviderType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
