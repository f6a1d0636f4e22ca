package app.login.api;

import com.nhn.android.login.data.LoginType;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Map;

import nid.login.NidLoginInfo;
import nid.login.NidRsaKey;
import nid.login.NidUserInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 로그인 API 인터페이스
 */
public interface LoginLocalSource {

    // ===== 로그인 기본 기능 =====

    /**
     * 로그인 상태 확인
     */
    boolean isLoggedIn();

    /**
     * 로그인 상태 초기화
     */
    void resetLogin();

    /**
     * 로그아웃 알림
     */
    void notifyLogout();

    // ===== AccessToken 관리 =====

    /**
     * AccessToken 조회
     */
    @Nullable
    String getAccessToken();

    /**
     * AccessToken 설정
     */
    void setAccessToken(@Nullable String token);

    /**
     * AccessToken 만료 시간 조회
     */
    long getExpiryTime();

    /**
     * 토큰 정보 저장
     */
    void saveTokenInfo(@NotNull String accessToken, @NotNull String refreshToken,
                       @NotNull String tokenType, long expiresInSeconds);

    /**
     * 세션 새로고침
     */
    void refreshSession();

    /**
     * Takes no login ID, unlike clearSession and removeSession.
     */
    void clearToken();

    /**
     * Declared non-null, so callers need no null check.
     */
    @NotNull
    NidRsaKey getRsaKey();

    // ===== 사용자 정보 =====

    /**
     * 현재 사용자 ID 조회
     */
    @Nullable
    String getUserId();

    /**
     * 로그인 ID 설정
     */
    void setLoginId(@NotNull String loginId);

    /**
     * 자격증명 저장
     */
    void storeCredentials(@NotNull String encId, @NotNull String jsonData);

    // ===== 계정 관리 =====

    /**
     * 계정 삭제
     */
    void removeAccount(@NotNull String loginId);

    /**
     * 세션 삭제
     */
    void clearSession(@NotNull String loginId);

    /**
     * 세션 삭제
     */
    void removeSession(@NotNull String loginId);

    // ===== 계정 저장 =====

    /**
     * 로그인 타입 저장
     */
    void saveLoginType(@NotNull String loginId, @NotNull LoginType loginType);

    /**
     * The map itself must be non-null; keys and values are strings.
     */
    void storeExtras(@NotNull Map<String, String> extras);

    /**
     * 로그인 타입 조회
     */
    @NotNull
    LoginType getLoginType();

    /**
     * Requires a non-null account model.
     */
    void applyAccountModel(@NotNull com.navercorp.nid.login.api.model.LoginFailedType accountModel);

    /**
     * Simple ID 목록 조회
     */
    @NotNull
    ArrayList<String> getSavedLoginIds();

    // ===== 디바이스 ID =====

    @Nullable
    String getDeviceId();

    /**
     * Accepts null, matching getDeviceId, which may return null.
     */
    void setDeviceId(@Nullable String deviceId);

    // ===== 로그인 결과 처리 =====

    /**
     * 로그인 성공 결과 처리
     *
     * @param nidUserInfo 사용자 정보
     * @param nidLoginInfo 로그인 정보
     */
    void updateLoginState(@NotNull NidUserInfo nidUserInfo, @NotNull NidLoginInfo nidLoginInfo);

    /**
     * All three arguments are required to be non-null.
     */
    void saveProfile(@NotNull String loginId, @NotNull String userName, @NotNull String email);

    /**
     * Takes a login ID as its only argument, not a user name.
     */
    void setUserName(@NotNull String loginId);

    /**
     * One of several separate clearing calls, alongside resetLogin, clearToken, clearSession and
     * removeSession.
     */
    void clearLoginState();

    // ===== 서버 API =====

    /**
     * 토큰 요청 (suspend 함수, 결과는 continuation으로 전달)
     */
    @Nullable
    Object requestToken(@NotNull String loginId,
                        @NotNull Continuation<? super Unit> continuation);
}
