/*
 * Turns a finished Retrofit login response into the shared LoginResult and reports it to the login
 * callback, as a coroutine body. invokeSuspend reads the response text as a raw string without
 * parsing it, wraps it with the response headers in a new ResponseData, and stores that on the
 * LoginResult. It then runs processAfterLogin and only after that calls onResult. The branches
 * differ only in where the text comes from: the success body, the error body, or null when neither
 * exists.
 */
package app.login2;

import android.content.Context;

import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.ResponseData;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.ResponseBody;
import retrofit2.Response;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ContentLoginResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginResult $loginResult;
    public final LoginType $loginType;
    public final Response $response;
    public final String $id;
    /**
     * The negation is passed to processAfterLogin as its second argument, so true here sends
     * false.
     */
    public final boolean $withoutSession;
    public final Context $context;
    public final NaverLoginConnectionCallBack $callback;

    public ContentLoginResultHandler(Response response, LoginResult loginResult, Context context, boolean withoutSession, String id, LoginType loginType, NaverLoginConnectionCallBack callback, Continuation completion) {
        super(2, completion);
        this.$response = response;
        this.$loginResult = loginResult;
        this.$context = context;
        this.$withoutSession = withoutSession;
        this.$id = id;
        this.$loginType = loginType;
        this.$callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh instance with the same captured values, including id and
        // withoutSession.
        return new ContentLoginResultHandler(this.$response, this.$loginResult, this.$context, this.$withoutSession, this.$id, this.$loginType, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ContentLoginResultHandler) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Every Throwable, including the checked IOException that string can throw, leaves through
        // sneakyThrow unwrapped. Steps after the failing one, such as onResult, are skipped.
        try {
            String content;
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            ResultKt.throwOnFailure(result);
            // When a success body exists its text is used and the error body is never read.
            if (this.$response.body() != null) {
                ResponseBody body = (ResponseBody) this.$response.body();
                if (body != null) {
                    content = body.string();
                    ResponseData responseData = new ResponseData();
                    responseData.setContent(content, this.$response.headers().toMultimap());
                    this.$loginResult.setResponseData(responseData);
                    // The third argument comes from LoginRepository.isEnabled on every branch,
                    // even when withoutSession is true. GetTokenLoginHandler instead forces it to
                    // false in that case.
                    this.$loginResult.processAfterLogin(this.$context, !this.$withoutSession, LoginRepository.isEnabled(), this.$id, this.$loginType);
                    NaverLoginConnectionCallBack callback = this.$callback;
                    if (callback != null) {
                        // Called only after processAfterLogin returns normally, with the same
                        // login type and id it received.
                        callback.onResult(this.$loginType, this.$id, this.$loginResult);
                    }
                    return Unit.INSTANCE;
                }
                // Reached only when body() is non-null on the first call but null on the second.
                // The login is then processed and reported with null content.
                content = null;
                ResponseData responseData = new ResponseData();
                responseData.setContent(content, this.$response.headers().toMultimap());
                this.$loginResult.setResponseData(responseData);
                this.$loginResult.processAfterLogin(this.$context, !this.$withoutSession, LoginRepository.isEnabled(), this.$id, this.$loginType);
                NaverLoginConnectionCallBack callback = this.$callback;
                if (callback != null) {
                    callback.onResult(this.$loginType, this.$id, this.$loginResult);
                }
                return Unit.INSTANCE;
            }
            // No success body exists, so the text comes from the error body, where Retrofit places
            // the payload of a non-2xx response.
            ResponseBody errorBody = this.$response.errorBody();
            if (errorBody != null) {
                content = errorBody.string();
                ResponseData responseData = new ResponseData();
                responseData.setContent(content, this.$response.headers().toMultimap());
                this.$loginResult.setResponseData(responseData);
                this.$loginResult.processAfterLogin(this.$context, !this.$withoutSession, LoginRepository.isEnabled(), this.$id, this.$loginType);
                NaverLoginConnectionCallBack callback = this.$callback;
                if (callback != null) {
                    callback.onResult(this.$loginType, this.$id, this.$loginResult);
                }
                return Unit.INSTANCE;
            }
            // Neither body exists: ResponseData still gets the headers with null content, and the
            // login is processed and reported as on the other branches.
            content = null;
            ResponseData responseData = new ResponseData();
            responseData.setContent(content, this.$response.headers().toMultimap());
            this.$loginResult.setResponseData(responseData);
            this.$loginResult.processAfterLogin(this.$context, !this.$withoutSession, LoginRepository.isEnabled(), this.$id, this.$loginType);
            NaverLoginConnectionCallBack callback = this.$callback;
            if (callback != null) {
                callback.onResult(this.$loginType, this.$id, this.$loginResult);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so the throw keyword here only satisfies the compiler and
            // never runs.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from reading the body without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
