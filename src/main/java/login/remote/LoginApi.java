/*
 * Retrofit interface for the login endpoints. Each method is a suspend function whose Continuation
 * receives a retrofit2.Response, so the HTTP status and error body reach the caller instead of a
 * non-2xx code raising an exception. The nested DefaultImpls supplies a default Content-Type to
 * the four calls that take one, by forwarding to the matching interface method.
 */
package login.remote;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.navercorp.nid.login.data.remote.dto.ConfidentIdList;
import com.navercorp.nid.login.data.remote.dto.DeleteToken;
import com.navercorp.nid.login.data.remote.dto.IdStatus;
import com.navercorp.nid.login.data.remote.dto.LoginResult;
import com.navercorp.nid.login.data.remote.dto.LogoutResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginApi {

    /**
     * The whole idlist string goes out as a single idlist query parameter, which Retrofit
     * URL-encodes, so callers pass it unencoded.
     */
    @GET("/login/ext/getSecretIDList")
    @Nullable
    Object getSecretIdList(
            @Query("idlist") @NotNull String idList,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<ConfidentIdList>> continuation
    );

    /**
     * A null entryPoint makes Retrofit leave out the X-LOGIN-ENTRYPOINT header rather than send an
     * empty one; every other request parameter travels in the queries map.
     */
    @GET("/nidlogin.login")
    @Nullable
    Object getLoginResult(
            @Header("Content-Type") @NotNull String contentType,
            @Header("X-LOGIN-ENTRYPOINT") @Nullable String entryPoint,
            @QueryMap @NotNull Map<String, String> queries,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<LoginResult>> continuation
    );

    @GET("/naver.oauth")
    @Nullable
    Object getLoginResultAndToken(
            @Header("Content-Type") @NotNull String contentType,
            @Header("X-LOGIN-ENTRYPOINT") @Nullable String entryPoint,
            @QueryMap @NotNull Map<String, String> queries,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<LoginResult>> continuation
    );

    /**
     * The only POST here: the id list travels as the request body, and the reply is parsed into a
     * list of IdStatus entries.
     */
    @POST("/login/ext/getStatusList")
    @Nullable
    Object getStatusList(
            @Body @NotNull RequestBody requestBody,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<List<IdStatus>>> continuation
    );

    /**
     * Shares the /naver.oauth path with getLoginResultAndToken; the two requests differ only in
     * their query map and headers, and this reply is read as DeleteToken.
     */
    @GET("/naver.oauth")
    @Nullable
    Object deleteToken(
            @Header("Content-Type") @NotNull String contentType,
            @QueryMap @NotNull Map<String, String> queries,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<DeleteToken>> continuation
    );

    @GET("/nidlogin.logout")
    @Nullable
    Object getLogoutResult(
            @Header("Content-Type") @NotNull String contentType,
            @QueryMap @NotNull Map<String, String> queries,
            @NotNull kotlin.coroutines.Continuation<? super retrofit2.Response<LogoutResult>> continuation
    );

    // Bit 0 of the mask selects the default "application/json" Content-Type
    final class DefaultImpls {
        /**
         * Serves Kotlin calls that leave contentType out, with mask flagging which arguments were
         * omitted.
         */
        public static Object deleteToken$default(LoginApi api, String contentType, Map queries, kotlin.coroutines.Continuation continuation, int mask, Object superCall) {
            // A non-null superCall means a call through super, which cannot take defaults here, so
            // it fails at once rather than silently dropping the default.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteToken");
            }
            // With mask 1 the request goes out as application/json even if a contentType was
            // passed; with mask 0 or 2 the given contentType passes through unchanged, since only
            // bit 0 is tested.
            return api.deleteToken((mask & 1) != 0 ? "application/json" : contentType, queries, continuation);
        }

        public static Object getLoginResult$default(LoginApi api, String contentType, String entryPoint, Map queries, kotlin.coroutines.Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginResult");
            }
            return api.getLoginResult((mask & 1) != 0 ? "application/json" : contentType, entryPoint, queries, continuation);
        }

        public static Object getLoginResultAndToken$default(LoginApi api, String contentType, String entryPoint, Map queries, kotlin.coroutines.Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginResultAndToken");
            }
            return api.getLoginResultAndToken((mask & 1) != 0 ? "application/json" : contentType, entryPoint, queries, continuation);
        }

        public static Object getLogoutResult$default(LoginApi api, String contentType, Map queries, kotlin.coroutines.Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLogoutResult");
            }
            // As in the other three helpers, queries and continuation pass through untouched and
            // only the header value can change.
            return api.getLogoutResult((mask & 1) != 0 ? "application/json" : contentType, queries, continuation);
        }
    }

}
