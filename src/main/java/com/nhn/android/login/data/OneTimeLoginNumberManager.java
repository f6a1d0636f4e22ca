package com.nhn.android.login.data;

import android.content.Context;

import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.logger.Logger;

import lib.login.sdk.nid.model.OneTimeLoginNumberService;

/**
 * 현재 로그인 데이터는 이 클래스에서 다루지 않으며, 
 * 인증번호 데이터 요청/발급, 로딩, 삭제 등에 관한 전체적인 flow 제어 및 개입을 포함한다.
 */
public class OneTimeLoginNumberManager {
	
	/**
	 * 일회용 로그인 번호 요청 응답 성공, 실패 여부
	 */
	public enum OneTimeNumberResponseStat{
		SUCCESS("SUCCESS"),
		FAIL("FAIL"),
		WRONG_AUTH("WRONG_AUTH"),
		ERROR("ERROR"),
		TIMESTAMP_EXPIRE("TIMESTAMP_EXPIRE"),
		NEEDLOGIN("NEEDLOGIN");

		private String value;
		
		OneTimeNumberResponseStat(String value){
			this.value = value;
		}
		
		/**
		 * 파라미터에 들어온 String 과 값이 동일한 enum 을 리턴
		 * 
		 * @param text - enum 의 값과 매칭해볼 String 파라미터 
		 * @return 동일한 값을 가진 enum 타입
		 * @throws IllegalArgumentException 매칭된 값이 없을 경우
		 */
        public static OneTimeNumberResponseStat fromString(String text) throws IllegalArgumentException {
            // Matches the wire value ignoring case. Null or unknown text throws instead of
            // returning a default, so callers must handle IllegalArgumentException.
            if (text != null) {
              for (OneTimeNumberResponseStat b : OneTimeNumberResponseStat.values()) {
                if (text.equalsIgnoreCase(b.value)) {
                  return b;
                }
              }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
          }
        
        /**
		 * @return value 를 리턴
		 */
        public String getValue() {
  			return this.value;
  		}
      }
	
	/**
     * 네트워크를 통해 한번 요청함. 
     * @param context
     * @param id
     * @return oneTimeLoginNumber
     */
    private OneTimeLoginNumber requestOneTimeLoginNumber(Context context, String id) {
        ResponseData responseData = new ResponseData();
        String oneTimeLoginNumber = "";

        NaverNidConnection naverInfraConnection = new NaverNidConnection();
        // If the request throws, the result is built from an empty string and is still returned
        // and saved by the caller.
        try {
            responseData = naverInfraConnection.requestOauthQuery(context, 8, true, null);
            // The raw response content is handed to OneTimeLoginNumber unchanged.
            oneTimeLoginNumber = responseData.mContent;
        } catch (Exception e) {
            Logger.logException(e);
        }

        return new OneTimeLoginNumber(oneTimeLoginNumber);
    }

    /**
     * 도움말 페이지를 보여줄지 여부를 리턴
     * 
     * @param context
     * @return boolean
     */
    public boolean isShowHelpPage(Context context) {
        LoginPreferenceManager prefManager = new LoginPreferenceManager(context);
        return prefManager.isOtnNoMoreHelpPage();
    }

    public boolean isValidApp(Context context) {
        return true;
    }

    /**
     * 저장된 일회용 로그인 번호를 읽고, 없거나 만료되었으면 네트워크를 통해 다시 요청함. 
     * @param context
     * @param sessionToken
     * @param username, 네이버 id
     * @param encId
     * @return OneTimeLoginNumber
     */
    public OneTimeLoginNumber loadOneTimeLoginNumber(Context context, String sessionToken,
            String username, String encId) {

        LoginPreferenceManager prefManager = new LoginPreferenceManager(context);

        OneTimeLoginNumber oneTimeLoginNumber = prefManager.getOneTimeLoginNumber();

        // 만료되었으면, 다시 요청.
        if (oneTimeLoginNumber == null || !oneTimeLoginNumber.isValid()) {
            //네트워크를 통해 한번 요청함
            oneTimeLoginNumber = requestOneTimeLoginNumber(context, sessionToken);
            // Saved whatever its status, so the next load reuses this object unless isValid()
            // rejects it.
            prefManager.saveOneTimeLoginNumber(oneTimeLoginNumber);
        }

        // 응답에 포함된 id가 username, encId 모두와 다르면 번호를 버리고 WRONG_AUTH 로 처리.
        if (OneTimeLoginNumberService.ResultType.SUCCESS == oneTimeLoginNumber.getStatus()
                && !(oneTimeLoginNumber.getId().equalsIgnoreCase(username))
                && !(oneTimeLoginNumber.getId().equalsIgnoreCase(encId))) {
            oneTimeLoginNumber.resetNumber();
            oneTimeLoginNumber.setStatus(OneTimeLoginNumberService.ResultType.WRONG_AUTH);
        }

        return oneTimeLoginNumber;
    }

    /**
     * 일회용 로그인 번호 제거하는 method
     * 
     * @param context
     */
    public void removeOneTimeLoginNumber(Context context) {
        LoginPreferenceManager prefManager = new LoginPreferenceManager(context);
        prefManager.resetOneTimeLoginNumber();
    }

    /**
     * 일회용 로그인 번호 도움말 페이지를 더 이상 보여주지 않도록 설정한다.
     * 
     * @param context
     */
    public void setNoShowHelpPage(Context context) {
        LoginPreferenceManager prefManager = new LoginPreferenceManager(context);
        prefManager.resetOtnNoMoreHelpPage();
    }
}
