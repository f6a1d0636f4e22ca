/*
 * Holds one ad request and drives its loading through a UnifiedAdMediator, for banner, native and
 * native-simple ads. Setter calls enable these ad kinds as bit flags, along with the adapter
 * classes to try. Setters come first: each set*Options call records its flag, options, listener
 * and adapter group, and the load, reload, requestLoad and prefetchAd paths then build a fresh
 * mediator from that state after releasing any previous one. With autoReload on, requestLoad first
 * asks AdCacheManager for a cached response, logs the hit or miss, starts a background prefetch,
 * and then mediates the cached response or falls back to a fresh ad call. The mediator reports
 * back through the dispatch* and notify* methods, which forward to the listeners and record the
 * delivered ad in adInfo for later event callbacks. destroy clears the context and listeners,
 * after which any further load fails its state check.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.ads.core.Assertions;
import app.ads.core.ClickHandler;
import app.events.AdEventType;
import ads.loader.AdException;
import ads.loader.AdLoader;
import com.naver.ads.NasLogger;
import com.naver.gfpsdk.internal.debugger.DebugLogger;
import com.naver.gfpsdk.internal.mediation.Providers;
import com.naver.gfpsdk.internal.mediation.UnifiedAdMutableParam;
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import deferred.tasks.DeferredTasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 배너, 네이티브, 네이티브 단순화 광고의 로드 요청과 결과 및 이벤트 전달을 관리한다.
 */
public final class UnifiedAdApi {

    /**
     * Tag used by every NasLogger call here, and handed to DiskCacheCallback through getTag.
     */
    public static final String TAG = "UnifiedAdApi";
    /**
     * JSON key for the ad unit id in the cache-attempt, prefetch-triggered and prefetch-started
     * debug payloads.
     */
    public static final String KEY_AD_UNIT_ID = "adUnitId";
    /**
     * Thrown when plain native options and native template options are both set, by whichever of
     * setNativeOptions or setNativeSimpleOptions runs second.
     */
    public static final String NATIVE_TEMPLATE_ERROR_MESSAGE =
            "When using the Native Template (GfpNativeSimpleAdOptions.GfpNativeTemplateOptions), " +
                    "the setNativeAd() method cannot be utilized.";

    /**
     * Bits combined into flags. The constructor sets FLAG_DEFAULT, and no shown method tests that
     * bit on its own. After setBannerOptions and setNativeOptions, flags is 0x01|0x02|0x04 = 0x07.
     */
    public static final int FLAG_DEFAULT = 0x01;
    public static final int FLAG_BANNER = 0x02;
    public static final int FLAG_NATIVE = 0x04;
    public static final int FLAG_NATIVE_SIMPLE = 0x08;

    /**
     * Nulled by destroy. fetchFromCache checks it before touching the cache.
     */
    @Nullable
    public Context context;

    @VisibleForTesting
    public AdParam adRequest;

    /**
     * Adapter classes the mediator may try. The set only grows as the option setters add provider
     * groups, and because it is a HashSet, adding a group twice leaves it unchanged.
     */
    @VisibleForTesting
    public final Set<Class<? extends GfpAdAdapter>> adapterClasses;

    public int flags;
    @VisibleForTesting
    @Nullable
    public BannerAd.LoadListener bannerListener;
    @VisibleForTesting
    @Nullable
    public NativeAd2.NativeAdListener nativeListener;
    @VisibleForTesting
    @Nullable
    public BaseNativeAd.LoadListener nativeSimpleListener;
    /**
     * Handed to the mediator inside the mutable param and may be null there.
     */
    @VisibleForTesting
    @Nullable
    public BooleanCallback adRenderer;

    /**
     * Receives ad events after loading. destroy clears it, so events arriving later are dropped.
     */
    @VisibleForTesting
    @Nullable
    public AdEventListener adListener;
    @VisibleForTesting
    public BannerOptions bannerOptions;
    @VisibleForTesting
    public NativeAdOptions nativeOptions;
    @VisibleForTesting
    public GfpNativeSimpleAdOptions nativeSimpleOptions;

