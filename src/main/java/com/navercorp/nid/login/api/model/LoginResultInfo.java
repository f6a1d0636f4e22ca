/*
 * Holds the result half of a sign-in: the result code with its error message code, timestamps,
 * texts, tokens, RSA key and page addresses, while the success, failure and web-view checks all
 * defer to the result code. Only the code and the two timestamps survive the pipe-joined form that
 * toStringForSerialization writes and the String constructor reads back.
 */
package com.navercorp.nid.login.api.model;

import com.nhn.android.login.data.LoginErrorCode;

/**
 * Result part of a LoginResult: code, texts, tokens, RSA key and the pages to show.
 */
public class LoginResultInfo {
    public LoginResult.LoginResultType mResultCode;
    public LoginErrorCode mErrorMsgCode;
    public String mServerTimestamp;
    public String mDeviceTimestamp;
    public String mResultText;
    public String mResultTitle;
    public String mInfoName;
    public String mSubInfoName;
    public String mInfoURL;
    public String mSubInfoURL;
    public String mResultToken;
    public String mResultTokenSecret;
    public String mRsaEvalue;
    public String mRsaNvalue;
    public String mRsaKeyName;

    public String mRedirectUrl;
    public String mInAppViewUrl;

    public LoginResultInfo() {
        mResultCode = LoginResult.LoginResultType.UNKNOWN_FAIL;
        mErrorMsgCode = LoginErrorCode.COMMON_ERROR_NONE;
    }

    public LoginResultInfo(String serial) {
        // Reads that form: "CODE|1700|1699|" splits into three parts, since split drops trailing
        // empty strings, and absent timestamps become "".
        String[] arr = serial.split("\\|");

        mResultCode = LoginResult.LoginResultType.fromString(arr[0]);
        mServerTimestamp = arr.length > 1 ? arr[1] : "";
        mDeviceTimestamp = arr.length > 2 ? arr[2] : "";
    }

    public boolean isInternalErrorOccured() {
        return mResultCode.isInternalErrorOccured();
    }

    /**
     * A code that is neither success nor internal error counts as failure, so this and
     * isInternalErrorOccured are never both true.
     */
    public boolean isLoginFail() {
        if (!mResultCode.isLoginSuccess() && !mResultCode.isInternalErrorOccured()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoginSuccess() {
        return mResultCode.isLoginSuccess();
    }

    public boolean isNeedShowWebView() {
        return mResultCode.isNeedShowWebView();
    }

    @Override
    public String toString() {
        String str = "";
        str += "mResultCode:" + this.mResultCode;
        str += ",mServerTimestamp:" + this.mServerTimestamp;
        str += ",mDeviceTimeStamp:" + this.mDeviceTimestamp;
        return str;
    }

    /**
     * Null timestamps are written as empty strings between the pipes.
     */
    public String toStringForSerialization() {
        String str = "";
        str += this.mResultCode.toString();
        str += "|";
        str += this.mServerTimestamp == null ? "" : this.mServerTimestamp;
        str += "|";
        str += this.mDeviceTimestamp == null ? "" : this.mDeviceTimestamp;
        str += "|";
        return str;
    }
}
