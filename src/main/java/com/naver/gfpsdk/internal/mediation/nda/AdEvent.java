package com.naver.gfpsdk.internal.mediation.nda;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * An event raised by an ad.
 */
public interface AdEvent {

    /**
     * Returns the type of this event.
     */
    @NotNull
    AdEventType getType();

    /**
     * Returns the extra data of this event.
     */
    @NotNull
    Map<String, String> getExtra();

    /**
     * Interface that must be implemented to receive {@link AdEvent} objects.
     */
    interface AdEventListener {

        /**
         * Notifies the listener when an {@link AdEvent} is raised.
         *
         * @param adEvent the {@link AdEvent} that is raised
         */
        void onAdEvent(@NotNull AdEvent adEvent);
    }

    /**
     * Mirrors the interface constant so both AdEvent.EXTRA_KEY_SLOT_INDEX and
     * AdEvent.Companion.EXTRA_KEY_SLOT_INDEX resolve; keep both "slotIndex" values equal. Extra
     * values are strings, so the slot index travels as text.
     */
    final class Companion {

        private Companion() {
            // no-op
        }

        /**
         * Only instance, since the constructor is private.
         */
        static final Companion INSTANCE = new Companion();

        /**
         * Key for the slot index in the extra map
         */
        @NotNull
        public static final String EXTRA_KEY_SLOT_INDEX = "slotIndex";
    }

    /**
     * Key for the slot index in {@link #getExtra()}.
     */
    @NotNull
    String EXTRA_KEY_SLOT_INDEX = "slotIndex";

    /**
     * Interface fields are implicitly public static final, so this exposes the single Companion
     * instance under the same name as the nested class.
     */
    @NotNull
    AdEvent.Companion Companion = AdEvent.Companion.INSTANCE;

    enum AdEventType {

        /**
         * Fires when an ad is clicked.
         */
        AD_CLICKED,

        /**
         * Fires when a Slot is clicked.
         */
        AD_SLOT_CLICKED,

        /**
         * Fires when an ad is muted.
         */
        AD_MUTED,

        /**
         * Fires when a Privacy is clicked.
         */
        PRIVACY_CLICKED,

        /**
         * Fires when a full screen Ad is closed.
         */
        FULL_SCREEN_AD_CLOSED,

        /**
         * Fires when a full screen Ad is start.
         */
        FULL_SCREEN_AD_START,

        /**
         * Fires when a full screen Ad impression.
         */
        FULL_SCREEN_AD_IMPRESSION,

        /**
         * Fires when a full screen Ad Complete.
         */
        FULL_SCREEN_AD_COMPLETE,

        /**
         * Fires when a MarkupAd is loaded.
         */
        MARKUP_AD_LOADED,

        /**
         * Fires when the markup ad meta is changed.
         */
        MARKUP_AD_META_CHANGED,

        /**
         * Fires when Markup is resized.
         */
        MARKUP_AD_RESIZED,

        /**
         * Fires when a MarkupAd is unloaded.
         */
        MARKUP_AD_UNLOADED,

        /**
         * Fires when lazy rendering of the media fails.
         */
        LAZY_RENDER_MEDIA_FAILED,
    }
}
