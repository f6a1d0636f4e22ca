/*
 * Processes a cookie-refresh response as a coroutine body and reports the LoginResult to a
 * CommonConnectionCallBack. The storage type from LoginRepository picks the path. For XML the raw
 * text and headers are written into the caller's ResponseData, which is then set on the
 * LoginResult. Otherwise Gson parses the text into a RefreshCookieDto, and its login info and
 * additional user info are copied in. Both paths call prcessAfterRefreshCookie with the context
 * before onResult.
 */
package app.login2;

import android.content.Context;

import com.google.gson.Gson;
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.login.network.model.RefreshCookieDto;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.ResponseBody;
import retrofit2.Response;
import kotlin.ResultKt;
import kotlin.Unit;

public final class RefreshCookieHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final CommonConnectionCallBack $callback;
    /**
     * Filled in place on the XML path, so the caller's object holds the text and headers
     * afterwards; the JSON path never touches it.
     */
    public final ResponseData $responseData;
    public final LoginResult $loginResult;
    public final Response $response;

    public RefreshCookieHandler(Response response, ResponseData responseData, LoginResult loginResult, Context context, CommonConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$response = response;
        this.$responseData = responseData;
        this.$loginResult = loginResult;
        this.$context = context;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RefreshCookieHandler(this.$response, this.$responseData, this.$loginResult, this.$context, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshCookieHandler) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Checked exceptions from string and Gson parse errors leave through sneakyThrow
        // unwrapped, and onResult is then skipped.
        try {
            RefreshCookieDto dto;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(result);
            // Left null when the chosen body is absent. Gson returns null for null input, so no
            // DTO data is copied.
            String content = null;
            if (LoginRepository.INSTANCE.getStorageType() == ResponseFormat.XML) {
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
                // setContent is called on the caller-owned instance rather than a new one, so each
                // run writes into that same object.
                this.$responseData.setContent(content, this.$response.headers().toMultimap());
                this.$loginResult.setResponseData(this.$responseData);
                this.$loginResult.prcessAfterRefreshCookie(this.$context);
            } else {
                if (this.$response.body() != null) {
                    Gson gson = new Gson();
                    ResponseBody body = (ResponseBody) this.$response.body();
                    if (body != null) {
                        content = body.string();
                    }
                    // Malformed JSON throws here, skipping prcessAfterRefreshCookie and the
                    // callback.
                    dto = (RefreshCookieDto) gson.fromJson(content, RefreshCookieDto.class);
                } else {
                    Gson gson = new Gson();
                    ResponseBody errorBody = this.$response.errorBody();
                    if (errorBody != null) {
                        content = errorBody.string();
                    }
                    // An error payload is read with the same DTO type, so only the fields it
                    // shares with a success payload are set.
                    dto = (RefreshCookieDto) gson.fromJson(content, RefreshCookieDto.class);
                }
                // Only login info and additional user info are copied; this DTO path has no OAuth
                // or RSA key step.
                if (dto != null) {
                    this.$loginResult.setLoginResultData(dto.getLoginInfo());
                    this.$loginResult.setLoginResultData(dto.getAdditionalUserInfo());
                }
                // Runs even when dto is null, in which case nothing from this response was copied
                // into the LoginResult first.
                this.$loginResult.prcessAfterRefreshCookie(this.$context);
            }
            CommonConnectionCallBack callback = this.$callback;
            if (callback != null) {
                // Receives only the LoginResult, with no login type or id, unlike the login
                // callbacks.
                callback.onResult(this.$loginResult);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from reading the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
