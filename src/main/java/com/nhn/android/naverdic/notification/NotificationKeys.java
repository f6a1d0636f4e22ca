/*
 * Collects the string keys, channel id and type values used for notification payloads and extras
 * as constants on a singleton holder, with no behaviour of its own.
 */
package com.nhn.android.naverdic.notification;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NotificationKeys {
    @NotNull
    public static final java.lang.String generalChannelId = "general_channel";
    @NotNull
    public static final java.lang.String actionSchemeKey = "actionScheme";
    @NotNull
    public static final java.lang.String titleKey = "title";
    @NotNull
    public static final java.lang.String actionLinkKey = "action_link";
    @NotNull
    public static final java.lang.String notiImageUrlKey = "notiImageUrl";
    @NotNull
    public static final java.lang.String pushServiceTypeKey = "pushServiceType";
    @NotNull
    public static final java.lang.String pushTypeKey = "pushType";
    @NotNull
    public static final java.lang.String contentKey = "content";
    /**
     * Same string as contentKey, so both names read and write one entry in any map or bundle.
     */
    @NotNull
    public static final java.lang.String contentBodyKey = "content";
    @NotNull
    public static final java.lang.String dictPushType = "DictPush";
    @NotNull
    public static final java.lang.String eventType = "event";
    /**
     * Prefixed with the package name, unlike the short payload keys around it.
     */
    @NotNull
    public static final java.lang.String localizedTextResNamesKey = "com.nhn.android.naverdic.LOCALIZED_TEXT_RES_NAMES";
    /**
     * Same value as titleKey, so a lookup under either name reaches the same field.
     */
    @NotNull
    public static final java.lang.String notificationTitleKey = "title";
    /**
     * The only int constant here; the type keys above are strings.
     */
    public static final int defaultType = 0;
    @NotNull
    public static final java.lang.String settingsActionKey = "settingsAction";
    @NotNull
    public static final NotificationKeys INSTANCE = new NotificationKeys();
    
    private NotificationKeys() {
        super();
    }
}
