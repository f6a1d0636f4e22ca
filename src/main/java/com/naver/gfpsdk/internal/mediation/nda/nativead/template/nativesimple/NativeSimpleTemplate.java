package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple;

import android.view.ViewGroup;

import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd;
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.NativeTemplate;

import wb0.l_2;

/**
 * Adds a factory that builds the view container from the ad's view group, options and ad.
 */
public interface NativeSimpleTemplate extends NativeTemplate {
    /**
     * Native Simple Ad 의 container 를 create하는 method
     */
    @l_2
    NativeSimpleTemplateViewContainer createTemplateViewContainer(
            @l_2 ViewGroup adViewGroup,
            @l_2 NativeAdOptions nativeAdOptions,
            @l_2 NativeNormalAd nativeAd
    );
}
