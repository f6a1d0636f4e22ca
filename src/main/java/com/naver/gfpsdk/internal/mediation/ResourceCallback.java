package com.naver.gfpsdk.internal.mediation;

import org.jetbrains.annotations.NotNull;

/**
 * 리소스 요청에 대한 성공/실패 콜백입니다
 *
 */
public interface ResourceCallback {
    /**
     * 리소스 요청 성공
     */
    void onResponse(@NotNull ResourceRequest request, @NotNull ResourceResponse response);

    /**
     * 리소스 요청 실패
     */
    void onFailure(@NotNull ResourceRequest request, @NotNull Exception e);
}
