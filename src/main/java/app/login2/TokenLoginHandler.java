/*
 * Handles a token-login response as a coroutine body, filling the shared LoginResult by one of two
 * paths chosen by LoginRepository's storage type on each run. For XML the raw text and headers go
 * into a new ResponseData. Otherwise Gson parses the text into a TokenLoginDto whose login info,
 * additional user info and optional RSA key are copied in, with no OAuth step. Both paths then run
 * processAfterLogin with the session flag fixed to true and report through the login callback.
 */
package app.login2;

import android.content.Context;

import com.google.gson.Gson;
import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.login.network.model.RSAKey;
import com.navercorp.nid.login.network.model.TokenLoginDto;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.ResponseBody;
import retrofit2.Response;
import kotlin.ResultKt;
import kotlin.Unit;

public final class TokenLoginHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginRepository.LoginRequests $this_private;
    public final Context $context;
    public final LoginResult $loginResult;
    public final LoginType $loginType;
    public final NaverLoginConnectionCallBack $callback;
    public final Response $response;
    public final String $id;

    public TokenLoginHandler(LoginRepository.LoginRequests companion, Response response, LoginResult loginResult, Context context, String id, LoginType loginType, NaverLoginConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$this_private = companion;
        this.$response = response;
        this.$loginResult = loginResult;
        this.$context = context;
        this.$id = id;
        this.$loginType = loginType;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TokenLoginHandler(this.$this_private, this.$response, this.$loginResult, this.$context, this.$id, this.$loginType, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TokenLoginHandler) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Checked exceptions from string and Gson parse errors leave through sneakyThrow
        // unwrapped, so later steps such as onResult are skipped.
        try {
            TokenLoginDto dto;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // Left null when the chosen body is absent. Gson returns null for null input, so
            // nothing is copied.
            String content = null;
            ResultKt.throwOnFailure(result);
            if (LoginRepository.INSTANCE.getStorageType() == ResponseFormat.XML) {
                // A present success body is used; the error body is read only when body() is null.
                if (this.$response.body() != null) {
                    ResponseBody body = (ResponseBody) this.$response.body();
                    if (body != null) {
                        content = body.string();
                    }
                } else {
                    ResponseBody errorBody = this.$response.errorBody();
                    if (errorBody != null) {
                        content = errorBody.string();
                    }
                }
                ResponseData responseData = new ResponseData();
                responseData.setContent(content, this.$response.headers().toMultimap());
                // Only the XML path sets ResponseData; the JSON path copies parsed fields instead.
                this.$loginResult.setResponseData(responseData);
            } else {
                if (this.$response.body() != null) {
                    Gson gson = new Gson();
                    ResponseBody body = (ResponseBody) this.$response.body();
                    if (body != null) {
                        content = body.string();
                    }
                    // Malformed JSON throws here and skips processAfterLogin and the callback.
                    dto = (TokenLoginDto) gson.fromJson(content, TokenLoginDto.class);
                } else {
                    Gson gson = new Gson();
                    ResponseBody errorBody = this.$response.errorBody();
                    if (errorBody != null) {
                        content = errorBody.string();
                    }
                    // An error payload is parsed with the same DTO type, so only the fields it
                    // shares with a success payload are set.
                    dto = (TokenLoginDto) gson.fromJson(content, TokenLoginDto.class);
                }
                // Login info and additional user info are set whenever a DTO was parsed. The RSA key
                // is set only when present.
                if (dto != null) {
                    this.$loginResult.setLoginResultData(dto.getLoginInfo());
                    this.$loginResult.setLoginResultData(dto.getAdditionalUserInfo());
                    RSAKey rsaKey = dto.getRsaKey();
                    if (rsaKey != null) {
                        this.$loginResult.setLoginResultData(rsaKey);
                    }
                }
            }
            LoginResult loginResult = this.$loginResult;
            Context context = this.$context;
            String id = this.$id;
            LoginType loginType = this.$loginType;
            // The session flag is always true here, unlike in GetTokenLoginHandler. For example,
            // with isEnabled() false the call receives the context, true, false, the captured id
            // and the login type.
            loginResult.processAfterLogin(context, true, LoginRepository.isEnabled(), id, loginType);
            NaverLoginConnectionCallBack callback = this.$callback;
            if (callback != null) {
                // The callback gets the same type and id that were passed to processAfterLogin.
                callback.onResult(this.$loginType, this.$id, this.$loginResult);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // sneakyThrow always throws; this throw never runs and only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from reading the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
