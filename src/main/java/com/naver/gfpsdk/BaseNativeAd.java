/*
 * Base for native ads that, beyond the abstract lifecycle and asset hooks, keeps a per-instance
 * map of extras for arbitrary key/value data.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.NativeSimpleApi;
import com.naver.gfpsdk.mediation.NativeSimpleAssetProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNativeAd implements AdInstance, NativeSimpleAssetProvider {

    public final Map<String, Object> extras = new HashMap<>();

    public abstract void destroy();

    @Nullable
    public abstract String getVisualKey();

    public abstract boolean isAdInvalidated();

    @NonNull
    public abstract MediaContent getMediaData();

    public abstract void registerFriendlyObstructionView(View view);

    public void putExtra(@NonNull String key, @NonNull Object value) {
        // A repeated key replaces the earlier value.
        extras.put(key, value);
    }

    @NonNull
    public Map<String, Object> getExtras() {
        // Returns a shallow copy, so callers can't change the stored extras through it.
        return new HashMap<>(extras);
    }

    public void setExtras(@NonNull Map<String, Object> map) {
        // Clears before copying, so the result matches the given map rather than merging into it.
        extras.clear();
        extras.putAll(map);
    }

    public abstract NativeSimpleApi getNativeApi();

    public interface LoadListener {
        void onLoaded(BaseNativeAd nativeAdImpl);
    }
}
