package com.nhn.android.naverdic.notification;

public class Constants {

    /**
     * Google Cloud Message 푸시를 위한 프로젝트ID
     */
    static final String GCM_PROJECT_NUM = "YOUR_GCM_PROJECT_NUMBER";
    /**
     * Naver 푸시 서비스를 위해서 발급된 서비스 키.
     */
    static final String NPUSH_SERVICE_KEY = "YOUR_NPUSH_SERVICE_KEY";
    static final String NPUSH_SERVICE_ID = "YOUR_NPUSH_SERVICE_ID";

    /**
     * Android Notification Channel ID
     */
    public static final String NOTIFICATION_GENERAL_CHANNEL_ID = "general_channel";

    /**
     * Naver Notification Intelligence Server를 위한 SERVICE NAME 과 SERVICE_CODE
     */
    static final String NNI_SERVICE_NAME = "naver_dictionary";
    public static final String SERVICE_CODE = "DictPush";


    public static final String NPUSH_TYPE_NNI = "nni";//naver notification Intelligence

    /**
     * remoteMessage data--> key for naver push custom action scheme
     */
    public static final String CUSTOM_ACTION_SCHEME_KEY = "actionScheme";
    public static final String CUSTOM_TITLE_KEY = "title";

    /**
     * ---> key for naver notification intel server push content
     */
    public static final String NNI_CONTENT_KEY = "content";

    /**
     * --> for firebase remote message naver push content
     */
    public static final String FCM_CONTENT_KEY = "content";
    /**
     * for naver notification server message
     */
    public static final String NNI_MESSAGE_KEY = "message";
}
