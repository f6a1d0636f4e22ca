/*
 * Supplies a simple native ad's main image, optional style, and extra text or image assets looked
 * up by id; any of them may be null.
 */
package com.naver.gfpsdk.mediation;

import com.naver.gfpsdk.AdStyleOption;
import com.naver.gfpsdk.TextAsset;
import com.naver.gfpsdk.ImageAsset;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NativeSimpleAssetProvider {

    @Nullable
    ImageAsset getImage();

    @Nullable
    AdStyleOption getAdStyleOption();

    @Nullable
    String getExtraText(@NonNull String id);

    @Nullable
    TextAsset getExtraTextWithOption(@NonNull String id);

    @Nullable
    ImageAsset getExtraImage(@NonNull String id);
}
