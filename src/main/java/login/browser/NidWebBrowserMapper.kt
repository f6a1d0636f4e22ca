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

    /**
     * Returns null when the login code is not exactly "Success", including when it is null. A null
     * response instead gives a result marked EXCEPTION_FAIL.
     */
    fun toLoginResult(response: NidWebBrowserOAuthResponse?): LoginResult? {
        val result = LoginResult()
        NidLog.d(TAG, "toLoginResult() | reponse : $response")

        if (response != null) {
            if ("Success" != response.f().i()) {
                NidLog.d(TAG, "toLoginResult() | reponse.loginInfo.code is NOT \"Success\"")
                return null
            }

            result.setLoginResultData(
                LoginInfo(
                    response.f().k(),
                    response.f().i(),
                    response.f().m(),
                    response.f().o(),
                    response.f().j(),
                    response.f().l(),
                    response.f().n()
                )
            )
            // The last AdditionalUserInfo argument is always null here.
            result.setLoginResultData(
                AdditionalUserInfo(
                    response.i().p(),
                    response.i().q(),
                    response.i().r(),
                    response.i().s(),
                    response.i().t(),
                    response.i().u(),
                    response.i().n(),
                    response.i().m(),
                    response.i().o(),
                    response.i().v(),
                    response.i().w(),
                    null
                )
            )
            // g() and h() may be null. OAuth and RSAKey are still set, with null fields.
            result.setLoginResultData(
                OAuth(
                    response.g()?.d(),
                    response.g()?.e()
                )
            )
            result.setLoginResultData(
                RSAKey(
                    response.h()?.g(),
                    response.h()?.e(),
                    response.h()?.f()
                )
            )
        } else {
            result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "response is null")
        }

        return result
    }
}
