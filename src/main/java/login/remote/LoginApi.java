package login.remote;

import cc0.a_2;
import cc0.f_2;
import cc0.i_2;
import cc0.o_2;
import cc0.t_2;
import cc0.u_2;

import com.navercorp.nid.login.data.remote.dto.ConfidentIdList;
import com.navercorp.nid.login.data.remote.dto.DeleteToken;
import com.navercorp.nid.login.data.remote.dto.IdStatus;
import com.navercorp.nid.login.data.remote.dto.LoginResult;
import com.navercorp.nid.login.data.remote.dto.LogoutResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import wb0.l_2;
import wb0.m_2;

/**
 * Every response type is wrapped in retrofit2.Response, so callers see the HTTP status and
 * headers, not only the body. The continuation comes last on each method, which makes these
 * suspending calls.
 */
public interface LoginApi {

    @f_2("/login/ext/getSecretIDList")
    @m_2
    Object getSecretIdList(
            @t_2("idlist") @l_2 String idList,
            @l_2 r60.f_2<? super retrofit2.Response<ConfidentIdList>> continuation
    );

    @f_2("/nidlogin.login")
    @m_2
    Object getLoginResult(
            @i_2("Content-Type") @l_2 String contentType,
            @i_2("X-LOGIN-ENTRYPOINT") @m_2 String entryPoint,
            @u_2 @l_2 Map<String, String> queries,
            @l_2 r60.f_2<? super retrofit2.Response<LoginResult>> continuation
    );

    /**
     * Shares the "/naver.oauth" path with deleteToken. Only the queries map distinguishes the two
     * requests.
     */
    @f_2("/naver.oauth")
    @m_2
    Object getLoginResultAndToken(
            @i_2("Content-Type") @l_2 String contentType,
            @i_2("X-LOGIN-ENTRYPOINT") @m_2 String entryPoint,
            @u_2 @l_2 Map<String, String> queries,
            @l_2 r60.f_2<? super retrofit2.Response<LoginResult>> continuation
    );

    @o_2("/login/ext/getStatusList")
    @m_2
    Object getStatusList(
            @a_2 @l_2 RequestBody requestBody,
            @l_2 r60.f_2<? super retrofit2.Response<List<IdStatus>>> continuation
    );

    /**
     * Same path as getLoginResultAndToken. The queries map alone decides what the server does.
     */
    @f_2("/naver.oauth")
    @m_2
    Object deleteToken(
            @i_2("Content-Type") @l_2 String contentType,
            @u_2 @l_2 Map<String, String> queries,
            @l_2 r60.f_2<? super retrofit2.Response<DeleteToken>> continuation
    );

    @f_2("/nidlogin.logout")
    @m_2
    Object getLogoutResult(
            @i_2("Content-Type") @l_2 String contentType,
            @u_2 @l_2 Map<String, String> queries,
            @l_2 r60.f_2<? super retrofit2.Response<LogoutResult>> continuation
    );

    // Bit 0 of the mask selects the default "application/json" Content-Type
    final class DefaultImpls {
        public static Object deleteToken$default(LoginApi api, String contentType, Map queries, r60.f_2 continuation, int mask, Object superCall) {
            // A non-null superCall always throws, so these helpers only serve direct calls on an
            // instance.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteToken");
            }
            return api.deleteToken((mask & 1) != 0 ? "application/json" : contentType, queries, continuation);
        }

        public static Object getLoginResult$default(LoginApi api, String contentType, String entryPoint, Map queries, r60.f_2 continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginResult");
            }
            return api.getLoginResult((mask & 1) != 0 ? "application/json" : contentType, entryPoint, queries, continuation);
        }

        public static Object getLoginResultAndToken$default(LoginApi api, String contentType, String entryPoint, Map queries, r60.f_2 continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginResultAndToken");
            }
            return api.getLoginResultAndToken((mask & 1) != 0 ? "application/json" : contentType, entryPoint, queries, continuation);
        }

        public static Object getLogoutResult$default(LoginApi api, String contentType, Map queries, r60.f_2 continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLogoutResult");
            }
            return api.getLogoutResult((mask & 1) != 0 ? "application/json" : contentType, queries, continuation);
        }
    }

}
