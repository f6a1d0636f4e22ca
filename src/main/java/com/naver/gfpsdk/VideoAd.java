/*
 * Video ad contract: start (muted or not), pause, resume, skip, force-skip, overlay UI toggling,
 * click, plus media, offset, loudness and non-linear info accessors.
 */
package com.naver.gfpsdk;

public interface VideoAd extends AdInstance {

    MediaFileInfo getAdInfo();

    long getTimeOffset();

    void addListener(AdController2.Placement placement);

    void clickVideoAd();

    @Deprecated
    MediaFile2 getTimeOffsetMillisDeprecated();

    void forceSkip();

    String getLoudnessInfo();

    NonLinearAdInfo getNonLinearAdInfo();

    long getTimeOffsetMillis();

    void hideOverlayUi();

    void pause();

    void resume();

    void showOverlayUi();

    void skip();

    void start(boolean isMuted);
}
