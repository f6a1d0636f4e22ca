package com.naver.login.core;

import androidx.annotation.Keep;

/**
 * 라이브러리를 개별 어플리케이션에 맞게끔 사용하기 위하여 라이브러리 설정 정보를 값으로 가지고 있는 클래스
 *
 */
@Keep
public class NidLoginDefine {
    /**
     * 네이버 로그인 서버에 접속을 위한 SERVICE NAME 값
     */
    public static String SVC                = "defaultsvc";
    /**
     * 앱 내부의 컨텐츠별 통계를 위한 트래킹용 키값
     */
    public static String LINK_URL_CKEY      = "001";
    /**
     * 아이디 등록시 간편 로그인 여부 설정.
     */
    public static boolean CAN_USE_SIMPLELOGIN = true;

    /**
     * 타임아웃 설정 값
     */
    public static int TIMEOUT               = 10000;
    /**
     * 네이버 로그인 서버에 접속을 위한 SVCTYPE 값
     */
    public static final String SVCTYPE      = "131072";
    /**
     * 네이버 로그인 서버에 접속을 위한 CLIENT NAME 값
     */
    public static String CLIENT_NAME        = "client://%s.android";
    /**
     * 앱 로그인 version 값
     */
    public static final String APP_LOGIN_VERSION = "2.6";
    /**
     * 버전 정보
     */
    public static final String VERSION = "6.5.17";
    /**
     * 간편로그인 등록시 로그인 가능 아이디수 제한
     */
    public static final int MAX_NUM_SIMPLE_ID = 3;

    /**
     * 개발자 모드 (개발자 모드에 true값을 부여시 로그 출력)
     */
    public static boolean DEVELOPER_VERSION = false;
    /**
     * Debug output of the older screens (follows nothing else; off unless set).
     */
    public static boolean DEBUG = false;
    /**
     * Address of the sign-in server that the connections call. The system property
     * "nid.login.server" overrides it (e.g. http://127.0.0.1:PORT for a local stand-in).
     */
    public static String LOGIN_SERVER = System.getProperty("nid.login.server", "https://nid.naver.com");
    /**
     * Set by NLoginConfigurator when the app is signed by another key than the login apps.
     */
    public static boolean isOtherSigningApp = false;
    /**
     * Back button on the title bars of the older sign-in screens.
     */
    public static boolean BACK_BUTTON_VISIBLE = true;
    public static boolean TITLE_BACK_BUTTON_VISIBLE = true;
    /**
     * in-app 웹 페이지 인증을 위한 최종 url
     */
    public static final String FINAL_URL        = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
    /**
     * in-app 웹 페이지 인증을 위한 최종 url (URL 인코딩)
     */
    public static final String ENCODED_FINAL_URL =
            "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
    //--------------------------------------------------------------------------------------
    /**
     * 네이버앱의 패키지 명
     */
    public static final String PACKAGE_NAME_NAVERAPP     = "com.nhn.android.search";
    /**
     * 네이버앱의 인텐트 액션
     */
    public static final String ACTION_OAUTH_LOGIN        = "com.nhn.android.search.action.OAUTH2_LOGIN";
    /**
     * 네이버앱의 인텐트 액션
     */
    public static final String ACTION_OAUTH_LOGIN_2NDAPP = "com.naver.android.action.OAUTH2_LOGIN";
    //--------------------------------------------------------------------------------------
    /**
     * 쿠키 갱신 주기
     */
    public static long COOKIE_REFRESH_TIME = 86400L;
    /**
     * NNB 관리 여부
     */
    public static boolean MANAGING_NNB            = false;
    /**
     * 그룹 id 사용 여부
     */
    public static boolean USE_GROUP_ID            = true;
    /**
     * NELO2 로그 read timeout 값
     */
    public static int     READ_TIMEOUT_NELO       = 5000;
    /**
     * NELO2 로그 connection timeout 값
     */
    public static int     CONNECTION_TIMEOUT_NELO = 5000;

    //------------------------------------------------------------------------------------
    /**
     * SSO 로그인 기능 활성화 여부
     */
    public static boolean USE_SSO_LOGIN            = true;

    //------------------------------------------------------------------------------------
    /**
     * 로그인 화면 Transition 조절을 위한 플래그 (true:transition animation on, false off)
     */
    public static boolean TURN_ON_TRANSITION    = false;
    /**
     * 로그인 화면 Transition.forward animation enter
     */
    public static int     FORWARD_ENTER_ANIMATION_RES_ID = 0;
    /**
     * 로그인 화면 Transition.forward animation exit
     */
    public static int     FORWARD_EXIT_ANIMATION_RES_ID  = 0;
    /**
     * 로그인 화면 Transition.back animation enter
     */
    public static int     BACK_ENTER_ANIMATION_RES_ID    = 0;
    /**
     * 로그인 화면 Transition.back animation exit
     */
    public static int     BACK_EXIT_ANIMATION_RES_ID     = 0;
    /**
     * 웹페이지 화면에서 Transition 사용 여부
     */
    public static boolean IS_TRANSITION_WEBVIEW = false;
    /**
     * url의 인코딩 모드
     */
    public static String ENCODE_MODE_URL              = "UTF-8";

    //------------------------------------------------------------------------------------
    /**
     * default 로그인창을 custom 로그인창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_NORMAL_LOGIN      = null;
    /**
     * default 간편로그인창을 custom 간편로그인창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_SIMPLE_LOGIN      = null;
    /**
     * default 간편로그인아이디 등록창을 custom 간편로그인아이디 등록창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN  = null;
    /**
     * default 내 등록아이디창을 custom 내 등록아이디창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_LOGIN_INFO        = null;
    /**
     * default one time number 도움말 창을 custom 도움말 창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_HELP_OTN          = null;
    /**
     * default one time number 확인창을 custom one time number 확인창으로 대체하기 위해 넣어진 activity
     */
    public static Class<?> REPLACE_ACTIVITY_SHOW_OTN          = null;

    //------------------------------------------------------------------------------------
    /**
     * default 로그인창 방향 고정 여부
     */
    public static boolean ORIENTATION_LOCK = false;
    /**
     * default 로그인창 방향 고정 방향 (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
     * SCREEN_ORIENTATION_PORTRAIT 등)
     */
    public static int     ORIENTATION_LOCK_DIRECTION = 0;

    //------------------------------------------------------------------------------------
    /**
     * 일부 커스터마이징을 위한 리소스 매핑
     */
    public static boolean SHOW_TITLE_BACKBTN         = true;
    /**
     * These three default to -1, while the animation ids above default to 0, so any test for "not
     * set" must compare with -1. All of these fields are public static and not final. A change
     * applies to the whole process and has to be made before the login screens read it.
     */
    public static int     TITLE_IMAGE_RESOURCE_ID    = -1;
    public static int     TITLE_IMAGE_WIDTH_RESID    = -1;
    public static int     TITLE_IMAGE_HEIGHT_RESID   = -1;

    //------------------------------------------------------------------------------------
    /**
     * Facebook 로그인 버튼 노출 여부
     */
    public static boolean SHOW_BTN_SNS_LOGIN_FACEBOOK = true;

}
