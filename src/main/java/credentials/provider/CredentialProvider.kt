/*
 * Declares the passkey credential operations: building create and get requests from request JSON,
 * then running them with a Context as suspending calls that may return null.
 */
package credentials.provider

import android.content.Context
import android.content.pm.PackageManager
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption

/**
 * getCredential and createCredential both declare PackageManager.NameNotFoundException, so callers
 * must catch it in addition to awaiting the suspending result.
 */
interface CredentialProvider {

    val isSupported: Boolean

    fun setEnabled(isLinked: Boolean)

    fun createCredentialOption(requestJson: String): CreatePublicKeyCredentialRequest

    /**
     * Besides catching the declared exception, callers must handle a null response.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getCredential(
        context: Context,
        request: GetCredentialRequest,
    ): GetCredentialResponse?

    fun createRequest(requestJson: String, clientDataHash: ByteArray?): GetPublicKeyCredentialOption

    /**
     * Same contract as getCredential: catch the declared exception and handle a null response.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun createCredential(
        context: Context,
        request: CreatePublicKeyCredentialRequest,
    ): CreatePublicKeyCredentialResponse?

}
