package com.nhn.android.naverdic.notification;

import l3.w0_2;

import wb0.l_2;

@w0_2(parameters = 1)
public final class NotificationKeys {
    @l_2
    public static final java.lang.String generalChannelId = "general_channel";
    @l_2
    public static final java.lang.String actionSchemeKey = "actionScheme";
    @l_2
    public static final java.lang.String titleKey = "title";
    @l_2
    public static final java.lang.String actionLinkKey = "action_link";
    @l_2
    public static final java.lang.String notiImageUrlKey = "notiImageUrl";
    @l_2
    public static final java.lang.String pushServiceTypeKey = "pushServiceType";
    @l_2
    public static final java.lang.String pushTypeKey = "pushType";
    @l_2
    public static final java.lang.String contentKey = "content";
    /**
     * Same value as contentKey, so both names address one entry; changing either alone splits them
     * into two keys.
     */
    @l_2
    public static final java.lang.String contentBodyKey = "content";
    @l_2
    public static final java.lang.String dictPushType = "DictPush";
    @l_2
    public static final java.lang.String eventType = "event";
    @l_2
    public static final java.lang.String localizedTextResNamesKey = "com.nhn.android.naverdic.LOCALIZED_TEXT_RES_NAMES";
    /**
     * Same value as titleKey; the two constants name one key and must change together.
     */
    @l_2
    public static final java.lang.String notificationTitleKey = "title";
    public static final int defaultType = 0;
    @l_2
    public static final java.lang.String settingsActionKey = "settingsAction";
    @l_2
    public static final NotificationKeys INSTANCE = new NotificationKeys();
    
    private NotificationKeys() {
        super();
    }
}
