package credentials.provider;

import okhttp3.RequestBody;

import r60.f_2;

import nid.passkey.AuthenticationRequestJson;
import nid.passkey.EnrollPasskeyResult;
import nid.passkey.PasskeyEligibility;
import nid.passkey.RegistrationRequestJson;
import nid.passkey.VerifyCredentialResult;

import wb0.l_2;
import wb0.m_2;

/**
 * Each method takes a continuation last and returns Object, the shape of a suspending call.
 * fetchProfile and fetchUser both resolve to AuthenticationRequestJson, and fetchDeviceInfo and
 * fetchAccountInfo both resolve to RegistrationRequestJson.
 */
public interface PasskeyApi {

    @m_2
    Object fetchProfile(
            @l_2 String request,
            @l_2 String token,
            @l_2 f_2<? super AuthenticationRequestJson> continuation
    );

    @m_2
    Object fetchSession(
            @l_2 String deviceId,
            @l_2 f_2<? super PasskeyEligibility> continuation
    );

    @m_2
    Object fetchDeviceInfo(
            @l_2 f_2<? super RegistrationRequestJson> continuation
    );

    @m_2
    Object fetchUser(
            @l_2 String idlist,
            @m_2 String apiKey,
            @m_2 Boolean isConfidentUserOnly,
            @l_2 f_2<? super AuthenticationRequestJson> continuation
    );

    @m_2
    Object fetchAccountInfo(
            @l_2 String request,
            @l_2 String ticketId,
            @l_2 String encUserId,
            @l_2 f_2<? super RegistrationRequestJson> continuation
    );

    /**
     * requestChallenge and postToken both resolve to EnrollPasskeyResult. postToken also takes a
     * tokenType.
     */
    @m_2
    Object requestChallenge(
            @l_2 String clientId,
            @l_2 RequestBody requestBody,
            @l_2 f_2<? super EnrollPasskeyResult> continuation
    );

    @m_2
    Object postToken(
            @l_2 String clientId,
            @l_2 String tokenType,
            @l_2 RequestBody requestBody,
            @l_2 f_2<? super EnrollPasskeyResult> continuation
    );

    /**
     * postRefresh and postTokenAndUser both resolve to VerifyCredentialResult. Both send clientId
     * together with a prebuilt request body.
     */
    @m_2
    Object postRefresh(
            @l_2 String clientId,
            @l_2 RequestBody requestBody,
            @l_2 f_2<? super VerifyCredentialResult> continuation
    );

    @m_2
    Object postTokenAndUser(
            @l_2 String clientId,
            @l_2 String tokenType,
            @l_2 RequestBody requestBody,
            @l_2 f_2<? super VerifyCredentialResult> continuation
    );
}
