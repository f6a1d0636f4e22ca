package com.navercorp.nid.nclicks;

import androidx.annotation.Keep;

import jvm.ConstantAnnotation;

import androidx.annotation.NonNull;

/**
 * nClick code strings grouped by screen. The part before the dot names the group (ssi, sso, log,
 * len, modallog, modalsso) and the part after names the action. Renaming a constant changes
 * nothing sent, but editing a value changes the code itself.
 */
@Keep
public final class NClickCode {

    /**
     * The only instance. The private constructor and the final class stop any other from being
     * made.
     */
    public static final @NonNull NClickCode INSTANCE = new NClickCode();

    //ssi (Simple Sign In)
    public final static @ConstantAnnotation @NonNull String SSI_ACCOUNT_LIST                       = "ssi.acclist";                                          /** 액세스 토큰을 재사용 가능한 등록된 모든 계정 목록을 확인하는 로그 */
    /**
     * Each field is a compile-time String constant, so Java copies the value into every calling
     * class at compile time. Callers built against an old value keep it until they are recompiled.
     */
    public final static @ConstantAnnotation @NonNull String SSI_ACCOUNT_DELETE                     = "ssi.acclistdel";                                       /** 계정 목록 팝업에서 계정 삭제 (휴지통)버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSI_NEW_ACCOUNT                        = "ssi.newaccount";                                       /** 새 계정 추가 (등록) 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSI_SIMPLE_ACCOUNT_DELETE_ACCEPT       = "ssi.accdel";                                           /** 계정 삭제 동의버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSI_SIMPLE_ACCOUNT_DELETE_CANCEL       = "ssi.canceldel";                                        /** 계정 삭제 취소 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSI_HELP                                = "ssi.help";                                             /** 액세스 토큰을 재사용 가능한 계정 정보 목록 안내 메시지를 누를 때의 로그 */

    // sso (Sign In)
    public final static @ConstantAnnotation @NonNull String SSO_SIMPLE_LOGIN_ACTIVITY_VIEW_COUNTER = "sso.viewCntSso";                                      /** 심플 로그인 액티비티가 열릴 때의 로그 */
    /**
     * These repeat the SSI action words (acclist, acclistdel, newaccount, accdel, canceldel, help)
     * under the "sso." prefix. Both sets exist side by side, so choose by screen, not by action.
     */
    public final static @ConstantAnnotation @NonNull String SSO_SIGN_OUT                            = "sso.signout";                                          /** 네이버 세션을 로그아웃 버튼을 눌렀을때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_ONE_TIME_NUMBER                     = "sso.otncheck";                                         /** 일회용번호 생성 버튼을 눌렀을때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_ACCOUNT_LIST                       = "sso.acclist";                                          /** 액세스 토큰을 재사용 가능한 등록된 모든 계정 목록을 확인하는 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_ACCOUNT_DELETE                     = "sso.acclistdel";                                       /** 계정 삭제(휴지통) 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_NEW_ACCOUNT                        = "sso.newaccount";                                       /** 새 계정 추가 (등록) 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT       = "sso.accdel";                                           /** 계정 삭제 동의버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_SIMPLE_ACCOUNT_DELETE_CANCEL       = "sso.canceldel";                                        /** 계정 삭제 취소 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_MORE                               = "sso.more";                                             /** 좌측 상단 > 버튼을 누를때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_JOIN                               = "sso.join";                                             /** 회원가입 버튼을 누를 때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_NAVERCORP                          = "sso.navercorp";                                        /** NAVER를 눌렀을때의 로그 */
    public final static @ConstantAnnotation @NonNull String SSO_HELP                               = "sso.help";                                             /** 네이버 계정 정보 목록 안내 메시지를 누를 때의 로그 */
    /**
     * "sso.goback" and LOG_BACK_PRESS ("log.goback") share the action word; only the prefix tells
     * them apart.
     */
    public final static @ConstantAnnotation @NonNull String SSO_GO_BACK                            = "sso.goback";                                           /** 좌상단 뒤로가기 버튼을 눌렀을때 보내는 로그 */
    // LOG Nid Log In
    public final static @ConstantAnnotation @NonNull String LOG_LOGIN_ACTIVITY_VIEW_COUNTER       = "log.viewCntIdpw";                                      /** 네아로 액티비티가 열릴 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_KEYBOARD_OPEN                      = "log.kbdopen";                                          /** 네아로 키보드 열기 */
    public final static @ConstantAnnotation @NonNull String LOG_KEYBOARD_CLOSE                     = "log.kbdclose";                                         /** 네아로 키보드 닫기 */
    public final static @ConstantAnnotation @NonNull String LOG_KEYBOARD_SHOW_KOREAN               = "log.character";                                        /** 한글 키보드로 바꾸기 */
    public final static @ConstantAnnotation @NonNull String LOG_KEYBOARD_SHOW_SYMBOL               = "log.symbols";                                          /** 특수 심볼 키보드로 바꾸기 */
    public final static @ConstantAnnotation @NonNull String LOG_LOGIN_BUTTON                       = "log.login";                                            /** 네아로 로그인 버튼을 눌렀을 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_SEARCH_ID                          = "log.searchid";                                         /** 아이디 찾기 버튼을 눌렀을 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_SEARCH_PASSWORD                    = "log.searchpass";                                       /** 패스워드 찾기 버튼을 눌렀을 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_SIGN_UP                            = "log.signup";                                           /** 네아로 회원가입 버튼을 눌렀을 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_BACK_PRESS                         = "log.goback";                                           /** 네아로 뒤로가기 버튼을 눌렀을 때의 로그 */
    /**
     * Values mix case, as in "inputID", "inputPW" and "viewCntIdpw". Keep the exact casing,
     * because String comparison is case-sensitive.
     */
    public final static @ConstantAnnotation @NonNull String LOG_INPUT_ID                           = "log.inputID";                                          /** 네아로 ID 입력 버튼을 눌렀을 때의 로그 */
    public final static @ConstantAnnotation @NonNull String LOG_INPUT_PW                           = "log.inputPW";                                          /** 네아로 PW 입력 버튼을 눌렀을 때의 로그 */

