/*
 * Extends the simple asset provider with the full native ad text set: title, advertiser name,
 * body, call to action, social context and notice each come both as a plain string and as a
 * TextAsset carrying options, plus an icon image and a body-handled flag.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.TextAsset;
import com.naver.gfpsdk.ImageAsset;

import androidx.annotation.Nullable;

public interface NativeAssetProvider extends NativeSimpleAssetProvider {

    @Nullable String getTitle();

    @Nullable TextAsset getTitleWithOption();

    @Nullable String getAdvertiserName();

    @Nullable TextAsset getAdvertiserNameWithOption();

    @Nullable String getBody();

    @Nullable TextAsset getBodyWithOption();

    @Nullable String getCallToAction();

    @Nullable TextAsset getCallToActionWithOption();

    @Nullable String getSocialContext();

    @Nullable TextAsset getSocialContextWithOption();

    @Nullable String getNotice();

    @Nullable TextAsset getNoticeWithOption();

    @Nullable ImageAsset getIcon();

    boolean isBodyHandled();
}
