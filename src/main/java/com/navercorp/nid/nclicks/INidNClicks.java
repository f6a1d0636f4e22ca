package com.navercorp.nid.nclicks;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;

/**
 * Every overload needs a non-null code and returns true only when sending succeeded. sendWithTheme
 * also takes a non-null themeString.
 */
@Keep
public interface INidNClicks {
	/**
	 * nClick 코드를 전송한다.
	 * @param code
	 * @return 성공했을 때 true
	 */
	boolean send(@NonNull String code);
	/**
	 * nClick 코드와 재전송 횟수를 전송한다.
	 * @param code
	 * @param sendCount
	 * @return 성공했을 때 true
	 */
	boolean send(@NonNull String code, int sendCount);
	/**
	 * nClick 코드와 추가 파라미터를 전송한다.
	 * @param code
	 * @param param
	 * @return 성공했을 때 true
	 */
	boolean send(@NonNull String code, @NonNull String param);
    /**
     * nClick 코드와 추가 파라미터, 테마 값을 전송한다.
     * @param code
     * @param param
     * 
     * @return 성공했을 때 true
     */
	boolean sendWithTheme(@NonNull String code, @NonNull String param, @NonNull String themeString);
    /**
     * nClick 코드와 추가 파라미터를 전송한다.
     * @param code
     * @param param
     * 
     * @return 성공했을 때 true
     */
	boolean sendWithParam(@NonNull String code, @NonNull String param);
    /**
     * nClick 코드와 추가 파라미터, 페이지 URL을 전송한다.
     * @param code
     * @param param
     * @param pageUrl
     * 
     * @return 성공했을 때 true
     */
	boolean sendWithParamAndUrl(@NonNull String code, @NonNull String param, @NonNull String pageUrl);
}