    // LEN Nid Log In
    public final static @ConstantAnnotation @NonNull String LEN_LOGIN_BUTTON                       = "len.login";                                            /** 네아로 로그인 버튼을 LongClick 했을 경우의 로그 */
    /**
     * The LEN codes mirror LOG codes for a long click: len.login, len.searchid, len.searchpass and
     * len.signup match log.login, log.searchid, log.searchpass and log.signup. Facebook and Line
     * have only a long-click code here.
     */
    public final static @ConstantAnnotation @NonNull String LEN_SEARCH_ID                          = "len.searchid";                                         /** 아이디 찾기 버튼을 LongClick 했을 경우의 로그 */
    public final static @ConstantAnnotation @NonNull String LEN_SEARCH_PASSWORD                    = "len.searchpass";                                       /** 패스워드 찾기 버튼을 LongClick 했을 경우의 로그 */
    public final static @ConstantAnnotation @NonNull String LEN_SIGN_UP                            = "len.signup";                                           /** 네아로 회원가입 버튼을 LongClick 했을 경우의 로그 */
    public final static @ConstantAnnotation @NonNull String LEN_FACEBOOK                           = "len.fblogin";                                          /** 페이스북 버튼을 LongClick 했을 경우의 로그 */
    public final static @ConstantAnnotation @NonNull String LEN_LINE                               = "len.linelogin";                                        /** 라인 버튼을 LongClick 했을 경우의 로그 */

    // sso modal (Sign In Modal)
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_VIEW_COUNTER                 = "sso.modalviewCntSso";                                  /** 심플 로그인 액티비티가 열릴 때의 로그 */
    /**
     * Modal SSO codes keep the "sso." prefix and put "modal" after the dot. For example,
     * "sso.modalacclist" and "sso.acclist" are separate codes.
     */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_ACCOUNT_LIST                 = "sso.modalacclist";                                     /** 액세스 토큰을 재사용 가능한 등록된 모든 계정 목록을 확인하는 로그 */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_ACCOUNT_DELETE               = "sso.modalacclistdel";                                  /** 계정 삭제(휴지통) 버튼을 누를 때의 로그 */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_MORE                         = "sso.modalmore";                                        /** 좌측 상단 > 버튼을 누를때의 로그 */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_SIGN_OUT                     = "sso.modalsignout";                                     /** 네이버 세션을 로그아웃 버튼을 눌렀을때의 로그 */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_OTN                          = "sso.modalotncheck";                                    /** 일회용번호 생성 버튼을 눌렀을때의 로그 */
    public static final @ConstantAnnotation @NonNull String SSO_MODAL_NEW_ACCOUNT                  = "sso.modalnewaccount";                                  /** 새 계정 추가 (등록) 버튼을 누를 때의 로그 */

