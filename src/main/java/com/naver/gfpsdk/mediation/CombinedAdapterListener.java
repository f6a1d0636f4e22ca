package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;

import l.o0_2;
import l.q0_2;

/**
 * A load may produce either a view or a native ad, hence two onAdLoaded overloads. There are no
 * mute, meta or size change callbacks.
 */
public interface CombinedAdapterListener {

    /**
     * 광고 로드 성공 시 onAdLoaded()를 호출해 주십시오.
     */
    void onAdLoaded(@o0_2 GfpCombinedAdAdapter adapter, @o0_2 View view, @q0_2 AdSize2 size);

    /**
     * 광고 로드 성공 시 onAdLoaded()를 호출해 주십시오.
     */
    void onAdLoaded(@o0_2 GfpCombinedAdAdapter adapter, @o0_2 NativeNormalApi nativeAd);

    /**
     * 광고 노출과 함께 onAdImpression()을 호출해 주십시오.
     */
    void onAdImpression(@o0_2 GfpCombinedAdAdapter adapter);

    /**
     * 광고 클릭 시 onAdClicked()를 호출해 주십시오.
     */
    void onAdClicked(@o0_2 GfpCombinedAdAdapter adapter);

    /**
     * 광고 렌더링이 진행되었음을 알려 주어야 합니다.
     */
    void onAdRendered(@o0_2 GfpCombinedAdAdapter adapter);

    /**
     * 광고 로드에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onLoadError(@o0_2 GfpCombinedAdAdapter adapter, @o0_2 GfpError error);

    /**
     * 광고 렌더링에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onStartError(@o0_2 GfpCombinedAdAdapter adapter, @o0_2 GfpError error);
}
