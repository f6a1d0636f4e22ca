/*
 * Holds one answer from the login server, fills account and result fields from it, and records the
 * outcome in the shared login preferences. Data comes in either as an XML body through
 * setResponseData, which parses the known sections into mAccountInfo and mLoginResultInfo and sets
 * the result code, or piece by piece from the JSON models through the setLoginResultData
 * overloads. The process methods then act on those fields. resolveAccountId derives the effective
 * and full ids, and the outcome decides what is written to NidLoginPreferenceManager, the cookie
 * store and the RSA key save. The parse or the setters must therefore run before processAfterLogin
 * or prcessAfterRefreshCookie.
 */
package com.navercorp.nid.login.api.model;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.navercorp.nid.legacy.util.DeviceUtil;
import com.naver.login.core.NidLoginDefine;
import com.naver.login.core.cookie.NidCookieManager;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.network.model.AdditionalUserInfo;
import com.navercorp.nid.login.network.model.LoginInfo;
import com.navercorp.nid.login.network.model.OAuth;
import com.navercorp.nid.login.network.model.RSAKey;
import app.login3.DualLoginRepository;
import app.logindata.LoginLocalDataSource;
import login4.LoginProcessAssociatedWithRSAKey;
import nid.login.NidRsaKey;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 로그인 결과 처리하는 데이터 포멧
 *
 */
public class LoginResult extends ResponseData {
    private static final String logTag = "LoginResult";

    //파싱후 XML 의 계정관련정보
    public AccountInfo mAccountInfo = new AccountInfo();
    //파싱후 XML 의 로그인결과 Code, 이동할 URL등
    public LoginResultInfo mLoginResultInfo = new LoginResultInfo();



    /////////////////////////////// Getter  //////////////////////

    public boolean isLoginFail() {
        // With no info object the answer counts as neither failed nor successful, so both checks
        // return false.
        if (mLoginResultInfo != null) {
            return mLoginResultInfo.isLoginFail();
        } else {
            return false;
        }
    }

    public boolean isLoginSuccess() {
        if (mLoginResultInfo != null) {
            return mLoginResultInfo.isLoginSuccess();
        } else {
            return false;
        }
    }


    ///////////////////////////// XML  Parsing 

    /**
     * 로그인 서버에게서 받은 데이터(mContent)의 XML 형식을 파싱하여 Flat하게 Get할수 있도록 내용을 처리한다.
     */
    private void parseResponseContent() {
        // With no body nothing is parsed, and the result code stays as it was.
        if (mContent == null) {
            NidLog.d(logTag, "error : mContent is null !!");
        } else {

            if (NidLoginDefine.DEVELOPER_VERSION)
                NidLog.i(logTag, "encoding?"+mXmlEncoding);

            // Any exception from decoding or parsing is caught here and recorded as
            // XML_PARSING_FAIL, including an unsupported or null encoding name.
            try {
                parseXmlString(mContent, mXmlEncoding);
            } catch (Exception e) {
                applyResult(LoginResultType.XML_PARSING_FAIL, null);
            }
            // Afterwards the transport status in mStat is mapped to a LoginResultType and applied,
            // and the text is left as it is.
            applyResult(mStat.getRelatedLoginResultType(), null);
        }
    }

