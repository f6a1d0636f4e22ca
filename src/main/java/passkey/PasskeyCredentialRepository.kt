/*
 * Adapts CredentialManager to the CredentialProvider contract for passkeys. It builds public-key
 * create and get requests from JSON, forwards them to the manager, and keeps an enabled flag in a
 * shared login preference. isSupported and setEnabled read and write that same preference, so
 * support reflects the last value passed to setEnabled.
 */
package passkey

import android.content.Context
import android.content.pm.PackageManager
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialOption
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import com.navercorp.nid.preference.NidLoginPreferenceManager
import credentials.provider.CredentialProvider

public class PasskeyCredentialRepository(
    private val credentialManager: CredentialManager,
) : CredentialProvider {

    override val isSupported: Boolean
        get() = NidLoginPreferenceManager.isPasskeySucceed

    override fun createRequest(requestJson: String, clientDataHash: ByteArray?): GetPublicKeyCredentialOption {
        return GetPublicKeyCredentialOption(requestJson, clientDataHash)
    }

    override fun createCredentialOption(requestJson: String): CreatePublicKeyCredentialRequest {
        return CreatePublicKeyCredentialRequest(requestJson)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override suspend fun createCredential(
        context: Context,
        request: CreatePublicKeyCredentialRequest,
    ): CreatePublicKeyCredentialResponse? {
        // The cast throws ClassCastException if the manager returns any other response type, so
        // the nullable return type never actually yields null here.
        return this.credentialManager.createCredential(
            context = context,
            request = request
        ) as CreatePublicKeyCredentialResponse
    }

    override fun setEnabled(isLinked: Boolean) {
        NidLoginPreferenceManager.isPasskeySucceed = isLinked
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override suspend fun getCredential(
        context: Context,
        request: GetCredentialRequest,
    ): GetCredentialResponse? {
        // Unlike createCredential, the manager's response is returned as is, without a cast.
        return this.credentialManager.getCredential(
            context = context,
            request = request
        )
    }
}