    /**
     * Only stored by setStartTime and read by getStartTime. Nothing here measures time with it.
     */
    @VisibleForTesting
    public long startTime;
    /**
     * Becomes true once setNativeSimpleOptions receives template options. It then blocks a later
     * setNativeOptions, and destroy resets it.
     */
    @VisibleForTesting
    public boolean nativeTemplateEnabled = false;
    /**
     * When true, requestLoad tries the disk cache first instead of requesting a fresh ad.
     */
    @VisibleForTesting
    public boolean autoReload = false;
    @VisibleForTesting
    @Nullable
    public ClickHandler policy;
    /**
     * Current mediator, one per load or prefetch. Every entry point that creates one releases the
     * previous one first.
     */
    @VisibleForTesting
    @Nullable
    public UnifiedAdMediator loader;
    /**
     * Callback of the current load, set by each load entry point. notifyAdLoaded, notifyLoadFailed
     * and notifyLoadCancelled use it.
     */
    @VisibleForTesting
    @Nullable
    public UnifiedAdLoader.UnifiedAdCallListener loadCallback;

    /**
     * Response the current load mediates. It is null when the mediator makes the ad call itself.
     */
    @VisibleForTesting
    public AdCallResponse adCallResponse;

    /**
     * Set only by prefetchAd and read only by notifyPrefetchError.
     */
    @VisibleForTesting
    @Nullable
    public AdLoader.PrefetchCallback prefetchCallback;
    @VisibleForTesting
    public boolean destroyed = false;
    /**
     * Last ad handed to a listener by a dispatch method. The notify methods pass it on, and most
     * of the callbacks that carry an ad are skipped while it is null.
     */
    @VisibleForTesting
    public AdInstance adInfo;

    /**
     * 지정된 {@link Context} & 요청 파라메터를 가지고 새로운 광고 요청을 생성하는 생성자이다.
     *
     * @param context 현재 컨텍스트
     * @param adRequest 요청 파라메터
     */
    public UnifiedAdApi(
            @NonNull final Context context,
            @NonNull final AdParam adRequest
    ) {
        this.context = context;
        this.adRequest = adRequest;
        this.adapterClasses = new HashSet<>();
        // Only the default bit is set at first. The ad kinds and their adapters come from the
        // option setters, which must run before loading for any adapter to be tried.
        this.flags = FLAG_DEFAULT;
    }

    /**
     * These three static forwarders let the anonymous LoadCallback in fetchFromCache reach the
     * instance logging and prefetch methods.
     */
    public static void callCacheHitLog(
            UnifiedAdApi api,
            AdCallResponse adCallResponse,
            String adUnitId,
            String adCallId
    ) {
        api.logCacheHit(adCallResponse, adUnitId, adCallId);
    }

    public static void callCachePrefetch(
            UnifiedAdApi api,
            String adUnitId,
            ads.loader.NativeAdType adType,
            String adCallId
    ) {
        api.prefetch(adUnitId, adType, adCallId);
    }

    public static void callCacheMissLog(
            UnifiedAdApi api,
            AdException exception,
            String adUnitId,
            String adCallId
    ) {
        api.logCacheMiss(exception, adUnitId, adCallId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 디스크 캐시에서 가져온 AdCallResponse 객체의 cache hit 정보를 로깅한다.
     *
     * @param adCallResponse 캐시에서 가져온 AdCallResponse 객체
     * @param adUnitId Ad unit ID
     * @param adCallId 1회의 캐시 사이클을 구분하기 위한 고유 값
     */
    public final void logCacheHit(
            @NonNull AdCallResponse adCallResponse,
            @NonNull String adUnitId,
            @NonNull String adCallId
    ) {
        // Read before the payload lambda is built. The cachedTimeMillis key is left out when the
        // response has no cache time, giving "{}".
        final Long cachedTimeMillis = adCallResponse.getCachedTimeMillis();

        DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.CACHE_HIT, adUnitId, false, () -> {
            try {
                final JSONObject json = new JSONObject();
                if (cachedTimeMillis != null) {
                    json.put("cachedTimeMillis", cachedTimeMillis);
                }
                return json.toString();
            } catch (Exception e) {
                // JSONObject.put declares the checked JSONException, so any failure logs an empty
                // JSON object instead of breaking the log call.
                return "{}";
            }
        });
    }

    /**
     * 디스크 캐시의 cache miss 및 원인 정보를 로깅한다.
     *
     * @param exception Disk Cache miss 원인과 함께 발생한 예외 객체
     * @param adUnitId Ad unit ID
     * @param adCallId 1회의 캐시 사이클을 구분하기 위한 고유 값
     */
    public final void logCacheMiss(
            @NonNull AdException exception,
            @NonNull String adUnitId,
            @NonNull String adCallId
    ) {
        // The exception's simple class name is always present. The message and cause are added
        // only when non-null, so a bare exception logs just an "error" entry.
        final String error = exception.getClass().getSimpleName();
        final String message = exception.getMessage();
        final String cause = exception.getCause() != null ? exception.getCause().toString() : null;

        DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.CACHE_MISS, adUnitId, false, () -> {
            try {
                final JSONObject json = new JSONObject()
                        .put("error", error);

                if (message != null) {
                    json.put("message", message);
                }

                if (cause != null) {
                    json.put("cause", cause);
                }

                return json.toString();
            } catch (Exception e) {
                return "{}";
            }
        });
    }

