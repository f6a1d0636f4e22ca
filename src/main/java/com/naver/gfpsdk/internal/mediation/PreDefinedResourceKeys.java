/*
 * Gathers fixed string keys for ad resources, such as text fields, images, video, markup and
 * impression tracking, in one class with a single shared instance. Other code compares against
 * these strings, so changing a value changes which resource a key selects.
 */
package com.naver.gfpsdk.internal.mediation;

import org.jetbrains.annotations.NotNull;

/**
 * PreDefined ResourceKeys
 */
public final class PreDefinedResourceKeys {

    /**
     * This is the only instance, because the constructor below is private.
     */
    @NotNull
    public static final PreDefinedResourceKeys INSTANCE = new PreDefinedResourceKeys();

    private PreDefinedResourceKeys() {
        // no-op
    }

    @NotNull
    public static final String TITLE = "title";

    @NotNull
    public static final String BODY = "body";

    @NotNull
    public static final String CALL_TO_ACTION = "call_to_action";

    @NotNull
    public static final String MAIN_IMAGE = "main_image";

    @NotNull
    public static final String ICON = "icon";

    @NotNull
    public static final String ADVERTISER = "advertiser";

    @NotNull
    public static final String MAIN_VIDEO_THUMBNAIL_IMAGE = "main_video_thumbnail_image";

    @NotNull
    public static final String NOTICE = "notice";

    @NotNull
    public static final String SOCIAL_CONTEXT = "social_context";

    @NotNull
    public static final String MAIN_VIDEO = "main_video";

    @NotNull
    public static final String MAIN_MARKUP = "main_markup";

    @NotNull
    public static final String MAIN_BLUR_VIDEO_THUMBNAIL_IMAGE = "main_blur_video_thumbnail_image";

    @NotNull
    public static final String MAIN_BLUR_IMAGE = "main_blur_image";

    @NotNull
    public static final String SLOT_IMPRESSION_1PX = "slot_impression_1px";

    /**
     * The value is "slot_viewable_imp", which is shorter than the constant name, so match on the
     * string, not on the name.
     */
    @NotNull
    public static final String SLOT_VIEWABLE_IMPRESSION = "slot_viewable_imp";
}
