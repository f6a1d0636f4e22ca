package login;

import androidx.lifecycle.l2_2;

import com.navercorp.nid.idp.domain.usecase.IDProviderAction;
import com.navercorp.nid.login.NaverLoginSdk;

import wb0.m_2;

public final class LoginViewModel extends l2_2 {

    /**
     * Each getter asks the SDK singleton on every call. Nothing is cached here.
     */
    @m_2
    public final IDProviderAction getFacebookIdProvider() {
        return NaverLoginSdk.INSTANCE.getFacebookIDProvider();
    }

    @m_2
    public final IDProviderAction getGoogleIdProvider() {
        return NaverLoginSdk.INSTANCE.getGoogleIDProvider();
    }

    @m_2
    public final IDProviderAction getLineIdProvider() {
        return NaverLoginSdk.INSTANCE.getLineIDProvider();
    }

    public final boolean isTermsPopupShown() {
        // Always false, whatever the popup state.
        return false;
    }

    public final boolean isSocialLoginTermsPopupEnabled() {
        return NaverLoginSdk.isEnableSocialLoginTermsPopup();
    }
}
