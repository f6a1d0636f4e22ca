package logincallback

import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import org.json.JSONObject

/**
 * Answer of the saved IDs' confident-ID check (NaverNidConnection.requestCheckConfidentId): the
 * IDs the server lists in ret_data are recorded as confident, every other saved ID as not.
 */
open class ResultCallbackBase(private val context: Context) : CommonConnectionCallBack() {

    override fun onResult(result: ResponseData) {
        val content = result.mContent
        if (result.mStat != ResponseData.ResponseDataStat.SUCCESS || content.isNullOrEmpty()) return
        runCatching {
            val list = JSONObject(content).optJSONArray("ret_data") ?: return
            val confident = LinkedHashMap<String, String>()
            for (i in 0 until list.length()) {
                val id = list.optString(i)
                if (id.isNotEmpty()) confident[id] = id
            }
            NidAccountManager.setHasConfidentId(context, confident)
        }.onFailure { NidLog.w(TAG, it) }
    }

    companion object {
        const val TAG = "ResultCallbackBase"
    }
}
