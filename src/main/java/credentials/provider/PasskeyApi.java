/*
 * Declares the passkey network calls as Kotlin suspend functions: each takes a Continuation last
 * and returns Object, which carries either the result or the coroutine suspension marker. By
 * result type, two calls yield AuthenticationRequestJson, two RegistrationRequestJson, two
 * EnrollPasskeyResult, two VerifyCredentialResult and one PasskeyEligibility.
 */
package credentials.provider;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;

import nid.passkey.AuthenticationRequestJson;
import nid.passkey.EnrollPasskeyResult;
import nid.passkey.PasskeyEligibility;
import nid.passkey.RegistrationRequestJson;
import nid.passkey.VerifyCredentialResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PasskeyApi {

    @Nullable
    Object fetchProfile(
            @NotNull String request,
            @NotNull String token,
            @NotNull Continuation<? super AuthenticationRequestJson> continuation
    );

    @Nullable
    Object fetchSession(
            @NotNull String deviceId,
            @NotNull Continuation<? super PasskeyEligibility> continuation
    );

    /**
     * Takes only the Continuation, so every input this call needs must come from the
     * implementation itself.
     */
    @Nullable
    Object fetchDeviceInfo(
            @NotNull Continuation<? super RegistrationRequestJson> continuation
    );

    /**
     * apiKey and isConfidentUserOnly are nullable while idlist is required, so callers may leave
     * either optional argument unset.
     */
    @Nullable
    Object fetchUser(
            @NotNull String idlist,
            @Nullable String apiKey,
            @Nullable Boolean isConfidentUserOnly,
            @NotNull Continuation<? super AuthenticationRequestJson> continuation
    );

    @Nullable
    Object fetchAccountInfo(
            @NotNull String request,
            @NotNull String ticketId,
            @NotNull String encUserId,
            @NotNull Continuation<? super RegistrationRequestJson> continuation
    );

    @Nullable
    Object requestChallenge(
            @NotNull String clientId,
            @NotNull RequestBody requestBody,
            @NotNull Continuation<? super EnrollPasskeyResult> continuation
    );

    /**
     * Differs from requestChallenge only by the extra tokenType string, and postTokenAndUser
     * relates to postRefresh the same way.
     */
    @Nullable
    Object postToken(
            @NotNull String clientId,
            @NotNull String tokenType,
            @NotNull RequestBody requestBody,
            @NotNull Continuation<? super EnrollPasskeyResult> continuation
    );

    @Nullable
    Object postRefresh(
            @NotNull String clientId,
            @NotNull RequestBody requestBody,
            @NotNull Continuation<? super VerifyCredentialResult> continuation
    );

    @Nullable
    Object postTokenAndUser(
            @NotNull String clientId,
            @NotNull String tokenType,
            @NotNull RequestBody requestBody,
            @NotNull Continuation<? super VerifyCredentialResult> continuation
    );
}