    private void parseXmlStream(InputStream in) throws SAXException,
            IOException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 외부 엔티티를 막기 위해 DOCTYPE 선언을 허용하지 않는다.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 지원하지 않는 파서는 기본 설정으로 파싱한다.
        }
        DocumentBuilder db = factory.newDocumentBuilder();

        Document doc = db.parse(in);
        Element element = doc.getDocumentElement();

        // Only these four sections are read. For each one, the first element with that tag
        // anywhere under the root is parsed. A missing section yields a null item, which
        // parseXmlNode ignores.
        String[] nodeArray = new String[] { "loginInfo",
                "additionalUserInfo", "oauth", "rsakey" };

        for (int ix = 0; ix < nodeArray.length; ix++) {
            NodeList nodes = element.getElementsByTagName(nodeArray[ix]);
            if (nodes != null) {
                Node node = nodes.item(0);
                parseXmlNode(node);
            }
        }
    }

    private void parseXmlString(String xml, String encoding)
            throws SAXException, IOException, ParserConfigurationException {
        // The text is turned back into bytes with mXmlEncoding, so the name must be a charset Java
        // supports; otherwise getBytes throws and the caller records a parsing failure.
        InputStream stream = new ByteArrayInputStream(xml.getBytes(encoding));
        parseXmlStream(stream);
    }

    //XML 파싱을 위해 사용되는 내부 함수
    private void parseXmlNode(Node node) {

        // Only element children count, so whitespace and text nodes between them are skipped. A
        // child's value is the node value of its own first child, so an empty element such as
        // <title/> gives an empty string.
        if (node != null) {
            NodeList nodes = node.getChildNodes();
            int nodeCount = nodes.getLength();

            for (int ix = 0; ix < nodeCount; ix++) {
                Node child = nodes.item(ix);
                Node grandChild = child.getFirstChild();
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String childName = child.getNodeName();
                    String grandChildValue = "";
                    if (grandChild!=null) {
                        grandChildValue = grandChild.getNodeValue();
                    }

                    // String.matches tests the whole name against the pattern, and these patterns
                    // hold no special characters, so each branch is an exact name match. Names not
                    // listed are ignored, and a name that appears twice keeps its last value.
                    if (childName.matches("code")) {
                        mLoginResultInfo.mResultCode = LoginResultType.fromString(grandChildValue);
                    } else if (childName.matches("text")) {
                        mLoginResultInfo.mResultText = grandChildValue;
                    } else if (childName.matches("title")) {
                        mLoginResultInfo.mResultTitle = grandChildValue;
                    } else if (childName.matches("redirect_url") || childName.matches("redirect_uri")) {
                        mLoginResultInfo.mRedirectUrl = grandChildValue;
                    } else if (childName.matches("inapp_view")) {
                        // appclose=on is joined with '&' when the link already has a query and
                        // with '?' otherwise, e.g. "/view" becomes "/view?appclose=on" and
                        // "/view?a=1" becomes "/view?a=1&appclose=on".
                        if (grandChildValue.contains("?")) {
                            mLoginResultInfo.mInAppViewUrl = grandChildValue+"&appclose=on";
                        } else {
                            mLoginResultInfo.mInAppViewUrl = grandChildValue+"?appclose=on";
                        }
                    } else if (childName.matches("timestamp")) {
                        mLoginResultInfo.mServerTimestamp = grandChildValue;
                        // The device time is taken in whole seconds at parse time, beside the
                        // server's value, e.g. 1234567 ms gives "1234".
                        long now = System.currentTimeMillis();
                        mLoginResultInfo.mDeviceTimestamp = Long.toString(now / 1000L);
                    } else if (childName.matches("token")) {
                        mLoginResultInfo.mResultToken = grandChildValue;
                    } else if (childName.matches("token_secret")) {
                        mLoginResultInfo.mResultTokenSecret = grandChildValue;
                    } else if (childName.matches("rsa-evalue")) {
                        mLoginResultInfo.mRsaEvalue = grandChildValue;
                    } else if (childName.matches("rsa-nvalue")) {
                        mLoginResultInfo.mRsaNvalue = grandChildValue;
                    } else if (childName.matches("rsa-keyname")) {
                        mLoginResultInfo.mRsaKeyName = grandChildValue;
                    } else if (childName.matches("id")) {
                        mAccountInfo.resultId = grandChildValue;
                    } else if (childName.matches("birthday")) {
                        mAccountInfo.mBirthday = grandChildValue;
                    } else if (childName.matches("private_sign")) {
                        mAccountInfo.mPrivateSign = grandChildValue;
                    } else if (childName.matches("junior")) {
                        // Only "yes" in any letter case gives true; "no", an empty string or any
                        // other text gives false.
                        mAccountInfo.mIsJunior = grandChildValue.equalsIgnoreCase("yes") ? true : false;
                    } else if (childName.matches("adult")) {
                        mAccountInfo.mIsAdult = grandChildValue.equalsIgnoreCase("yes") ? true : false;
                    } else if (childName.matches("realname")) {
                        mAccountInfo.mIsRealname = grandChildValue.equalsIgnoreCase("yes") ? true : false;
                    } else if (childName.matches("me2day")) {
                        mAccountInfo.me2DayId = grandChildValue;
                    } else if (childName.matches("nbpterms")) {
                    	mAccountInfo.nbpTerms = grandChildValue.equalsIgnoreCase("yes") ? true : false;
                    } else if (childName.matches("confidential_id")) {
                        mAccountInfo.mConfidentId = grandChildValue;
                    } else if (childName.matches("id_type")) {
                        mAccountInfo.mIdType = grandChildValue;
                    } else if (childName.matches("id_no")) {
                        mAccountInfo.mIdNo = grandChildValue;
                    }

                }
            }
        }
    }


    ///////////////////////// 후처리  ///////////////////////////

    @Override
    public void setResponseData(int status, String stat, InputStream contentStream,
            List<String> cookies) {
        // Parsing runs after the base call because it reads mContent, mXmlEncoding and mStat.
        super.setResponseData(status, stat, contentStream, cookies);
        parseResponseContent();
    }

    public void setResponseData(ResponseData responseData) {
        // Copies the transport fields of another response, then parses its body into this object.
        // Parsed fields overwrite only what the body supplies, and anything already set here stays
        // otherwise.
        mStat = responseData.mStat;
        mStatusCode = responseData.mStatusCode;
        mContent = responseData.mContent;
        mCookieList = responseData.mCookieList;
        mErrorDetail = responseData.mErrorDetail;
        mXmlEncoding = responseData.mXmlEncoding;

        parseResponseContent();
    }

    /**
     * 쿠키가 갱신되었을 때의 결과를 처리한다.
     */
    public void prcessAfterRefreshCookie(Context context) {
        // The stored result is read before anything is written, so its id can be compared with
        // this answer.
        LoginResult lastResult = NidLoginPreferenceManager.INSTANCE.getLoginResult();

        // Passing the server's own id makes mNaverFullId always end up equal to resultId.
        resolveAccountId(mAccountInfo.resultId); // mAccountInfo 채움. effectiveId, naverFullId

        // 쿠키세션 유효한 경우
        if (NidCookieManager.getInstance().isExistNidCookie()) {
            // 이전 로그인 결과가 있고 내부 오류가 아닌 경우
            if ((lastResult != null) && (!TextUtils.isEmpty(lastResult.mAccountInfo.mEffectiveId)) && !mLoginResultInfo.isInternalErrorOccured()) {
                // 성공
                if (this.isLoginSuccess()) {
                    // 이전 결과와 같은 아이디이면 결과를 저장한다.
                    if(lastResult.mAccountInfo.mEffectiveId.equals(mAccountInfo.mEffectiveId)) {
                        // Saved only when all of these hold: the cookie session exists, a stored
                        // result has an effective id, this answer is not an internal error, the
                        // login succeeded, and the effective id is unchanged. Every other case,
                        // including a failure or a different id, leaves the stored result as it
                        // was.
                        NidLoginPreferenceManager.INSTANCE.setLoginResult(this);
                    }

                    // 실패
                } else if (this.isLoginFail()) {
                    // NOP.
                }
            }
            // 쿠키세션 유효하지 않은 경우
        } else {
            if ((lastResult != null) && (!TextUtils.isEmpty(lastResult.mAccountInfo.mEffectiveId))) {
                // NOP.
            }
        }
    }

    /**
     * 로그인 부분을 처리한다.
     */
    public void processAfterLogin(Context context, boolean isCurrentLogin, boolean isAutoLogin, String id, LoginType loginType) {
        // The ids are derived and the RSA key is saved on every call, whether or not this was a
        // login attempt.
        resolveAccountId(id); // mAccountInfo 채움. effectiveId, naverFullId
        saveRsaKey(context);

        if (isCurrentLogin) {   // 로그인 시도한 경우일 때
            // The result is stored unless it is a failure while a login cookie still exists, so a
            // failed attempt does not replace the stored result of a live session.
            if (!this.isLoginFail() || !NidCookieManager.getInstance().isExistNidCookie()) {
                NidLoginPreferenceManager.INSTANCE.setLoginResult(this);
                updateLoginPreferences();

                // 이 아이디로 로그인 시도하였다.
                if (loginType != null) {
                    // The full id is remembered with the login type only when a type was given.
                    NidLoginPreferenceManager.INSTANCE.setLastLoginData(mAccountInfo.mNaverFullId, loginType);
                }
            }
            // 성공
            if (this.isLoginSuccess()) {
                // Both timestamps here are Unix seconds. A pending SSO flag is also cleared on
                // success.
                NidLoginPreferenceManager.INSTANCE.setLastLoginSuccessId(mAccountInfo.mEffectiveId);
                NidLoginPreferenceManager.INSTANCE.setLastLoginSuccessTimestamp(System.currentTimeMillis() / 1000L);
                if(NidLoginPreferenceManager.INSTANCE.getNeedSSOLogin()) {
                	NidLoginPreferenceManager.INSTANCE.setNeedSSOLogin(false);
                }
            }

            // Recorded for every login attempt, whether it succeeded or failed.
            NidLoginPreferenceManager.INSTANCE.setLastReqRefreshTime(System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * 로그아웃을 처리한다.
     */
    public void processAfterLogout(Context context, boolean needToClear, boolean needToBroadCast, String currentId, LoginType loginType) {
        // Saving this result replaces the stored one, and the login cookie is removed. No password
        // is kept on the device (accounts are added without one), so there is none to blank.
        if (needToClear) {
            // Resets the failure marker to NONE and the last success id to an empty string, and
            // stamps the logout time in seconds.
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailedType.NONE);
            NidLoginPreferenceManager.INSTANCE.setLoginResult(this);

            NidLoginPreferenceManager.INSTANCE.setLastLogoutTimestamp(System.currentTimeMillis() / 1000L);
            NidLoginPreferenceManager.INSTANCE.setLastLoginSuccessId("");
            NidCookieManager.getInstance().removeNidCookie();
        }
        if (needToBroadCast) {
            try {
                // The broadcast is limited to this app's package and only reaches receivers
                // registered with LocalBroadcastManager. A failure is logged and not rethrown.
                LocalBroadcastManager
                        .getInstance(context)
                        .sendBroadcast(
                                new Intent("com.nhn.android.nid.logout.finished")
                                        .setPackage(context.getPackageName()));
            } catch (Exception e) {
                NidLog.e(logTag, e);
            }
        }

    }

    ///////////////////////// 내부 후처리 함수  ///////////////////

    private void applyResult(LoginResultType result, String text) {
        // A null type keeps the current code and error code, and a null text keeps the current
        // text, so a caller can update either one alone.
        if (result != null) {
            mLoginResultInfo.mResultCode = result;
            mLoginResultInfo.mErrorMsgCode = result.getErrorCode();
        }
        if (text != null) {
            mLoginResultInfo.mResultText = text;
        }
    }

    private void resolveAccountId(String currentId) {
        // mNaverFullId takes the supplied id when hasDotInId is true for it. Otherwise it takes
        // resultId when that is longer than two characters, and an empty result falls back the
        // other way. mEffectiveId goes through extractIdFromEmail when hasDotInId is true for it.
        // E.g. resultId "ab" with a supplied "user" for which hasDotInId is false gives full id
        // "user" and effective id "ab". A null resultId gives "user" for both.
        mAccountInfo.mEffectiveId = mAccountInfo.resultId;

        // 현재 로그인을 시도한 id 에 따라서 전체 id 와 임시 ID를 매핑한다.
        if (NaverAccount.hasDotInId(currentId)) {
            mAccountInfo.mNaverFullId = currentId;
        } else {
            if (mAccountInfo.resultId != null && mAccountInfo.resultId.length() > 2) {
                mAccountInfo.mNaverFullId = mAccountInfo.resultId;
            } else {
                mAccountInfo.mNaverFullId = currentId;
            }
        }

        if (mAccountInfo.mNaverFullId == null || mAccountInfo.mNaverFullId.length() == 0) {
            mAccountInfo.mNaverFullId = mAccountInfo.resultId;
        }
        if (mAccountInfo.mEffectiveId == null || mAccountInfo.mEffectiveId.length() == 0) {
            mAccountInfo.mEffectiveId = currentId;
        }

        if (NaverAccount.hasDotInId(mAccountInfo.mEffectiveId)) {
            mAccountInfo.mEffectiveId = NaverAccount.extractIdFromEmail(mAccountInfo.mEffectiveId);
        }
    }

    private void saveRsaKey(Context context) {
        LoginResultInfo info = mLoginResultInfo;
        // All three parts must be present and longer than four characters each, or nothing is
        // saved; e.g. a key name of "abcd" is skipped.
        if (info.mRsaKeyName != null && info.mRsaEvalue != null
                && info.mRsaNvalue != null) {

            if (info.mRsaKeyName.length() > 4 && info.mRsaEvalue.length() > 4
                    && info.mRsaNvalue.length() > 4) {

                // A null context is only logged. The key is still passed on, because the save
                // below does not use the context.
                if (context == null) {
                    NidLog.d(logTag,
                            "[processAfterLogin()] cannot save RSAKey cause context is null");
                }
                // The sign-in step that keeps the server's key (RsaKeyManager, issue time now).
                new LoginProcessAssociatedWithRSAKey(new DualLoginRepository(new LoginLocalDataSource()))
                        .invoke(new NidRsaKey(info.mRsaKeyName, info.mRsaEvalue, info.mRsaNvalue));
            }
        }
    }

    /**
     * Checks run in the order failure, success, internal error, and the first that holds sets the
     * marker. A result that matches none of them leaves the stored marker unchanged.
     */
    private void updateLoginPreferences() {
        LoginResultInfo info = mLoginResultInfo;
        if (info.isLoginFail()) {
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailedType.AUTHFAIL);
        } else if (info.isLoginSuccess()) {
            // 로그인 성공인 경우, Reset.
            NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailedType.NONE);
        } else if (info.isInternalErrorOccured()) {
            // 로그인 실패될 수 있는 다양한 내부오류들이다. (로그인 실패가 아니다)
            if (LoginResultType.CANCEL.equals(info.mResultCode)) {
                NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailedType.CANCEL);
            } else {
                NidLoginPreferenceManager.INSTANCE.setLastLoginFailed(LoginFailedType.INTERNAL);
            }
        }
    }

    ///////////////////////// JSON answers ///////////////////////////

    public void setLoginResultCode(LoginResultType type) {
        // Sets the code and its error code and leaves the text untouched.
        applyResult(type, null);
    }

    @Override
    public void setResultCode(ResponseDataStat stat, String errorDetail) {
        // The base class records the status first; then the related LoginResultType replaces the
        // code.
        super.setResultCode(stat, errorDetail);
        applyResult(stat.getRelatedLoginResultType(), null);
    }

    public ResponseData getResponseData() {
        // Returns this object itself, so changes made through the returned reference show up here.
        return this;
    }

    /**
     * The last LoginInfo model given to setLoginResultData, kept for getLoginResultData; it is
     * null until the first call.
     */
    private LoginInfo loginInfo;

    public void setLoginResultData(LoginInfo info) {
        if (info == null) return;
        loginInfo = info;
        // fromString never returns null and falls back to UNKNOWN_FAIL, so the next line always
        // has a type to read the error code from.
        mLoginResultInfo.mResultCode = LoginResultType.fromString(info.getCode());
        mLoginResultInfo.mErrorMsgCode = mLoginResultInfo.mResultCode.getErrorCode();
        mLoginResultInfo.mResultText = info.getText();
        mLoginResultInfo.mResultTitle = info.getTitle();
        mLoginResultInfo.mRedirectUrl = info.getRedirectUrl();
        String view = info.getInappView();
        // Unlike the XML path, an empty or null in-app view leaves mInAppViewUrl unchanged.
        // Otherwise appclose=on is added in the same way.
        if (!TextUtils.isEmpty(view)) {
            mLoginResultInfo.mInAppViewUrl = view + (view.contains("?") ? "&appclose=on" : "?appclose=on");
        }
        mLoginResultInfo.mServerTimestamp = String.valueOf(info.getTimestamp());
        mLoginResultInfo.mDeviceTimestamp = Long.toString(System.currentTimeMillis() / 1000L);
    }

    public LoginInfo getLoginResultData() {
        return loginInfo;
    }

    public void setLoginResultData(AdditionalUserInfo info) {
        if (info == null) return;
        // Fills the same account fields the XML parser does. The flag checks call equalsIgnoreCase
        // on the literal, so a null field gives false. mEffectiveId and mNaverFullId stay
        // untouched until resolveAccountId runs.
        mAccountInfo.resultId = info.getId();
        mAccountInfo.mIdNo = info.getIdNo();
        mAccountInfo.mIdType = info.getIdType();
        mAccountInfo.mIsJunior = "yes".equalsIgnoreCase(info.getJunior());
        mAccountInfo.nbpTerms = "yes".equalsIgnoreCase(info.getNbpterms());
        mAccountInfo.mPrivateSign = info.getPrivateSign();
        mAccountInfo.mBirthday = info.getBirthday();
        mAccountInfo.mIsAdult = "yes".equalsIgnoreCase(info.getAdult());
        mAccountInfo.mConfidentId = info.getConfidentialId();
        mAccountInfo.mIsRealname = "yes".equalsIgnoreCase(info.getRealname());
        mAccountInfo.me2DayId = info.getMe2day();
    }

    public void setLoginResultData(OAuth oauth) {
        if (oauth == null) return;
        mLoginResultInfo.mResultToken = oauth.getToken();
        mLoginResultInfo.mResultTokenSecret = oauth.getToken_secret();
    }

    public void setLoginResultData(RSAKey rsaKey) {
        if (rsaKey == null) return;
        // Fills the three parts that saveRsaKey later checks before saving.
        mLoginResultInfo.mRsaEvalue = rsaKey.getEvalue();
        mLoginResultInfo.mRsaNvalue = rsaKey.getNvalue();
        mLoginResultInfo.mRsaKeyName = rsaKey.getKeyname();
    }

    //////////////////////////// 기타 ///////////////////////////
    @Override
    public String toString() {
        // Appends the account and result summaries to the base description.
        return super.toString() + "\n -- \nmAccountInfo: (" + mAccountInfo.toString() + "), mLoginResultInfo: ("
                + mLoginResultInfo.toString() + ")";
    }

    /**
     * Account fields filled by the XML parser or the JSON setters, with a pipe-separated form for
     * storage: toStringForSerialization writes it and the String constructor reads it back.
     */
    public static class AccountInfo {
        public boolean mIsJunior;
        public boolean mIsAdult;
        public boolean mIsRealname;
        public String mBirthday;
        public String mPrivateSign;
        public String resultId;
        public String me2DayId;

        public boolean nbpTerms; // 계정이 NBP 약관에 동의 했는지 여부
        /**
         * The server does not send these two ids; resolveAccountId derives them.
         */
        public String mEffectiveId;
        public String mNaverFullId;
        public String mConfidentId;

        public String mIdType;
        public String mIdNo;

        public boolean isNbpTerms() {
            return nbpTerms;
        }

        public void setNbpTerms(boolean value) {
            nbpTerms = value;
        }

        public AccountInfo() {
            mIsJunior = false;
            mIsAdult = false;
            mIsRealname = false;
            nbpTerms = false;
        }

        public AccountInfo(String serial) {
            // split takes a regex, so the pipe is escaped. split also drops trailing empty fields,
            // which is why fields after index six are read only when present. E.g.
            // "id|e|f|true|false|false|true" followed by six pipes splits into seven parts, and
            // the last five fields become empty strings. Fewer than seven parts throws
            // ArrayIndexOutOfBoundsException.
            String[] arr = serial.split("\\|");

            resultId = arr[0];
            NidLog.d(logTag, "arr[0]: " + arr[0]);
            mEffectiveId = arr[1];
            mNaverFullId = arr[2];
            // Flags are true only for the exact lowercase "true" that string concatenation of a
            // boolean writes.
            mIsJunior = "true".equals(arr[3]);
            mIsAdult = "true".equals(arr[4]);
            mIsRealname = "true".equals(arr[5]);
            nbpTerms = "true".equals(arr[6]);
            mBirthday = arr.length > 7 ? arr[7] : "";
            me2DayId = arr.length > 8 ? arr[8] : "";

            mPrivateSign = arr.length > 9 ? arr[9] : "";

            mIdType = arr.length > 10 ? arr[10] : "";
            mIdNo = arr.length > 11 ? arr[11] : "";
        }

        @Override
        public String toString() {
            String str = "";
            str += "mResultId:" + this.resultId;
            str += "(eid:" + this.mEffectiveId;
            str += " ,fid:" + this.mNaverFullId + ")";
            str += ", mIsJunior:" + this.mIsJunior;
            str += ", mIsAdult:" + this.mIsAdult;
            str += ", mIsRealname:" + this.mIsRealname;
            str += ", mBirthday:" + this.mBirthday;
            str += ", mMe2DayID:" + this.me2DayId;
            str += ", mPrivateSign:" + this.mPrivateSign;
            str += ", mIdType:" + this.mIdType;
            str += ", mIdNo:" + this.mIdNo;
            return str;
        }

        public String toStringForSerialization() {
            // Field order must match the String constructor. A null string is written as empty, so
            // it reads back as "" and not null. The four flags are always written, so a record
            // always has at least seven parts.
            String str = "";
            str += this.resultId == null ? "" : this.resultId;
            str += "|";
            str += this.mEffectiveId == null ? "" : this.mEffectiveId;
            str += "|";
            str += this.mNaverFullId == null ? "" : this.mNaverFullId;
            str += "|";
            str += this.mIsJunior;
            str += "|";
            str += this.mIsAdult;
            str += "|";
            str += this.mIsRealname;
            str += "|";
            str += this.nbpTerms;
            str += "|";
            str += mBirthday == null ? "" : mBirthday;
            str += "|";
            str += me2DayId == null ? "" : me2DayId;
            str += "|";
            str += mPrivateSign == null ? "" : mPrivateSign;
            str += "|";
            str += mIdType == null ? "" : mIdType;
            str += "|";
            str += mIdNo == null ? "" : mIdNo;
            str += "|";
            return str;
        }
    }

    /**
     * Maps server result codes and internal failures to three flags (loginSuccess,
     * internalErrorOccured, needShowWebView) and the LoginErrorCode that applyResult copies.
     * Constructor arguments are positional in that order, e.g. LOGIN_WARNING counts as a success
     * that needs a web view, and LOGIN_FAULT is a failure that needs one.
     */
    public enum LoginResultType {
        // 쿠키 갱신 결과
        REFRESHCOOKIE_SUCCESS("Success", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        REFRESHCOOKIE_FAIL("Failure", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),

        // 로그인 성공경우
        SUCCESS("SUCCESS", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        LOGIN_WARNING("LoginWarning", true, false, true, LoginErrorCode.COMMON_ERROR_NONE),

        // 로그인 에러
        LOGIN_FAULT("LoginFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        REQUIRE_INFO("RequireInfo", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        OAUTH_FAULT("OauthFault", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_EXPIRE("TokenExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_DELETE("TokenDelete", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TIME_STAMP_EXPIRE("TimeStampExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        NONCE_CONFILICT("NonceConflict", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        SYSTEM_FAULT("SystemFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        BAD_REQUEST("BadRequest", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),

        // 로그인 관련 내부 에러
        UNKNOWN_FAIL("UnknownFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR), // 예외적인 오류
        CANCEL("Cancel", false, true, false, LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR), // 사용자 취소
        CONNECTION_FAIL("ConnectionFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL), // 연결 오류
        CONNECTION_TIMEOUT("ConnectionTimeout", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT), // 연결 시간초과
        NO_PEER_CERTIFICATE("NoPeerCertificate", false, true, false, LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR), // 서버 인증서 오류
        HTTP_CLIENT_BUSY("HttpClientBusy", false, true, false, LoginErrorCode.COMMON_SIGNIN_SESSION_ERROR),

        /**
         * Set by parseResponseContent when the XML body cannot be decoded or parsed.
         */
        XML_PARSING_FAIL("XMLParsingFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_XML_PARSING_ERROR);

        private String value;
        private boolean loginSuccess;
        private boolean internalErrorOccured;
        private boolean needShowWebView;
        private LoginErrorCode errorCode;

        LoginResultType(String value, boolean loginSuccess, boolean internalErrorOccured, boolean needShowWebView, LoginErrorCode errorCode) {
            this.value = value;
            this.loginSuccess = loginSuccess;
            this.internalErrorOccured = internalErrorOccured;
            this.needShowWebView = needShowWebView;
            this.errorCode = errorCode;
        }

        public static LoginResultType fromString(String value) throws IllegalArgumentException {
            if (value != null) {
                for (LoginResultType type : LoginResultType.values()) {
                    // Constants are tried in declaration order and the first match wins: equal to
                    // the value or the name ignoring case, or starting with the value in the same
                    // case. So "SUCCESS" in any case resolves to REFRESHCOOKIE_SUCCESS, declared
                    // earlier with value "Success" and the same flags and error code as SUCCESS.
                    // "LoginFault.1" resolves to LOGIN_FAULT. Null or unmatched text gives
                    // UNKNOWN_FAIL, never null.
                    if (value.equalsIgnoreCase(type.value) || value.equalsIgnoreCase(type.name()) || value.startsWith(type.value)) {
                        return type;
                    }
                }
            }
            return UNKNOWN_FAIL;
        }

        public LoginErrorCode getErrorCode() {
            return errorCode;
        }

        public String getValue() {
            return value;
        }

        public boolean isInternalErrorOccured() {
            return internalErrorOccured;
        }

        public boolean isLoginSuccess() {
            return loginSuccess;
        }

        public boolean isNeedShowWebView() {
            return needShowWebView;
        }

    }

}
