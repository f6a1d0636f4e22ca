package mapper

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.IdStatus
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import nid.login.NidConfidentIdList
import nid.login.NidDeleteToken
import nid.login.NidIdStatus
import nid.login.NidIdStatusData
import nid.login.NidLoginResult
import nid.login.NidLogoutResult

/**
 * The sign-in server's answers (NidApiRepository) as the library's models; an answer that did not
 * come back as a readable body maps to null. Written from NidApiRepository, its only caller.
 */
internal object ApiResultMapper {

    private fun <T> NidApiResult<T>.dataOrNull(): T? = (this as? NidApiResult.Success<*>)?.data as T?

    /** [id] is the ID the user typed, which names the account when the server gives none. */
    fun toLoginResult(id: String, result: NidApiResult<LoginResult>): NidLoginResult? =
        result.dataOrNull()?.let {
            NidLoginResult(it.loginInfo.toModel(), it.userInfo.toLoginInfo(id), it.oAuth?.toCredentials(), it.rsaKey?.toRsaKeyInfo())
        }

    fun toSimpleLoginResult(result: NidApiResult<LoginResult>): NidLoginResult? =
        result.dataOrNull()?.let {
            NidLoginResult(it.loginInfo.toModel(), it.userInfo.toDefaultLoginInfo(), it.oAuth?.toCredentials(), it.rsaKey?.toRsaKeyInfo())
        }

    fun toConfidentIdList(result: NidApiResult<ConfidentIdList>): NidConfidentIdList? =
        result.dataOrNull()?.let { NidConfidentIdList(it.returnMessage, it.idList) }

    /** Entries without an ID are dropped. */
    fun toIdStatusData(result: NidApiResult<List<IdStatus>>): NidIdStatusData? =
        result.dataOrNull()?.let { list ->
            NidIdStatusData(list.filter { !it.id.isNullOrEmpty() }.map {
                NidIdStatus(it.id!!, it.isConfidentId == true, it.isAvailable == true)
            })
        }

    fun toDeleteToken(result: NidApiResult<DeleteToken>): NidDeleteToken? =
        result.dataOrNull()?.let { NidDeleteToken(it.loginInfo.toModel(), it.userInfo.toDefaultLoginInfo()) }

    fun toLogoutResult(result: NidApiResult<LogoutResult>): NidLogoutResult? =
        result.dataOrNull()?.let { NidLogoutResult(it.loginInfo.toModel(), it.userInfo.toDefaultLoginInfo()) }
}
