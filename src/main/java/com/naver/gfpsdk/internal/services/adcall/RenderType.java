/*
 * Maps each render type to the name it is identified by, which toString returns; constant names
 * and stored names often differ, e.g. NDA_VIDEO is stored as GV.
 */
package com.naver.gfpsdk.internal.services.adcall;

import androidx.annotation.NonNull;

public enum RenderType {
    NDA_BANNER("SF"),
    NDA_BANNER_JS("NDP"),
    NDA_BANNER_JS_TAG("JS_TAG"),
    NDA_VIDEO("GV"),
    DFP("GOOGLE_ADMOB"),
    IMA("GOOGLE_IMA"),
    FAN("FAN"),
    INMOBI("INMOBI"),
    UNITY("UNITY"),
    NDA_NATIVE_SIMPLE("NS"),
    NDA_NATIVE_NORMAL("NN"),
    APPLOVIN("APPLOVIN_NEW"),
    VUNGLE("VUNGLE"),
    DT("DIGITAL_TURBINE"),
    IS("IRONSOURCE"),
    APS("AMAZON"),
    LAN("LAN"),
    CHARTBOOST("CHARTBOOST"),
    BIDMACHINE("BIDMACHINE"),
    PANGLE("PANGLE"),
    TEADS("TEADS"),
    EMPTY("EMPTY");

    private final String renderTypeName;

    RenderType(String renderTypeName) {
        this.renderTypeName = renderTypeName;
    }

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static RenderType[] allValues() {
        return new RenderType[]{NDA_BANNER, NDA_BANNER_JS, NDA_BANNER_JS_TAG, NDA_VIDEO, DFP, IMA, FAN, INMOBI, UNITY, NDA_NATIVE_SIMPLE, NDA_NATIVE_NORMAL, APPLOVIN, VUNGLE, DT, IS, APS, LAN, CHARTBOOST, BIDMACHINE, PANGLE, TEADS, EMPTY};
    }

    /**
     * Compares against the stored name, not the constant name, ignoring case: "gv" gives
     * NDA_VIDEO, while "NDA_VIDEO" matches nothing and gives null, as does a null argument.
     */
    public static RenderType valueOfRenderTypeName(String renderTypeName) {
        for (RenderType renderType : values()) {
            if (renderType.getRenderTypeName().equalsIgnoreCase(renderTypeName)) {
                return renderType;
            }
        }
        return null;
    }

    public String getRenderTypeName() {
        return this.renderTypeName;
    }

    @Override
    @NonNull
    public String toString() {
        return this.renderTypeName;
    }
}
