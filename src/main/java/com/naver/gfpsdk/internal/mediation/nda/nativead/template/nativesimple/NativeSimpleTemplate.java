/*
 * Extends NativeTemplate with a single factory method. The method builds a
 * NativeSimpleTemplateViewContainer from the ad's parent ViewGroup, the NativeAdOptions and the
 * NativeNormalAd. All three arguments and the returned container are annotated as non-null.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple;

import android.view.ViewGroup;

import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd;
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.NativeTemplate;

import org.jetbrains.annotations.NotNull;

public interface NativeSimpleTemplate extends NativeTemplate {
    /**
     * Native Simple Ad 의 container 를 create하는 method
     */
    @NotNull
    NativeSimpleTemplateViewContainer createTemplateViewContainer(
            @NotNull ViewGroup adViewGroup,
            @NotNull NativeAdOptions nativeAdOptions,
            @NotNull NativeNormalAd nativeAd
    );
}
