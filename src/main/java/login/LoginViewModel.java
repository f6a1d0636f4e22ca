/*
 * ViewModel with no state of its own that forwards to the login SDK singleton. It exposes three
 * social ID providers, each nullable, and a flag for the social-login terms popup.
 */
package login;

import androidx.lifecycle.ViewModel;

import com.navercorp.nid.idp.domain.usecase.IDProviderAction;
import com.navercorp.nid.login.NaverLoginSdk;

import org.jetbrains.annotations.Nullable;

public final class LoginViewModel extends ViewModel {

    @Nullable
    public final IDProviderAction getFacebookIdProvider() {
        return NaverLoginSdk.INSTANCE.getFacebookIDProvider();
    }

    @Nullable
    public final IDProviderAction getGoogleIdProvider() {
        return NaverLoginSdk.INSTANCE.getGoogleIDProvider();
    }

    @Nullable
    public final IDProviderAction getLineIdProvider() {
        return NaverLoginSdk.INSTANCE.getLineIDProvider();
    }

    /**
     * This is a constant false, whatever the SDK settings are.
     */
    public final boolean isTermsPopupShown() {
        return false;
    }

    public final boolean isSocialLoginTermsPopupEnabled() {
        return NaverLoginSdk.isEnableSocialLoginTermsPopup();
    }
}
