/*
 * Base for a loaded simple native ad: subclasses supply assets, media and a tracker, and this
 * class manages the tracked ad view. trackView stores the view weakly, hands it to the tracker
 * together with the live friendly obstruction views and the local extras, and reports progress
 * through the Callback; untrackView reverses this. Exceptions on either path become
 * NATIVE_RENDERING_ERROR reports via onApiError instead of propagating.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import com.naver.ads.NasLogger;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.AdStyleOption;
import com.naver.gfpsdk.GfpNativeSimpleAdOptions;
import com.naver.gfpsdk.TextAsset;
import com.naver.gfpsdk.ImageAsset;
import com.naver.gfpsdk.GfpNativeSimpleAdView;
import com.naver.gfpsdk.AdErrorType;
import com.naver.gfpsdk.MediaContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class NativeSimpleApi implements NativeSimpleAssetProvider {

    @NonNull
    protected final GfpNativeSimpleAdOptions nativeSimpleAdOptions;
    @NonNull
    protected final Callback callback;
    @Nullable
    private WeakReference<GfpNativeSimpleAdView> weakAdView = null;
    /**
     * Duplicates are allowed; every untrackView call empties it, even one whose tracker call
     * throws.
     */
    private final List<WeakReference<View>> weakFriendlyObstructionViews = new ArrayList<>();
    @NonNull
    private final Map<String, Object> localExtras = new HashMap<>();

    public NativeSimpleApi(
            @NonNull GfpNativeSimpleAdOptions nativeSimpleAdOptions,
            @NonNull Callback callback
    ) {
        this.nativeSimpleAdOptions = nativeSimpleAdOptions;
        this.callback = callback;
    }

    @Nullable
    public GfpNativeSimpleAdView getTrackedAdView() {
        return weakAdView != null ? weakAdView.get() : null;
    }

    /**
     * Skips collected views; the HashSet also merges a view registered twice.
     */
    private Set<View> getFriendlyObstructionViews() {
        Set<View> friendlyObstructionViews = new HashSet<>();
        for (WeakReference<View> weakFriendlyObstructionView : weakFriendlyObstructionViews) {
            View view = weakFriendlyObstructionView.get();
            if (view != null) {
                friendlyObstructionViews.add(view);
            }
        }
        return friendlyObstructionViews;
    }

    /**
     * Replaces rather than merges, and copies, so later changes to the caller's map are not seen.
     */
    public void setLocalExtras(@NonNull Map<String, Object> localExtras) {
        this.localExtras.clear();
        this.localExtras.putAll(localExtras);
    }

    public void registerFriendlyObstructionView(View view) {
        weakFriendlyObstructionViews.add(new WeakReference<>(view));
    }

    public abstract boolean isAdInvalidated();

    @Nullable
    public abstract String getMediaAltText();

    @Nullable
    public String getVisualKey() {
        return null;
    }

    @NonNull
    public abstract MediaContent getMediaData();

    @Override
    @Nullable
    public AdStyleOption getAdStyleOption() {
        return null;
    }

    @Override
    @Nullable
    public String getExtraText(@NonNull String key) {
        return null;
    }

    @Override
    @Nullable
    public TextAsset getExtraTextWithOption(@NonNull String key) {
        return null;
    }

    @Override
    @Nullable
    public ImageAsset getExtraImage(@NonNull String key) {
        return null;
    }

    @NonNull
    public abstract NativeSimpleAdTracker getTracker();

    public void trackView(@NonNull GfpNativeSimpleAdView view) {
        try {
            // A second trackView only warns; the earlier view is overwritten without being
            // untracked from the tracker.
            if (this.getTrackedAdView() != null) {
                NasLogger.warn(LOG_TAG, "A 'GfpNativeSimpleAdView' already exists that has been tracked.");
            }
            // Stored before the tracker runs, so getTrackedAdView returns this view even if
            // tracking then throws.
            this.weakAdView = new WeakReference<>(view);
            callback.onStartTrackingView();
            this.getTracker().trackView(view, getFriendlyObstructionViews(), localExtras);
            callback.onTrackViewSuccess(view);
        } catch (Exception exception) {
            callback.onApiError(GfpError.create(AdErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD", exception.getMessage()));
        }
    }

    public void untrackView(@NonNull GfpNativeSimpleAdView view) {
        try {
            // A mismatch, including a collected or never-tracked view, only warns; the given view
            // is still untracked.
            if (this.getTrackedAdView() != view) {
                NasLogger.warn(LOG_TAG, "Attempt to 'untrackView' with a different View than previously tracked.");
            }
            this.weakAdView = null;
            this.getTracker().untrackView(view);
            callback.onUntrackView();
            localExtras.clear();
        } catch (Exception exception) {
            callback.onApiError(GfpError.create(AdErrorType.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK", exception.getMessage()));
        }
        // Outside the try, so obstruction views are cleared even when untracking throws, while
        // localExtras is cleared only on success.
        weakFriendlyObstructionViews.clear();
    }

    private static final String LOG_TAG = "NativeSimpleApi";

    public interface Callback {
        void onPrepared(@NonNull NativeSimpleApi nativeSimpleApi);

        void onApiError(@NonNull GfpError gfpError);

        void onStartTrackingView();

        void onTrackViewSuccess(@NonNull View view);

        void onUntrackView();
    }
}
