/*
 * Converts a browser OAuth login response into a LoginResult by copying its login info, user info,
 * OAuth token pair and RSA key fields into that result. A null response yields a LoginResult
 * marked EXCEPTION_FAIL. A non-null response whose login code is not "Success" yields null
 * instead, so callers must handle both a null return and a failure code.
 */
package login.browser

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.navercorp.nid.login.network.model.LoginInfo
import com.navercorp.nid.login.network.model.OAuth
import com.navercorp.nid.login.network.model.RSAKey

object NidWebBrowserMapper {
    const val TAG: String = "NidWebBrowserMapper"

    fun toLoginResult(response: NidWebBrowserOAuthResponse?): LoginResult? {
        val result = LoginResult()
        NidLog.d(TAG, "toLoginResult() | reponse : $response")

        if (response != null) {
            // The literal is on the left, so a null code counts as not equal and returns null
            // rather than throwing.
            if ("Success" != response.loginInfo.code) {
                NidLog.d(TAG, "toLoginResult() | reponse.loginInfo.code is NOT \"Success\"")
                return null
            }

            // loginInfo and userInfo are read without null checks, unlike oauth and rsaKey below.
            result.setLoginResultData(
                LoginInfo(
                    response.loginInfo.issueDateType,
                    response.loginInfo.code,
                    response.loginInfo.text,
                    response.loginInfo.title,
                    response.loginInfo.inappView,
                    response.loginInfo.redirectUrl,
                    response.loginInfo.timestamp
                )
            )
            // The last AdditionalUserInfo argument is always passed as null here.
            result.setLoginResultData(
                AdditionalUserInfo(
                    response.userInfo.id,
                    response.userInfo.idNo,
                    response.userInfo.idType,
                    response.userInfo.junior,
                    response.userInfo.nbpterms,
                    response.userInfo.privateSign,
                    response.userInfo.birthday,
                    response.userInfo.adult,
                    response.userInfo.confidentialId,
                    response.userInfo.realName,
                    response.userInfo.isGroup,
                    null
                )
            )
            // oauth and rsaKey may be null. OAuth and RSAKey are still set, with null fields.
            result.setLoginResultData(
                OAuth(
                    response.oauth?.token,
                    response.oauth?.tokenSecret
                )
            )
            // The three key fields are read separately, so each becomes null when rsaKey is
            // absent.
            result.setLoginResultData(
                RSAKey(
                    response.rsaKey?.nvalue,
                    response.rsaKey?.evalue,
                    response.rsaKey?.keyName
                )
            )
        } else {
            // Only this branch sets a result code; the success path sets none in this method.
            result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "response is null")
        }

        return result
    }
}