    // sso modal (Sign In Modal) - -- login
    public static final @NonNull String LOGIN_MODAL_VIEW_COUNTER                                   = "modallog.viewCntIdpw";                                 /** 모달 네아로 화면이 열릴 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_MENU_OPEN                                      = "modallog.menuopen";                                    /** 모달 네아로 좌측 상단 > 버튼을 누를때의 로그 */
    public static final @NonNull String LOGIN_MODAL_INPUT_ID                                       = "modallog.inputID";                                     /** 모달 네아로 ID 입력 버튼을 눌렀을 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_INPUT_PW                                       = "modallog.inputPW";                                     /** 모달 네아로 PW 입력 버튼을 눌렀을 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_LOGIN_BUTTON                                   = "modallog.login";                                       /** 모달 네아로 로그인 버튼을 눌렀을 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_SIGN_UP                                        = "modallog.signup";                                      /** 모달 네아로 회원가입 버튼을 눌렀을 때의 로그 */
    /**
     * Despite the name, the value is "modallog.passwordless". The find-id code in this group is
     * LOGIN_MODAL_SEARCH_ID ("modallog.searchid").
     */
    public static final @NonNull String LOGIN_MODAL_FIND_ID                                        = "modallog.passwordless";                                /** 모달 네아로 간편로그인 버튼을 눌렀을 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_SEARCH_ID                                      = "modallog.searchid";                                    /** 모달 네아로 아이디 찾기 버튼을 눌렀을 때의 로그 */
    public static final @NonNull String LOGIN_MODAL_SEARCH_PW                                      = "modallog.searchpass";                                  /** 모달 네아로 비밀번호 찾기 버튼을 눌렀을 때의 로그 */

    // sso modal (Sign In Modal) - -- simple id
    public static final @NonNull String OTN_MODAL_REFRESH                                          = "modalsso.otnrefresh";                                  /** 모달 일회용번호 새로고침 버튼을 눌렀을 때의 로그 */
    /**
     * The "modalsso." prefix differs from "sso.modal" above. For example, "modalsso.acclistdel"
     * and "sso.modalacclistdel" are different codes.
     */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_MENU                                    = "modalsso.kebabmenu";                                   /** 모달 간편로그인 화면에서 케밥 메뉴 버튼을 눌렀을때의로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_MENU_OTN                                = "modalsso.otncheck";                                    /** 모달 간편로그인 화면에서 일회용번호 확인 버튼을 눌렀을때의로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_MENU_SIGN_OUT                           = "modalsso.signout";                                     /** 모달 네이버 세션 로그아웃 버튼을 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_MENU_DELETE_TOKEN                       = "modalsso.acclistdel";                                  /** 모달 간편로그인 화면에서 간편로그인 계정#토큰 해지 버튼을 눌렀을때의 로그 */
    /**
     * The negative and positive buttons of the token-removal popup have separate codes, so a
     * cancel and a confirm are logged apart.
     */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_NEGATIVE             = "modalsso.popcnl";                                      /** 모달 간편로그인 화면에서 간편로그인 계정#토큰 해지 클릭후 실제 해지요청을 날리는 팝업에서 "취소" 버튼 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_DELETE_TOKEN_POPUP_POSITIVE             = "modalsso.popaccdel";                                   /** 모달 간편로그인 화면에서 간편로그인 계정#토큰 해지 클릭후 실제 해지요청을 날리는 팝업에서 "간편 확인" 버튼 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_DELETE_TOKEN               = "modalsso.popacclistdel";                               /** 모달 간편로그인 화면에서 네이버 로그아웃 버튼 클릭 후 로그아웃 처리하는 창에서 간편로그인 해제까지 하는 버튼을 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_NEGATIVE                   = "modalsso.logoutpopcnl";                                /** 모달 간편로그인 화면에서 네이버 로그아웃 버튼 클릭 후 로그아웃 하는 창에서 "취소"버튼 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_POSITIVE                   = "modalsso.logoutpopconfirm";                            /** 모달 간편로그인 화면에서 네이버 로그아웃 버튼 클릭 후 로그아웃 하는 창에서 "로그아웃"버튼 눌렀을때의 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_LOGOUT_POPUP_ONLY_LOGOUT                = "modalsso.popsignout";                                  /** 모달 간편로그인 화면에서 간편로그인 계정#토큰 해지 클릭후 실제 해지요청을 날리는 팝업에서 네아로만 로그아웃 버튼 눌렀을때의로그 */
    /**
     * Only the first three registered accounts have a position code. There is no "modalsso.ID4",
     * so a caller showing more accounts needs its own rule for the rest.
     */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_ID1                                      = "modalsso.ID1";                                         /** 모달 간편로그인 화면에서 1번째 등록된 계정을 클릭했을때의로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_ID2                                      = "modalsso.ID2";                                         /** 모달 간편로그인 화면에서 2번째 등록된 계정을 클릭했을때의로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_ID3                                      = "modalsso.ID3";                                         /** 모달 간편로그인 화면에서 3번째 등록된 계정을 클릭했을때의로그 */
    /**
     * This is a different code from SSO_MODAL_VIEW_COUNTER ("sso.modalviewCntSso"), though both
     * name a view counter.
     */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_VIEW_COUNTER                             = "modalsso.viewCntSso";                                  /** 모달 간편로그인 화면 View counter 값 확인 로그 */
    public static final @NonNull String SIMPLE_LOGIN_MODAL_ADD_ID                                   = "modalsso.newaccount";                                  /** 모달 간편로그인 화면에서 "ID 등록" 을 눌렀을때의 로그 */

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private NClickCode() {}
}