    /**
     * 마지막으로 사용한 광고 호출 응답을 리턴한다.
     *
     * @return 광고 호출 응답
     */
    public AdCallResponse getAdCallResponse() {
        return adCallResponse;
    }

    public AdParam getAdRequest() {
        return adRequest;
    }

    /**
     * 요청한 광고 플래그에 해당하는 캐시를 위한 광고 타입을 반환한다.
     *
     * @return 광고 요청 플래그에 해당하는 캐시를 위한 광고 타입, 유효하지 않은 경우 null
     */
    @Nullable
    public ads.loader.NativeAdType getCacheAdType() {
        // A banner bit disables caching even when it is combined with native.
        if (hasFlag(FLAG_BANNER)) {
            return null;
        }

        // Both native kinds at once give no cache type. For example, flags 0x01|0x04|0x08 = 0x0D
        // returns null here.
        if (hasFlag(FLAG_NATIVE) && hasFlag(FLAG_NATIVE_SIMPLE)) {
            return null;
        }

        if (hasFlag(FLAG_NATIVE)) {
            return ads.loader.NativeAdType.Native.INSTANCE;
        }

        if (hasFlag(FLAG_NATIVE_SIMPLE)) {
            // Template options may be null, which yields a NativeSimpleAd type without them.
            final GfpNativeTemplateOptions videoOptions =
                    (nativeSimpleOptions != null)
                            ? nativeSimpleOptions.getVideoOptions()
                            : null;
            return new ads.loader.NativeAdType.NativeSimpleAd(videoOptions);
        }

        // Reached when only FLAG_DEFAULT is set, meaning no option setter ran.
        return null;
    }

    @VisibleForTesting
    public UnifiedAdMutableParam buildMutableParam() {
        // Missing options become builder defaults; a default banner has FIXED size, adaptive false
        // and a null media policy. The policy and renderer pass through even when null.
        return new UnifiedAdMutableParam(
                (bannerOptions != null) ? bannerOptions : new BannerOptions.Builder().build(),
                (nativeOptions != null) ? nativeOptions : new NativeAdOptions.Builder().build(),
                (nativeSimpleOptions != null) ? nativeSimpleOptions : new GfpNativeSimpleAdOptions.Builder().build(),
                policy,
                adRenderer
        );
    }

