package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A load may produce either a view or a native ad, hence two onAdLoaded overloads. There are no
 * mute, meta or size change callbacks.
 */
public interface CombinedAdapterListener {

    /**
     * 광고 로드 성공 시 onAdLoaded()를 호출해 주십시오.
     */
    void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull View view, @Nullable AdSize2 size);

    /**
     * 광고 로드 성공 시 onAdLoaded()를 호출해 주십시오.
     */
    void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull NativeNormalApi nativeAd);

    /**
     * 광고 노출과 함께 onAdImpression()을 호출해 주십시오.
     */
    void onAdImpression(@NonNull GfpCombinedAdAdapter adapter);

    /**
     * 광고 클릭 시 onAdClicked()를 호출해 주십시오.
     */
    void onAdClicked(@NonNull GfpCombinedAdAdapter adapter);

    /**
     * 광고 렌더링이 진행되었음을 알려 주어야 합니다.
     */
    void onAdRendered(@NonNull GfpCombinedAdAdapter adapter);

    /**
     * 광고 로드에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error);

    /**
     * 광고 렌더링에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error);
}
