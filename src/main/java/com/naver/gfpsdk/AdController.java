package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.LongRange;
import androidx.annotation.NonNull;

/**
 * controller object for BannerAd, NativeAd-ad
 */
public class AdController {

    /**
     * All operations delegate to this manager.
     */
    public final UnifiedAdManager controller;

    /**
     * Passed to the manager by showAd and loadAd. It is null until setListener is called, and
     * reset() makes it null again.
     */
    public DedupeManager.ChunkListener listener;

    public AdController(@NonNull UnifiedAdManager controller) {
        this.controller = controller;
    }

    /**
     * returns an AdParam object used to generate the ad
     *
     * @return AdParam object used to generate the ad
     */
    public AdParam getAdParam() {
        return controller.getAdRequest();
    }

    /**
     * returns readiness status
     */
    public boolean isReady() {
        return !controller.isDestroyed();
    }

    /**
     * show the ad
     */
    public void showAd() {
        controller.requestLoad(listener);
    }

    /**
     * ad request
     *
     * @param adParam AdParam object used to generate the ad
     */
    public void loadAd(@NonNull AdParam adParam) {
        // Uses the current listener, so setListener must come first for it to be passed on.
        controller.reload(adParam, listener);
    }

    public void setListener(@NonNull DedupeManager.ChunkListener listener) {
        this.listener = listener;
    }

    /**
     * release resources
     */
    public void reset() {
        // The listener is cleared before destroy, so later loadAd or showAd calls pass null.
        listener = null;
        controller.destroy();
    }


    /**
     * Self-typed builder: a subclass returns itself from self(), so chained setters keep the
     * subclass type.
     */
    public abstract static class AdControllerBuilder<T extends AdControllerBuilder<T>> {
        public final UnifiedAdManager core;

        /**
         * Constructor for the builder
         * @param context Context
         * @param adParam AdParam
         */
        public AdControllerBuilder(@NonNull Context context, @NonNull AdParam adParam) {
            // The manager is created here. Every setter configures this same instance.
            this.core = new UnifiedAdManager(context, adParam);
        }

        public abstract T self();

        public T setEnabledFlag(boolean isEnabled) {
            core.setAutoReload(isEnabled);
            return self();
        }

        public T setEventListener(@NonNull AdEventListener listener) {
            core.setEventListener(listener);
            return self();
        }

        /**
         * Set callback for banner ad request
         *
         * @param listener {@link BannerAd.LoadListener} to be notified on ad events
         * @return {@link T} for chaining. It cannot be null.
         */
        public T withListener(@NonNull BannerAd.LoadListener listener) {
            // Uses default BannerOptions.
            return withListenerParam(new BannerOptions.Builder().build(), listener);
        }

        /**
         * Set callback for banner ad request
         *
         * @param options  BannerOptions
         * @param listener {@link BannerAd.LoadListener} to be notified on ad events
         * @return {@link T} for chaining. It cannot be null.
         */
        public T withListenerParam(@NonNull BannerOptions options, @NonNull BannerAd.LoadListener listener) {
            core.setBannerOptions(options, listener);
            return self();
        }

        /**
         * Set callback for native ad request
         * Use {@link #withCallbackParam(NativeAdOptions, NativeAd2.NativeAdListener)} to set native ad options on the callback
         *
         * @param listener {@link NativeAd2.NativeAdListener} to notified on ad events
         * @return {@link T} for chaining. It cannot be null.
         */
        public T withCallback(@NonNull NativeAd2.NativeAdListener listener) {
            // Uses default NativeAdOptions.
            return withCallbackParam(new NativeAdOptions.Builder().build(), listener);
        }

        /**
         * Set callback for native ad request
         *
         * @param options  {@link NativeAdOptions}
         * @param listener {@link NativeAd2.NativeAdListener} to notified on ad events
         * @return {@link T} for chaining. It cannot be null.
         */
        public T withCallbackParam(@NonNull NativeAdOptions options, @NonNull NativeAd2.NativeAdListener listener) {
            core.setNativeOptions(options, listener);
            return self();
        }

        public T withLoadListener(final @NonNull BaseNativeAd.LoadListener listener) {
            // Uses default GfpNativeSimpleAdOptions.
            return withLoadListenerParam(new GfpNativeSimpleAdOptions.Builder().build(), listener);
        }

        /**
         * Set callback for native simple ad request
         *
         * @param options  {@link GfpNativeSimpleAdOptions}
         * @param listener {@link BaseNativeAd.LoadListener} to notified on ad events
         * @return {@link T} for chaining. It cannot be null.
         */
        public T withLoadListenerParam(@NonNull GfpNativeSimpleAdOptions options, @NonNull BaseNativeAd.LoadListener listener) {
            core.setNativeSimpleOptions(options, listener);
            return self();
        }

        public T setTimeoutMillis(@LongRange(from = 0L) long timeoutMillis) {
            core.setStartTime(timeoutMillis);
            return self();
        }

        public T setOptions(@NonNull BooleanCallback isValid2) {
            core.setAdRenderer(isValid2);
            return self();
        }

        /**
         * Wraps core without copying it, so repeated build() calls share one manager.
         */
        public UnifiedVideoAdApi build() {
            return new UnifiedVideoAdApi(core);
        }
    }
}