    /**
     * Null before the first load and after destroy, when no mediator exists.
     */
    public GfpResponseInfo getAdInfoFromLoader() {
        if (loader != null) {
            return loader.getResponseInfo();
        } else {
            return null;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetainedMarker {
    }

    public boolean hasFlag(int flag) {
        // Every bit of flag must be set. With flags 0x05, the result is true for 0x04 and 0x01,
        // and false for 0x02 and 0x06.
        return (flags & flag) == flag;
    }

    /**
     * 기존의 광고 요청 객체를 주어진 광고 요청 객체로 대체하여 광고를 호출한다.
     *
     * @param adRequest 주어진 광고 요청 객체
     * @param loadCallback {@link UnifiedAdLoader.UnifiedAdCallListener} 콜백
     */
    public void reload(
            @NonNull final AdParam adRequest,
            @Nullable final UnifiedAdLoader.UnifiedAdCallListener loadCallback
    ) {
        // Replaced before requestLoad, so both the cache path and the fresh path use the new
        // request.
        this.adRequest = adRequest;
        requestLoad(loadCallback);
    }

    /**
     * 주어진 Ad call ID 로 광고를 요청한다.
     *
     * @param adRequest 광고 요청 파라메터
     * @param loadCallback {@link UnifiedAdLoader.UnifiedAdCallListener} 콜백
     * @param adCallId Ad call ID
     */
    public void startBannerLoad(
            @NonNull final AdParam adRequest,
            @Nullable final UnifiedAdLoader.UnifiedAdCallListener loadCallback,
            @NonNull final String adCallId
    ) {
        // Releasing comes before the destroyed check, so an earlier mediator is freed even when
        // this call throws.
        releaseLoader();
        // checkState throws after destroy. Callers that may run late, such as the cache callbacks
        // in fetchFromCache, test destroyed before calling here.
        Assertions.checkState(!destroyed, "Cannot load ad after destroy. (it is no longer available)");
        // Cleared because on this path the mediator makes its own ad call instead of mediating a
        // given response.
        this.adCallResponse = null;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
        // Unlike startLoad, the mediator receives adCallId, so its log entries share the id of the
        // cache cycle that led here.
        this.loader = new UnifiedAdMediator(context, adRequest, this, false, adCallId);
        loader.requestAds(adapterClasses, buildMutableParam());
    }

    public void requestLoad(@Nullable UnifiedAdLoader.UnifiedAdCallListener loadCallback) {
        if (autoReload) {
            // A new random id per attempt ties together the attempt, the hit or miss, and the
            // prefetch log entries of one cache cycle.
            final String adCallId = UUID.randomUUID().toString();
            final String adUnitId = adRequest.getAdUnitId();
            DebugLogger.INSTANCE.logAdCall(adCallId, AdEventType.CACHE_LOAD_ATTEMPT, adUnitId, false, () -> {
                try {
                    return new JSONObject()
                            .put(KEY_AD_UNIT_ID, adUnitId)
                            .toString();
                } catch (Exception e) {
                    return "{}";
                }
            });
            fetchFromCache(loadCallback, adCallId);
        } else {
            // Without auto reload no ad call id is made, and the mediator requests ads itself.
            startLoad(null, loadCallback);
        }
    }

    /**
     * 광고를 요청한다.
     *
     * @param adCallResponse 광고 호출 응답값
     * @param adRequest 광고 요청 파라메터
     * @param loadCallback {@link UnifiedAdLoader.UnifiedAdCallListener} 콜백
     */
    public void loadWithResponse(
            @NonNull AdCallResponse adCallResponse,
            @NonNull AdParam adRequest,
            @Nullable UnifiedAdLoader.UnifiedAdCallListener loadCallback
    ) {
        // Replaced first because startLoad builds the mediator from this.adRequest.
        this.adRequest = adRequest;
        startLoad(adCallResponse, loadCallback);
    }

    /**
     * 캐시된 광고를 요청한다.
     *
     * @param adCallResponse 캐시에서 가져온 광고 호출 응답
     * @param adRequest 캐시 타입 광고 요청 정보
     * @param loadCallback 리스너 콜백
     * @param adCallId Ad call ID
     */
    public void loadResponseFromCache(
            @NonNull AdCallResponse adCallResponse,
            @NonNull AdParam adRequest,
            @Nullable UnifiedAdLoader.UnifiedAdCallListener loadCallback,
            @NonNull String adCallId
    ) {
        releaseLoader();
        Assertions.checkState(!destroyed, "Cannot load ad after destroy. (it is no longer available)");
        // Kept so that getAdCallResponse reports the cached response this load mediates.
        this.adCallResponse = adCallResponse;
        this.adRequest = adRequest;
        this.loadCallback = loadCallback;
        this.loader = new UnifiedAdMediator(context, adRequest, this, false, adCallId);
        // requestMediation skips the ad call and mediates the given response.
        loader.requestMediation(adCallResponse, adapterClasses, buildMutableParam());
    }

    public void load(
            @NonNull AdCallResponse adCallResponse,
            @Nullable UnifiedAdLoader.UnifiedAdCallListener loadCallback
    ) {
        // Unlike loadWithResponse, this keeps the stored request.
        startLoad(adCallResponse, loadCallback);
    }

    public final void startLoad(
            @Nullable AdCallResponse adCallResponse,
            @Nullable UnifiedAdLoader.UnifiedAdCallListener loadCallback
    ) {
        releaseLoader();
        Assertions.checkState(!destroyed, "Cannot load ad after destroy. (it is no longer available)");
        this.adCallResponse = adCallResponse;
        this.loadCallback = loadCallback;
        // Built from this.adRequest, so callers that change the request must set that field before
        // calling here.
        this.loader = new UnifiedAdMediator(context, adRequest, this, false);

        // A given response is mediated directly. A null response makes the mediator request ads
        // first.
        if (adCallResponse != null) {
            loader.requestMediation(adCallResponse, adapterClasses, buildMutableParam());
        } else {
            loader.requestAds(adapterClasses, buildMutableParam());
        }
    }

    /**
     * 주어진 광고 요청에 대한 캐시를 요청한다. 성공하는 경우 캐시 광고를 사용하고, 실패할 경우 새로운 광고를
     * 요청한다. 두 경우 모두 이후 프리페칭을 수행한다.
     *
     * @param loadCallback {@link UnifiedAdLoader.UnifiedAdCallListener} 콜백
     * @param adCallId 1회의 캐시 사이클을 구분하기 위한 고유 값
     */
    public void fetchFromCache(
            @Nullable final UnifiedAdLoader.UnifiedAdCallListener loadCallback,
            @NonNull final String adCallId
    ) {
        // For example, native-simple options alone give a NativeSimpleAd type. Any banner bit
        // gives null, and the fallback below runs.
        final ads.loader.NativeAdType adType = getCacheAdType();
        final String adUnitId = adRequest.getAdUnitId();

        // Without a cache type, ad unit id or context the cache is skipped, and unless destroyed a
        // fresh ad is requested directly, reusing adCallId.
        if (adType == null || adUnitId == null || context == null) {
            NasLogger.warn(
                    TAG,
                    "No valid cache type or adUnitId found."
            );
            if (!destroyed) {
                startBannerLoad(adRequest, loadCallback, adCallId);
            }
            return;
        }

        final ads.loader.NativeAdType cacheAdType = adType;

        // The result may arrive after destroy, so both branches test destroyed before loading.
        // Logging and prefetch run either way.
        AdCacheManager.cacheAdAndLoad(
                context,
                cacheAdType,
                new AdLoader.LoadCallback() {
                    @Override
                    public void onError(@NotNull AdException exception) {
                        callCacheMissLog(UnifiedAdApi.this, exception, adUnitId, adCallId);
                        // prefetch checks destroyed again on its background thread, so scheduling
                        // it here after destroy does no work.
                        callCachePrefetch(UnifiedAdApi.this, adUnitId, cacheAdType, adCallId);

                        if (!destroyed) {
                            // On a miss the request falls back to a fresh ad call under the same
                            // adCallId.
                            startBannerLoad(adRequest, loadCallback, adCallId);
                        }
                    }

                    @Override
                    public void onResponse(@NotNull AdCallResponse response) {
                        callCacheHitLog(UnifiedAdApi.this, response, adUnitId, adCallId);
                        callCachePrefetch(UnifiedAdApi.this, adUnitId, cacheAdType, adCallId);

                        if (!destroyed) {
                            // On a hit the cached response is mediated without a new ad call.
                            loadResponseFromCache(response, adRequest, loadCallback, adCallId);
                        }
                    }
                },
                false,
                null,
                adRequest
        );
    }

    /**
     * Called with a response. It does nothing when no load callback is set, including after
     * destroy.
     */
    public void notifyAdLoaded(@NonNull AdCallResponse adCallResponse) {
        if (loadCallback != null) {
            loadCallback.onAdCallResponse(adCallResponse);
        }
    }

    /**
     * 광고 로딩/실패 이벤트를 받기 위해 등록한 리스너를 설정한다.
     *
     * @param listener 이벤트 수신을 위해 등록할 리스너
     */
    public void setEventListener(@NonNull AdEventListener listener) {
        this.adListener = listener;
    }

    /**
     * 배너 옵션을 설정한다.
     *
     * @param options 배너 광고 옵션
     * @param listener listener for the given ad
     */
    public void setBannerOptions(
            @NonNull BannerOptions options,
            @NonNull BannerAd.LoadListener listener
    ) {
        // If native was set earlier, the combined adapters are added as well. setNativeOptions
        // mirrors this, so either call order ends with the same adapter set.
        this.flags |= FLAG_BANNER;
        this.bannerOptions = options;
        this.bannerListener = listener;
        adapterClasses.addAll(Providers.bannerAdapterClasses);

        if (hasFlag(FLAG_NATIVE)) {
            adapterClasses.addAll(Providers.combinedAdapterClasses);
        }
    }

    /**
     * 광고 클릭 이밴트 정책을 결정한다.
     *
     * @param clickHandler policy for ad-click
     */
    public void setPolicy(
            @Nullable ClickHandler clickHandler
    ) {
        // Passed to the mediator through buildMutableParam at the next load.
        this.policy = clickHandler;
    }

    /**
     * 광고 요청 시 디스크 캐시를 먼저 조회할지 여부를 설정한다.
     *
     * @param autoReload true 인 경우 광고 요청 시 디스크 캐시를 먼저 조회한다.
     */
    public void setAutoReload(
            boolean autoReload
    ) {
        // Only requestLoad reads this, and through it reload. The direct load entry points ignore
        // it.
        this.autoReload = autoReload;
    }

    /**
     * 네이티브 광고 옵션을 설정한다.
     *
     * @param options 네이티브 광고 옵션
     * @param listener 리스너
     */
    public void setNativeOptions(
            @NonNull NativeAdOptions options,
            @NonNull NativeAd2.NativeAdListener listener
    ) {
        // Rejected once template mode is active, because that mode already took nativeOptions from
        // the template.
        if (nativeTemplateEnabled) {
            throw new IllegalStateException(NATIVE_TEMPLATE_ERROR_MESSAGE);
        }

        this.flags |= FLAG_NATIVE;
        this.nativeOptions = options;
        this.nativeListener = listener;
        adapterClasses.addAll(Providers.nativeAdapterClasses);

        if (hasFlag(FLAG_BANNER)) {
            adapterClasses.addAll(Providers.combinedAdapterClasses);
        }
    }

    /**
     * 네이티브 단순화 광고 옵션을 설정한다.
     *
     * @param options 네이티브 단순화 광고 옵션
     * @param listener 리스너
     */
    public void setNativeSimpleOptions(
            @NonNull GfpNativeSimpleAdOptions options,
            @NonNull BaseNativeAd.LoadListener listener
    ) {
        this.flags |= FLAG_NATIVE_SIMPLE;
        this.nativeSimpleOptions = options;
        this.nativeSimpleListener = listener;
        adapterClasses.addAll(Providers.nativeSimpleAdapterClasses);
        final GfpNativeTemplateOptions videoOptions = options.getVideoOptions();

        if (videoOptions != null) {
            if (hasFlag(FLAG_NATIVE)) {
                // By the time this throws, the flag, options, listener and simple adapters of this
                // call are already recorded.
                throw new IllegalStateException(NATIVE_TEMPLATE_ERROR_MESSAGE);
            }

            nativeTemplateEnabled = true;
            // Template mode supplies the native options and native adapters itself. The mediator
            // can therefore deliver a NativeAd2, which dispatchNativeAd wraps in a
            // NativeTemplateAd.
            nativeOptions = videoOptions.getNativeAdOptions();
            adapterClasses.addAll(Providers.nativeAdapterClasses);
        }
    }

    /**
     * 광고 요청 시작 시간을 설정한다.
     *
     * @param startTime 광고 요청 시작 시간
     */
    public void setStartTime(
            @IntRange(from = 0L) long startTime
    ) {
        this.startTime = startTime;
    }

    /**
     * 광고 렌더러를 설정한다.
     *
     * @param renderer 광고를 렌더링하는 로직
     */
    public void setAdRenderer(@NonNull BooleanCallback renderer) {
        this.adRenderer = renderer;
    }

    /**
     * 주어진 광고에 대한 프리페칭을 수행한다.
     *
     * @param adUnitId 프리페칭할 광고의 Ad unit ID
     * @param adType 프리페칭할 광고의 타입
     * @param triggerAdCallId 프리페칭을 유발한 초기 광고 요청의 Ad call ID
     */
    public final void prefetch(
            @NonNull String adUnitId,
            @NonNull ads.loader.NativeAdType adType,
            @NonNull String triggerAdCallId
    ) {
        // Runs on a background thread. destroyed is tested there rather than when scheduling,
        // since destroy may run in between.
        DeferredTasks.asyncOnBackground(() -> {
            if (!destroyed) {
                // A new AdParam is built from the current request's builder. DiskCacheCallback
                // only logs the outcome under this adUnitId.
                final String prefetchAdCallId = AdCacheManager.loadAdForDiskCache(
                        context,
                        adType,
                        new DiskCacheCallback(this, adUnitId),
                        adRequest.buildUpon().build()
                );

                // A null id means no prefetch call id was returned, so nothing is linked or
                // logged.
                if (prefetchAdCallId != null) {
                    final DebugLogger logger = DebugLogger.INSTANCE;
                    // Linking the ids lets the debug log show the prefetch cycle under the request
                    // that triggered it.
                    logger.linkPrefetchToTrigger(prefetchAdCallId, triggerAdCallId);
                    logger.logAdCall(triggerAdCallId, AdEventType.CACHE_PREFETCH_TRIGGERED, adUnitId, false, () -> {
                        try {
                            return new JSONObject()
                                    .put(KEY_AD_UNIT_ID, adUnitId)
                                    .put("triggerAdCallId", triggerAdCallId)
                                    .put("prefetchAdCallId", prefetchAdCallId)
                                    .toString();
                        } catch (Exception e) {
                            return "{}";
                        }
                    });
                }
            }
            // The task has only side effects and returns no value.
            return null;
        });
    }

    /**
     * The listener receives the view before adInfo is set. Events after this report the view.
     */
    public void dispatchBannerAd(@NonNull BannerAdView adView) {
        if (bannerListener != null) {
            bannerListener.onLoaded(adView);
        }
        adInfo = adView;
    }

    public void dispatchNativeAd(@NonNull NativeAd2 ad) {
        // With template options and a simple listener, the native ad is wrapped as a template ad.
        // Otherwise the plain native listener receives it as is.
        if (nativeSimpleOptions != null
                && nativeSimpleOptions.getVideoOptions() != null
                && nativeSimpleListener != null) {
            nativeSimpleListener.onLoaded(new NativeTemplateAd(
                    nativeSimpleOptions,
                    ad
            ));
        } else if (nativeListener != null) {
            nativeListener.onNativeAdEvent(ad);
        }
        adInfo = ad;
    }

    public void dispatchNativeSimpleAd(@NonNull BaseNativeAd baseNativeAd) {
        if (nativeSimpleListener != null) {
            nativeSimpleListener.onLoaded(baseNativeAd);
        }
        adInfo = baseNativeAd;
    }

    /**
     * Most notify methods follow this pattern: the deprecated callback fires whenever an event
     * listener exists, and the one carrying the ad fires only after an ad was dispatched.
     */
    public void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClickedDeprecated();
            if (adInfo != null) {
                adListener.onAdClicked(adInfo);
            }
        }
    }

