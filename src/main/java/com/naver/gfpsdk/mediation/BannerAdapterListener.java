package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Calls an adapter makes back to the SDK over a banner's life. Each call passes the adapter, so
 * one listener can tell its callers apart.
 */
public interface BannerAdapterListener {

    /**
     * 광고 노출과 함께 onAdImpression()을 호출해 주십시오.
     */
    void onAdImpression(@NonNull GfpBannerAdAdapter adapter);

    /**
     * 광고 클릭 시 onAdClicked()를 호출해 주십시오.
     */
    void onAdClicked(@NonNull GfpBannerAdAdapter adapter);

    /**
     * 광고가 정상적으로 로드되어 노출 가능한 상태가 되었을 때 호출해 주십시오.
     */
    void onAdLoaded(@NonNull GfpBannerAdAdapter adapter, @NonNull View view, @Nullable AdSize2 size);

    /**
     * 광고 렌더링이 진행되었음을 알려 주어야 합니다.
     */
    void onAdRendered(@NonNull GfpBannerAdAdapter adapter);

    /**
     * 광고 로드에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onLoadError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error);

    /**
     * 광고 렌더링에 실패한 경우 에러에 대해 SDK에 전달합니다.
     */
    void onStartError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error);

    void onAdMuted(@NonNull GfpBannerAdAdapter adapter);

    void onAdMetaChanged(@NonNull GfpBannerAdAdapter adapter, @NonNull Map<String, String> meta);

    void onAdSizeChanged(@NonNull GfpBannerAdAdapter adapter, AdSize2 size);
}
