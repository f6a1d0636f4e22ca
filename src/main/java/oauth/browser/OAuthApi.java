package oauth.browser;

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse;

import r60.f_2;

import wb0.l_2;
import wb0.m_2;

/**
 * Takes a continuation last and returns Object, the shape of a suspending call.
 */
public interface OAuthApi {

    @m_2
    Object requestOAuth(@l_2 String clientId, @l_2 f_2<? super NidWebBrowserOAuthResponse> continuation);

}
