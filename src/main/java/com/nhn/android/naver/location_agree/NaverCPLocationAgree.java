/*
 * Runs one location-agreement request at a time on a background thread and reports the outcome
 * through a callback on the thread that started it. Each Request method refuses to start while
 * mIsBusy is set. Otherwise it records the request type and login data, then starts a thread that
 * builds a NaverCPLocationAgreeConnection. That thread stores the result, message or token in
 * shared fields and posts a success or failure Runnable to a Handler created on the caller's
 * thread. The Runnables clear mIsBusy and call the callback unless CancelRequest was called in the
 * meantime, so callers read GetAgreeResult, GetResultMessage or GetAgreeToken from inside the
 * callback.
 */
package com.nhn.android.naver.location_agree;

import android.os.Handler;

import com.nhn.android.naver.location_agree.NaverCPLocationAgreeConnection.LOCATION_AGREE_RESULT;

public class NaverCPLocationAgree {
    /**
     * Passed back to the callback so one listener can tell which of the three requests ended.
     */
    public enum NAVER_CP_LOCATION_AGREE_REQUEST_TYPE
    {
        GET_LOCATION_AGREE,
        SET_LOCATION_AGREE,
        GET_TOKEN_LOCATION_AGREE
    }

    public static final String AGREEMENT_PAGE_URL = "https://nid.naver.com/user/mAgreement.html";
    /**
     * The %s placeholder takes the agreement token, and return_url is left with no value at the
     * end.
     */
    public static final String LOCATION_AGREE_PAGE_URL = "https://nid.naver.com/iasystem/m_pop.nhn?token=%s&todo=setTermAgree_popup&target=persAuth_popup&return_url=";

    /**
     * Created lazily by getInstance; all request state lives in this one shared object.
     */
    private static NaverCPLocationAgree mInstance = null;

    /**
     * Set by CancelRequest and cleared when each request starts; it only suppresses the callback.
     */
    private boolean mIsCanceled = false;
    /**
     * Set on the caller's thread when a request starts and cleared by the posted Runnable on that
     * same thread, so at most one request runs at a time.
     */
    private boolean mIsBusy = false;
    private String mLoginID = null;
    private String mCookie = null;
    private String mCPNumber = "99";
    private String mResultMessage = null;
    private String mAgreeToken = null;

    private NaverCPLocationAgreeCB mNaverCPLocationAgreeCB;

    private NAVER_CP_LOCATION_AGREE_REQUEST_TYPE mRequestType;
    /**
     * Written by the worker thread and overwritten by every request, including failed ones; null
     * until the first request completes.
     */
    private LOCATION_AGREE_RESULT mAgreeResult;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static NaverCPLocationAgree getInstance() {
        if ( mInstance == null) {
            synchronized ( NaverCPLocationAgree.class) {
                if ( mInstance == null) {
                    mInstance = new NaverCPLocationAgree();
                }
            }
        }
        return mInstance;
    }

    public void SetCallback( NaverCPLocationAgreeCB naverCPLocationAgreeCB) {
        mNaverCPLocationAgreeCB = naverCPLocationAgreeCB;
    }

    public void SetCPNumber(String cpNumber) {
        mCPNumber = cpNumber;
    }

    public String GetResultMessage() {
        return mResultMessage;
    }

    /**
     * mIsBusy is cleared before the cancel check, so a canceled request still frees the instance
     * for the next one.
     */
    private void DidFailRequest() {
        mIsBusy = false;

        if ( mIsCanceled == true) {
            return;
        }
        mIsCanceled = false;

        if ( mNaverCPLocationAgreeCB != null) {
            mNaverCPLocationAgreeCB.DidFailConnection( mRequestType);
        }
    }

    /**
     * Same flow as DidFailRequest, except that it reports success.
     */
    private void DidFinishRequest() {
        mIsBusy = false;

        if ( mIsCanceled == true) {
            return;
        }
        mIsCanceled = false;

        if ( mNaverCPLocationAgreeCB != null) {
            mNaverCPLocationAgreeCB.DidFinishConnection(mRequestType);
        }
    }

    /**
     * Both Runnables are shared by all three requests and read mRequestType when they run; that is
     * still the current request's type, because no new request can start while busy.
     */
    private Runnable doConnectionSuccess = new Runnable() {
        @Override
        public void run() {
            DidFinishRequest();
        }
    };

    private Runnable doConnectionFail = new Runnable() {
        @Override
        public void run() {
            DidFailRequest();
        }
    };

