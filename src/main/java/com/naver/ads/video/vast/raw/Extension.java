package com.naver.ads.video.vast.raw;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extensions form a tree: each node has a name, attributes, an optional text value and a list of
 * children.
 */
public interface Extension extends Parcelable {

    @NotNull String getName();

    @NotNull Map<String, String> getAttributes();

    @Nullable String getValue();

    /**
     * Non-null, so a leaf returns an empty list.
     */
    @NotNull List<Extension> getChild();

    /**
     * Extension 모델로 파싱된 VAST 모델을 Verification 의 리스트로 해석.
     *
     * @return Verification List.
     */
    @NotNull List<Verification> toVerifications();
}
