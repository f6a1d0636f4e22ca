package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

import android.content.res.Configuration;

import org.jetbrains.annotations.Nullable;

/**
 * FullScreenActivity 라이프사이클 observer.
 */
public interface FullScreenActivityListener {
    /**
     * FullScreenActivity가 보여질 준비가 되면 호출.
     */
    void onAdReadyToStart();

    /**
     * FullScreenActivity가 화면에 보여지면 호출.
     */
    void onAdShown();

    /**
     * FullScreenActivity가 화면에서 가려지면 호출.
     */
    void onAdHidden();

    /**
     * 광고가 파괴되면 호출.
     */
    void onAdDestroyed();

    /**
     * FullScreen AdActivity가 ConfigurationChanged가 됐을 때 호출.
     *
     * @param newConfig 바뀐 config
     */
    void onConfigurationChanged(@Nullable Configuration newConfig);
}
