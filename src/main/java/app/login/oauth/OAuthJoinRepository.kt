/*
 * Exchanges an access token for an OAuth response through a join request. requestOAuth fills a
 * parameter map with device, app, locale, network and timing values, signs the map with an HMAC
 * and hands it to the client. Most values are getters, so each request reads them fresh;
 * deviceName alone is computed once at construction.
 */
package app.login.oauth

import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.ConnectivityUtil
import encoding.RequestParamUtil
import oauth.browser.OAuthApi
import oauthlogin.OAuthLoginClient
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

class OAuthJoinRepository(
  private val remote: OAuthLoginClient
) : OAuthApi {

  private val uniqueDeviceIdAceClient
    get() = DeviceUtil.getUniqueDeviceIdAceClient(NidAppContext.ctx)

  private val uniqueApplicationIdAceClient
    get() = ApplicationUtil.getUniqueApplicationId(
      "YOUR_CONSUMER_KEY",
      uniqueDeviceIdAceClient
    )

  private val deviceName: String =
    try {
      // Build.MODEL with all whitespace removed, then URL-encoded. It falls back to "noname" if
      // the encoding is rejected.
      URLEncoder.encode(
        String.format("%s", Build.MODEL)
          .replace("\\s".toRegex(), ""),
        NidLoginDefine.ENCODE_MODE_URL
      )
    } catch (e: UnsupportedEncodingException) {
      "noname"
    }

  private val locale
    get() = DeviceUtil.getLocale(NidAppContext.ctx)

  private val networkState
    get() = ConnectivityUtil.getNetworkName()

  /**
   * Builds a fresh 20-character value on every read: for i from 0 to 19, it picks a random entry
   * of the comma-split table.
   */
  private val oauthNonce: String
    get() = buildString {
      val random = SecureRandom()
      val encodingTable =
        "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(
        ","
      )
      for (i in 0..19) {
        append(encodingTable[random.nextInt(encodingTable.size)])
      }
    }

  private val correctedTimeStamp: String
    get() = DeviceUtil.getCorrectedTimeStamp()

  /**
   * This is "Android" plus the release string with whitespace removed, so a release of 13 gives
   * Android13. The value is URL-encoded and recomputed on every read.
   */
  private val os
    get() = try {
      URLEncoder.encode(
        String.format("Android%s", Build.VERSION.RELEASE)
          .replace("\\s".toRegex(), ""),
        NidLoginDefine.ENCODE_MODE_URL
      )
    } catch (e: UnsupportedEncodingException) {
      "noname"
    }

  override suspend fun requestOAuth(accessToken: String): NidWebBrowserOAuthResponse? =
    remote.fetchOAuthResponse(
      mutableMapOf<String, String?>().apply {
        put("access_token", accessToken)
        put("app_id", uniqueApplicationIdAceClient)
        put("device", deviceName.replace(" ", ""))
        put("device_id", uniqueDeviceIdAceClient)
        put("locale", locale)
        put("mode", "req_join_xauth")
        put("network", networkState)
        put("nvlong", "on")
        put("oauth_consumer_key", "YOUR_CONSUMER_KEY")
        put("oauth_nonce", oauthNonce)
        put("oauth_signature_method", "HMAC_SHA1")
        put("oauth_timestamp", correctedTimeStamp)
        put("oauth_version", "1.0")
        put("os", os)
        put("smart_LEVEL", "-1")
        put("statistics", "post_join")
        put("svc", NidLoginDefine.SVC)
        put("version", "2.7")
        // The signature is put last because buildParamString reads the map as it stands, so the
        // signature covers every parameter above but not itself.
        put(
          "oauth_signature",
          NidHmac.loginHmacSignatureWithoutUrlEncoder(
            RequestParamUtil.buildParamString(this),
            "YOUR_CONSUMER_SECRET",
            null,
          )
        )
      }
    )
}
