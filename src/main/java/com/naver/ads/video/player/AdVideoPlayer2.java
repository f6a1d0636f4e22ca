package com.naver.ads.video.player;

import com.naver.ads.video.vast.ResolvedAdPodInfo;

import ads.video.PlayException;

import ads.video.AdProgressProvider;
import ads.video.VolumeProvider;

import ads.vast.model.ResolvedAdMediaInfo;

import org.jetbrains.annotations.NotNull;

/**
 * SDK 내부에서 영상 광고 재생을 위한 플레이어.
 */
public interface AdVideoPlayer2 extends VolumeProvider, AdProgressProvider {

    /**
     * 영상 광고 플레이어에서 발생하는 이벤트를 처리하기 위한 리스너.
     */
    interface AdPlayerListener {

        /**
         * 영상이 사용할 준비가 완료되었을 때 호출.
         */
        void onPrepared(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 영상이 재생이 시작되었을 때 호출.
         */
        void onPlay(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 영상이 버퍼링 상태일 때 호출.
         */
        void onBuffering(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 영상이 일시 정지 되었을 때 호출.
         */
        void onPause(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 영상이 일시 정지에서 재생 상태로 변경되었을 때 호출.
         */
        void onResume(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 영상 끝까지 재생이 완료되었을 때 호출.
         */
        void onEnded(@NotNull ResolvedAdMediaInfo adInfo);

        /**
         * 컨텐츠 영상 재생이 완료되었을 때 호출.
         */
        void onContentComplete();

        /**
         * 영상 재생 중 오류가 발생했을 때 호출.
         *
         * @param adMediaInfo 오류가 발생한 미디어 정보.
         * @param exception   오류 정보.
         */
        void onError(@NotNull ResolvedAdMediaInfo adMediaInfo, @NotNull PlayException exception);

        /**
         * 음소거 상태가 변경되었을 때 호출.
         *
         * @param isMuted 음소거 여부 상태 정보.
         */
        void onMuteChanged(@NotNull ResolvedAdMediaInfo adMediaInfo, boolean isMuted);
    }

    /**
     * 플레이어 리스너를 추가.
     */
    void addListener(@NotNull AdPlayerListener listener);

    /**
     * 플레이어 리스너를 제거.
     */
    void removeListener(@NotNull AdPlayerListener listener);

    /**
     * Reports play state without naming any media, unlike the control calls below, which each name
     * the media they act on.
     */
    boolean isPlaying();

    /**
     * Like the other control calls, seeking names its media, matching the media info that listener
     * callbacks report back.
     */
    void seekTo(@NotNull ResolvedAdMediaInfo mediaInfo, long position);

    /**
     * Pod info is passed along with the media; readiness is reported to listeners through
     * onPrepared.
     */
    void prepare(@NotNull ResolvedAdMediaInfo mediaInfo, @NotNull ResolvedAdPodInfo podInfo);

    void pause(@NotNull ResolvedAdMediaInfo mediaInfo);

    void resume(@NotNull ResolvedAdMediaInfo mediaInfo);

    void play(@NotNull ResolvedAdMediaInfo mediaInfo);

    /**
     * Takes no media: it ends use of the whole player rather than one ad.
     */
    void release();

    boolean isMuted();

    /**
     * Sets the given state rather than toggling it; a change is reported through onMuteChanged.
     */
    void mute(boolean isMuted);
}