    /**
     * Unlike most notify methods, this passes adInfo even when null. The response info from the
     * mediator is also passed, or null when there is no mediator.
     */
    public void notifyAdError(@NonNull GfpError error) {
        NasLogger.warn(
                TAG,
                "adError: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(),
                error.getErrorSubCode(),
                error.getErrorMessage()
        );

        if (adListener != null) {
            adListener.onAdError(
                    adInfo,
                    error,
                    getAdInfoFromLoader()
            );
        }
    }

    public void notifyAdImpression() {
        if (adListener != null) {
            adListener.onAdImpressionDeprecated();
            if (adInfo != null) {
                adListener.onAdImpression(adInfo);
            }
        }
    }

    public void notifyAdMetaChanged(@NonNull Map<String, String> meta) {
        if (adListener != null) {
            adListener.onAdMetaChangedDeprecated(meta);
            if (adInfo != null) {
                adListener.onAdMetaChanged(adInfo, meta);
            }
        }
    }

    public void notifyAdMuted() {
        if (adListener != null) {
            adListener.onAdMutedDeprecated();
            if (adInfo != null) {
                adListener.onAdMuted(adInfo);
            }
        }
    }

    /**
     * Has no deprecated form, so nothing fires before an ad is dispatched.
     */
    public void notifyAdRendered() {
        if (adListener != null) {
            if (adInfo != null) {
                adListener.onAdRendered(adInfo);
            }
        }
    }

