package oauth.browser;

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Takes a continuation last and returns Object, the shape of a suspending call.
 */
public interface OAuthApi {

    @Nullable
    Object requestOAuth(@NotNull String clientId, @NotNull Continuation<? super NidWebBrowserOAuthResponse> continuation);

}