    public void RequestGetPositionAgree( final String strLoginID, final String strCookie) {
        // The immediate failure reports this call's type and leaves the running request's state
        // alone.
        if ( mIsBusy == true) {
            if ( mNaverCPLocationAgreeCB != null) {
                mNaverCPLocationAgreeCB.DidFailConnection( NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.GET_LOCATION_AGREE);
            }
            return;
        }

        mRequestType = NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.GET_LOCATION_AGREE;
        mIsCanceled = false;
        mIsBusy = true;
        mCookie = strCookie;
        mLoginID = strLoginID;

        // The Handler binds to the Looper of the thread calling this method, so that thread must
        // have one, and the callbacks run there rather than on the worker.
        final Handler ConnectionThreadCallback = new Handler();

        new Thread() {
            public void run() {
                try {
                    NaverCPLocationAgreeConnection NaverCPLocationAgreeConnection = new NaverCPLocationAgreeConnection();
                    NaverCPLocationAgreeConnection.SetLoginData( mLoginID, mCookie);
                    NaverCPLocationAgreeConnection.SetCPNumber(mCPNumber);
                    mAgreeResult = NaverCPLocationAgreeConnection.GetPositionAgree();
                    mResultMessage = NaverCPLocationAgreeConnection.GetResultMessage();

                    // Either answer counts as a finished request, and the caller reads which one
                    // from GetAgreeResult; any other result is reported as failure.
                    if ( mAgreeResult == LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_NO
                            || mAgreeResult == LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_YES) {
                        ConnectionThreadCallback.post(doConnectionSuccess);
                    } else {
                        ConnectionThreadCallback.post(doConnectionFail);
                    }
                } catch (Exception e) {
                    // Any exception from the connection, runtime ones included, is turned into a
                    // failure callback instead of ending the worker thread.
                    ConnectionThreadCallback.post(doConnectionFail);
                }
            }
        }.start();
    }

    public void RequestSetPositionAgree( final String strCookie) {
        if ( mIsBusy == true) {
            if ( mNaverCPLocationAgreeCB != null) {
                mNaverCPLocationAgreeCB.DidFailConnection( NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.SET_LOCATION_AGREE);
            }
            return;
        }

        mRequestType = NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.SET_LOCATION_AGREE;
        mIsCanceled = false;
        mIsBusy = true;
        mCookie = strCookie;
        // Cleared so the previous request's login ID is not kept; only the cookie is sent.
        mLoginID = null;

        final Handler ConnectionThreadCallback = new Handler();

        new Thread() {
            public void run() {
                try {
                    NaverCPLocationAgreeConnection NaverCPLocationAgreeConnection = new NaverCPLocationAgreeConnection();
                    NaverCPLocationAgreeConnection.SetLoginData( null, mCookie);
                    NaverCPLocationAgreeConnection.SetCPNumber( mCPNumber);
                    mAgreeResult = NaverCPLocationAgreeConnection.SetPositionAgree();
                    mResultMessage = NaverCPLocationAgreeConnection.GetResultMessage();

                    // Unlike the get request, only LOCATION_AGREE_RESULT_SUCCESS counts as success
                    // here.
                    if ( mAgreeResult == LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_SUCCESS) {
                        ConnectionThreadCallback.post(doConnectionSuccess);
                    } else {
                        ConnectionThreadCallback.post(doConnectionFail);
                    }
                } catch (Exception e) {
                    ConnectionThreadCallback.post(doConnectionFail);
                }
            }
        }.start();
    }

    /**
     * Stores the token in mAgreeToken and does not update mResultMessage, so GetResultMessage
     * still returns the message from an earlier request.
     */
    public void RequestGetPositionAgreeToken( final String strLoginID, final String strCookie) {
        if ( mIsBusy == true) {
            if ( mNaverCPLocationAgreeCB != null) {
                mNaverCPLocationAgreeCB.DidFailConnection( NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.GET_TOKEN_LOCATION_AGREE);
            }
            return;
        }

        mRequestType = NAVER_CP_LOCATION_AGREE_REQUEST_TYPE.GET_TOKEN_LOCATION_AGREE;
        mIsCanceled = false;
        mIsBusy = true;
        mCookie = strCookie;
        mLoginID = strLoginID;

        final Handler ConnectionThreadCallback = new Handler();

        new Thread() {
            public void run() {
                try {
                    NaverCPLocationAgreeConnection NaverCPLocationAgreeConnection = new NaverCPLocationAgreeConnection();
                    NaverCPLocationAgreeConnection.SetLoginData( mLoginID, mCookie);
                    NaverCPLocationAgreeConnection.SetCPNumber(mCPNumber);
                    mAgreeResult = NaverCPLocationAgreeConnection.GetPositionAgreeToken();
                    // The token is stored before the result is checked, so a failed request also
                    // overwrites mAgreeToken with whatever the connection returns.
                    mAgreeToken = NaverCPLocationAgreeConnection.GetToken();

                    if ( mAgreeResult == LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_SUCCESS) {
                        ConnectionThreadCallback.post(doConnectionSuccess);
                    } else {
                        ConnectionThreadCallback.post(doConnectionFail);
                    }
                } catch (Exception e) {
                    ConnectionThreadCallback.post(doConnectionFail);
                }
            }
        }.start();
    }

    /**
     * Does not stop the worker or its network call; it only makes the next posted Runnable skip
     * the callback. mIsBusy stays set until that Runnable runs, so a new request started before
     * then fails at once.
     */
    public void CancelRequest() {
        mIsCanceled = true;
    }

    public LOCATION_AGREE_RESULT GetAgreeResult() {
        return mAgreeResult;
    }

    public String GetAgreeToken() {
        return mAgreeToken;
    }

    /**
     * Callback 인터페이스
     * - DidFinishConnection : 연결이 성공했을 시 호출
     * - DidFailConnection : 연결이 실패했을 시 호출
     */
    public interface NaverCPLocationAgreeCB {
        public abstract void DidFinishConnection(  NAVER_CP_LOCATION_AGREE_REQUEST_TYPE requestType);
        public abstract void DidFailConnection( NAVER_CP_LOCATION_AGREE_REQUEST_TYPE requestType);
    }
}