    /**
     * The mediator's onAdDestroyed: the adapter wrappers hand the adapter's rendered impression on
     * under that name, so the app hears it as its ad rendered.
     */
    public void notifyAdExpired() {
        notifyAdRendered();
    }

    /**
     * Here the listener's onAdRequested receives the size, then onAdLoaded receives the ad and the
     * size.
     */
    public void notifyAdSizeChanged(@NonNull AdSize2 size) {
        if (adListener != null) {
            adListener.onAdRequested(size);
            if (adInfo != null) {
                adListener.onAdLoaded(adInfo, size);
            }
        }
    }

    public void notifyAdProgress(@IntRange(from = 0L) int progress) {
        if (adListener != null) {
            // adInfo may be null here, for example when progress arrives before any dispatch.
            adListener.onAdProgress(adInfo, progress);
        }
    }

    @VisibleForTesting
    public void releaseLoader() {
        // With no mediator this only leaves loader null, so repeated calls are harmless.
        if (loader != null) {
            loader.releaseResources2();
        }
        loader = null;
    }

    public void destroy() {
        // Set first, so background prefetches and cache callbacks already in flight see it. The
        // options, adapters, request and last response are left as they were.
        destroyed = true;
        context = null;

        adRenderer = null;
        bannerListener = null;
        nativeListener = null;
        nativeSimpleListener = null;
        loadCallback = null;
        adListener = null;
        prefetchCallback = null;
        nativeTemplateEnabled = false;
        adInfo = null;

        // Done last, after the listeners are gone, so a notification during release reaches no
        // listener.
        releaseLoader();
    }

