package com.naver.gfpsdk;

import androidx.annotation.NonNull;

/**
 * 네트워크 광고 요청별 가져오기 상태
 */
public enum AdStat {
    /**
     * 네트워크 광고 요청에 대한 일반적인 응답
     */
    NORMAL(1),

    /**
     * 광고가 없는 경우
     */
    NO_FILL(2),

    /**
     * 네트워크 광고 요청 timeout 처리
     */
    TIMEOUT(3),

    /**
     * 그 외의 네트워크 광고 요청 에러
     */
    ERROR(0);

    /**
     * These codes do not follow declaration order: ERROR is 0.
     */
    private final int code;

    AdStat(int code) {
        this.code = code;
    }

    /**
     * 정의된 모든 값을 반환
     *
     * @return 정의된 모든 값
     */
    public static AdStat[] allValues() {
        return new AdStat[]{
                NORMAL,
                NO_FILL,
                TIMEOUT,
                ERROR
        };
    }

    /**
     * 지정된 광고 상태에 따른 코드값을 반환
     *
     * @return 요청할 네트워크 광고 가져오기 상태 코드
     */
    public int getCode() {
        return code;
    }

    @Override
    @NonNull
    public String toString() {
        // The text form is the numeric code, so TIMEOUT becomes "3".
        return String.valueOf(code);
    }
}
