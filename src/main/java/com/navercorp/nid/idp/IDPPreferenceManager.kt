package com.navercorp.nid.idp

import com.navercorp.nid.preference.NidPreferenceManager

/**
 * The last social (IDP) sign-in attempt: the user ID, access token and provider it was made
 * with, kept in the library's preferences.
 */
object IDPPreferenceManager {

    private const val LAST_TRY_USER_ID = "IDP_LAST_TRY_USER_ID"
    private const val LAST_TRY_ACCESS_TOKEN = "IDP_LAST_TRY_ACCESS_TOKEN"
    private const val LAST_TRY_ID_PROVIDER = "IDP_LAST_TRY_ID_PROVIDER"

    fun getLastTryUserId(): String? = NidPreferenceManager.load(LAST_TRY_USER_ID, null as String?)

    fun setLastTryUserId(value: String?) = NidPreferenceManager.save(LAST_TRY_USER_ID, value)

    fun getLastTryAccessToken(): String? = NidPreferenceManager.load(LAST_TRY_ACCESS_TOKEN, null as String?)

    fun setLastTryAccessToken(value: String?) = NidPreferenceManager.save(LAST_TRY_ACCESS_TOKEN, value)

    fun getLastTryIdProvider(): String? = NidPreferenceManager.load(LAST_TRY_ID_PROVIDER, null as String?)

    fun setLastTryIdProvider(value: String?) = NidPreferenceManager.save(LAST_TRY_ID_PROVIDER, value)
}