    public void notifyAdViewed(ExpandableAdEvent event) {
        if (adListener != null) {
            adListener.onAdExpandableDeprecated(event);
            if (adInfo != null) {
                adListener.onExpandableAdEvent(
                        adInfo,
                        event
                );
            }
        }
    }

    public void notifyPrefetchError(@NonNull AdException exception) {
        // Only the callback given to prefetchAd hears prefetch errors.
        if (prefetchCallback != null) {
            prefetchCallback.onError(exception);
        }
    }

    public void notifyLoadFailed(@NonNull GfpError error) {
        NasLogger.warn(
                TAG,
                "failedToLoad: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(),
                error.getErrorSubCode(),
                error.getErrorMessage()
        );

        // The load callback hears the failure before the event listener receives the error.
        if (loadCallback != null) {
            loadCallback.onLoadFailed();
        }
        if (adListener != null) {
            adListener.onAdError(
                    adInfo,
                    error,
                    getAdInfoFromLoader()
            );
        }
    }

    /**
     * 주어진 광고에 대한 프리페칭을 수행한다.
     *
     * @param adRequest 프리페칭할 광고의 요청 파라미터
     * @param prefetchCallback {@link AdLoader.PrefetchCallback} 프리페칭 콜백
     */
    public void prefetchAd(
            @NonNull AdParam adRequest,
            @Nullable AdLoader.PrefetchCallback prefetchCallback
    ) {
        // Uses the same release-then-check order as the load methods. The given request is used
        // only for this mediator and does not replace this.adRequest.
        releaseLoader();
        Assertions.checkState(!destroyed, "Cannot load ad after destroy. (it is no longer available)");

        this.prefetchCallback = prefetchCallback;
        // The true argument marks a prefetch mediator. Its mediatorId serves as the prefetch call
        // id in the log.
        this.loader = new UnifiedAdMediator(context, adRequest, this, true);
        final String prefetchAdCallId = loader.mediatorId;
        final String adUnitId = adRequest.getAdUnitId();

        DebugLogger.INSTANCE.logAdCall(
                prefetchAdCallId,
                AdEventType.CACHE_PREFETCH_STARTED,
                adUnitId,
                false,
                () -> {
                    try {
                        return new JSONObject()
                                .put(KEY_AD_UNIT_ID, adUnitId)
                                .put("prefetchAdCallId", prefetchAdCallId)
                                .toString();
                    } catch (Exception e) {
                        return "{}";
                    }
                }
        );

        // The prefetch callback is handed to the mediator as well as kept in the field that
        // notifyPrefetchError reads.
        loader.prepareAndRequest(adapterClasses, buildMutableParam(), prefetchCallback);
    }

    /**
     * The cancel notice goes to the load callback, not to the prefetch callback.
     */
    public void notifyLoadCancelled() {
        if (loadCallback != null) {
            loadCallback.onLoadCancelled();
        }
    }

    @Nullable
    public String getRequestId() {
        // Null when no mediator exists, such as after destroy.
        return (loader != null) ? loader.getAdUnitId() : null;
    }

}
