/*
 * Handles a login response that carries no user id, as a coroutine body. The storage type from
 * LoginRepository picks the path. For XML the raw text and headers go into a new ResponseData on
 * the LoginResult. Otherwise Gson parses the text into a GetTokenLoginDto whose parts are copied
 * into the LoginResult. Both paths then run processAfterLogin with the session flag fixed to true
 * and an empty id, and report to the login callback with the same empty id.
 */
package app.login2;

import android.content.Context;

import com.google.gson.Gson;
import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.login.network.model.GetTokenLoginDto;
import com.navercorp.nid.login.network.model.OAuth;
import com.navercorp.nid.login.network.model.RSAKey;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.ResponseBody;
import retrofit2.Response;
import kotlin.ResultKt;
import kotlin.Unit;

public final class LoginResponseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginResult $loginResult;
    public final LoginType $loginType;
    public final Response $response;
    public final LoginRepository.LoginRequests $this_private;
    public final Context $context;
    public final NaverLoginConnectionCallBack $callback;

    public LoginResponseHandler(LoginRepository.LoginRequests companion, Response response, LoginResult loginResult, Context context, LoginType loginType, NaverLoginConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$this_private = companion;
        this.$response = response;
        this.$loginResult = loginResult;
        this.$context = context;
        this.$loginType = loginType;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoginResponseHandler(this.$this_private, this.$response, this.$loginResult, this.$context, this.$loginType, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginResponseHandler) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Checked exceptions from string and Gson parse errors leave through sneakyThrow
        // unwrapped; later steps are skipped.
        try {
            GetTokenLoginDto dto;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(result);
            // Left null when the chosen body is absent; Gson then returns null and nothing is
            // copied.
            String content = null;
            // Read on each run, so a change to the storage type takes effect on the next response
            // handled.
            if (LoginRepository.INSTANCE.getStorageType() == ResponseFormat.XML) {
                // A present success body wins; the error body is read only when body() is null.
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
                // setResponseData is called only on this XML path; the JSON path copies parsed
                // parts instead.
                this.$loginResult.setResponseData(responseData);
            } else {
                if (this.$response.body() != null) {
                    Gson gson = new Gson();
                    ResponseBody body = (ResponseBody) this.$response.body();
                    if (body != null) {
                        content = body.string();
                    }
                    // Malformed JSON throws here and skips processAfterLogin and onResult.
                    dto = (GetTokenLoginDto) gson.fromJson(content, GetTokenLoginDto.class);
                } else {
                    Gson gson = new Gson();
                    ResponseBody errorBody = this.$response.errorBody();
                    if (errorBody != null) {
                        content = errorBody.string();
                    }
                    // Error payloads use the same DTO type, so only the fields they share with a
                    // success payload are set.
                    dto = (GetTokenLoginDto) gson.fromJson(content, GetTokenLoginDto.class);
                }
                // Login info and additional user info are set whenever a DTO was parsed. OAuth and
                // the RSA key are set only when the DTO has them.
                if (dto != null) {
                    this.$loginResult.setLoginResultData(dto.getLoginInfo());
                    this.$loginResult.setLoginResultData(dto.getAdditionalUserInfo());
                    OAuth oauth = dto.getOauth();
                    if (oauth != null) {
                        this.$loginResult.setLoginResultData(oauth);
                    }
                    RSAKey rsaKey = dto.getRsaKey();
                    if (rsaKey != null) {
                        this.$loginResult.setLoginResultData(rsaKey);
                    }
                }
            }
            // Unlike GetTokenLoginHandler, there is no withoutSession flag. For example, with
            // isEnabled() false this passes the context, true, false, the empty string and the
            // login type.
            this.$loginResult.processAfterLogin(this.$context, true, LoginRepository.isEnabled(), "", this.$loginType);
            NaverLoginConnectionCallBack callback = this.$callback;
            if (callback != null) {
                // The listener receives the same empty id that processAfterLogin was given.
                callback.onResult(this.$loginType, "", this.$loginResult);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw here never runs and only satisfies the
            // compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from reading the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
