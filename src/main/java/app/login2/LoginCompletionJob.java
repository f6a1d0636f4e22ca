/*
 * Coroutine body for a finished login call, in which the repository's format setting picks the
 * decoding path. In XML mode the raw body text and the header multimap go into a ResponseData.
 * Otherwise Gson parses the body into GetTokenLoginDto and its parts are copied over. Post-login
 * processing then runs and the optional callback is told. Any throwable leaves unchanged through
 * sneakyThrow, which skips the callback.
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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import retrofit2.Response;

/**
 * Suspend job that turns the response into login result data, runs post-login processing
 * and reports the result.
 */
public final class LoginCompletionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Raw Retrofit response whose body must be an okhttp3 ResponseBody, since both branches cast
     * it to that type.
     */
    public final Response response;
    public final NaverLoginConnectionCallBack callback;
    public final Context context;
    /**
     * Mutated in place by this job and then passed to the callback, so the caller's instance
     * carries the outcome.
     */
    public final LoginResult loginResult;
    public final String id;
    public final LoginType loginType;

    public LoginCompletionJob(Response response, LoginResult loginResult, Context context, String str, LoginType loginType, NaverLoginConnectionCallBack naverLoginConnectionCallBack, Continuation coroutineContinuation) {
        super(2, coroutineContinuation);
        this.response = response;
        this.loginResult = loginResult;
        this.context = context;
        this.id = str;
        this.loginType = loginType;
        this.callback = naverLoginConnectionCallBack;
    }

    @Override
    public final Continuation create(Object obj, Continuation coroutineContinuation) {
        return new LoginCompletionJob(this.response, this.loginResult, this.context, this.id, this.loginType, this.callback, coroutineContinuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginCompletionJob) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Everything runs inside the try so that any throwable, including the IOException that
        // ResponseBody.string() declares, escapes unwrapped.
        try {
            kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(obj);
            // Stays null when the chosen body is absent; in the JSON path Gson then receives null
            // and returns null, so no login data is copied.
            String str = null;
            if (LoginRepository.INSTANCE.getStorageType() == ResponseFormat.XML) {
                // body() is used when non-null. Otherwise errorBody() is read, so an error response is
                // processed the same way.
                if (this.response.body() != null) {
                    // string() reads the whole body and closes it, so each body is consumed only
                    // once here.
                    okhttp3.ResponseBody body = (okhttp3.ResponseBody) this.response.body();
                    if (body != null) {
                        str = body.string();
                    }
                } else {
                    okhttp3.ResponseBody errorBody = this.response.errorBody();
                    if (errorBody != null) {
                        str = errorBody.string();
                    }
                }
                ResponseData responseData = new ResponseData();
                responseData.setContent(str, this.response.headers().toMultimap());
                this.loginResult.setResponseData(responseData);
            } else {
                GetTokenLoginDto loginDto;
                if (this.response.body() != null) {
                    Gson gson = new Gson();
                    okhttp3.ResponseBody body = (okhttp3.ResponseBody) this.response.body();
                    // When Retrofit supplied a success body it is parsed here; error responses
                    // fall to the errorBody branch below and are parsed into the same DTO type.
                    loginDto = gson.fromJson(body != null ? body.string() : str, GetTokenLoginDto.class);
                } else {
                    Gson gson = new Gson();
                    okhttp3.ResponseBody errorBody = this.response.errorBody();
                    loginDto = gson.fromJson(errorBody != null ? errorBody.string() : str, GetTokenLoginDto.class);
                }
                // Login info and additional user info are set whenever a DTO was parsed. OAuth and
                // RSA key data are set only when present.
                if (loginDto != null) {
                    this.loginResult.setLoginResultData(loginDto.getLoginInfo());
                    this.loginResult.setLoginResultData(loginDto.getAdditionalUserInfo());
                    OAuth oauth = loginDto.getOauth();
                    if (oauth != null) {
                        this.loginResult.setLoginResultData(oauth);
                    }
                    RSAKey rSAKey = loginDto.getRsaKey();
                    if (rSAKey != null) {
                        this.loginResult.setLoginResultData(rSAKey);
                    }
                }
            }
            // Runs only after the result data is filled in, so post-login processing sees the
            // decoded response; the true flag and the repository's isEnabled value are passed
            // through as given.
            this.loginResult.processAfterLogin(this.context, true, LoginRepository.isEnabled(), this.id, this.loginType);
            NaverLoginConnectionCallBack naverLoginConnectionCallBack = this.callback;
            if (naverLoginConnectionCallBack != null) {
                // The callback gets the same login type, id and mutated result; with no callback
                // the job still returns Unit.
                naverLoginConnectionCallBack.onResult(this.loginType, this.id, this.loginResult);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; T is inferred
        // as RuntimeException at the call site, so no throws clause is needed there.
        throw (T) thrown;
    }
}
