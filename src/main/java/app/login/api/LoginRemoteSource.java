package app.login.api;

import java.util.Map;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nid.login.NidConfidentIdList;
import nid.login.NidDeleteToken;
import nid.login.NidIdStatusData;
import nid.login.NidLoginResult;
import nid.login.NidLogoutResult;

public interface LoginRemoteSource {
    /**
     * 간편로그인 API
     *
     * @param entryPoint 로그인 진입점 (X-LOGIN-ENTRYPOINT)
     * @param headers HTTP 헤더
     * @param continuation 결과를 전달받을 continuation
     */
    @Nullable
    Object requestSimpleLogin(@Nullable String entryPoint,
                              @NotNull Map<String, String> headers,
                              @NotNull Continuation<? super NidLoginResult> continuation);

    /**
     * 로그인 API
     *
     * @param loginId 로그인 ID
     * @param entryPoint 로그인 진입점 (X-LOGIN-ENTRYPOINT)
     * @param headers HTTP 헤더
     * @param continuation 결과를 전달받을 continuation
     */
    @Nullable
    Object requestLogin(@NotNull String loginId,
                        @Nullable String entryPoint,
                        @NotNull Map<String, String> headers,
                        @NotNull Continuation<? super NidLoginResult> continuation);
    /**
     * 로그인 갱신 API
     *
     * @param loginId      로그인 ID
     * @param entryPoint   로그인 진입점 (X-LOGIN-ENTRYPOINT)
     * @param headers      HTTP 요청 헤더
     * @param continuation 결과를 전달받을 continuation
     */
    @Nullable
    Object requestRefresh(@NotNull String loginId,
                              @Nullable String entryPoint,
                              @NotNull Map<String, String> headers,
                              @NotNull Continuation<? super NidLoginResult> continuation);

    /**
     * 토큰 삭제 API
     *
     * @param headers HTTP 헤더
     * @param continuation 결과를 전달받을 continuation
     */
    @Nullable
    Object deleteToken(
            @NotNull Map<String, String> headers,
            @NotNull Continuation<? super NidDeleteToken> continuation);

    /**
     * Confident ID 목록 조회 API
     */
    @Nullable
    Object requestConfidentIdList(@NotNull String idList,
                        @NotNull Continuation<? super NidConfidentIdList> continuation);

    /**
     * 로그아웃 공통 처리 API
     */
    @Nullable
    Object requestLogout(@NotNull Map<String, String> headers,
                              @NotNull Continuation<? super NidLogoutResult> continuation);


    /**
     * Nid Reqeust  처리
     *
     * @param request Nid reqeust
     */
    @Nullable
    Object requestIdStatus(@NotNull RequestBody request, @NotNull Continuation<? super NidIdStatusData> continuation);
}
