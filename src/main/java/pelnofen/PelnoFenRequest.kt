/*
 * Builds the HTTP GET request for the server's adDebugger/v1 path after the privacy ad info task
 * is used. The factory makes one request per cancellation token. Each request lazily chains one
 * continuation onto the shared AdErrorReporter.privacyAdInfoTask, and that continuation turns the
 * info into query parameters. Missing ad info falls back to PrivacyAdInfo.EMPTY, so a missing
 * result never stops the URL from being built.
 */
package pelnofen

import app.ads.core.Assertions
import app.http.HttpMethod
import app.http.HttpUrlBuilder
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.SdkConstants
import com.naver.gfpsdk.internal.InternalGfpSdk
import persistence.nac.ManifestMetadata
import deferred.tasks.CancellationToken
import deferred.tasks.directExecutor
import deferred.tasks.Task
import config.PrivacyAdInfo
import report.AdErrorReporter
import request.RequestHolder
import request.RequestPropertiesProvider

internal data class PelnoFenRequest(
    private val cancellationToken: CancellationToken?
) : RequestHolder(cancellationToken) {

    /**
     * The task is created on first access and then cached. Repeated getRequestProperties calls
     * therefore share one task instead of attaching a new continuation each time.
     */
    private val lazyProperties = lazy {
        AdErrorReporter.privacyAdInfoTask.continueWith(
            { deferred -> buildProperties(deferred) },
            directExecutor(),
        )
    }

    override fun getRequestProperties(): Task<HttpRequestProperties> = lazyProperties.value

    internal class PelnoFenRequestFactory : RequestPropertiesProvider.RequestFactory {

        override fun create(cancellationToken: CancellationToken?): RequestPropertiesProvider {
            return PelnoFenRequest(cancellationToken)
        }

    }

    companion object {

        const val PATH = "adDebugger/v1"

        const val SERVICE_CD_PARAM = "serviceCd"
        const val PUBLISHER_CD_PARAM = "publisherCd"
        const val SDK_VERSION_PARAM = "sdkVersion"
        const val AI_PARAM = "ai"
        const val OS_PARAM = "os"

        const val PLATFORM = "ANDROID"

        private fun buildProperties(deferred: Task<PrivacyAdInfo>): HttpRequestProperties {
            // The result is read only when the task is complete. If it is not complete, or the
            // result is null, EMPTY is used, so the ai parameter carries EMPTY's adid.
            val info = if (deferred.isComplete) deferred.result else null
            val privacyAdInfo = info ?: PrivacyAdInfo.EMPTY

            val baseUrl = SdkConstants.NetworkConfig.getGfpServerUrl()

            val httpUrlBuilder = HttpUrlBuilder.Companion.parse(baseUrl)
                .addPathSegments(PATH)
                .addQueryParameter(
                    key = AI_PARAM,
                    value = privacyAdInfo.adid,
                )
                .addQueryParameter(
                    key = OS_PARAM,
                    value = PLATFORM,
                )
                .addQueryParameter(
                    key = PUBLISHER_CD_PARAM,
                    value = ManifestMetadata.publisherCd.value,
                )
                .addQueryParameter(
                    key = SDK_VERSION_PARAM,
                    value = InternalGfpSdk.sdkProperties.getSdkVersion(),
                )
            val serviceCd = ManifestMetadata.serviceCd.value

            // serviceCd is added only when it is non-empty. publisherCd is added whatever its
            // value, even an empty one.
            if (serviceCd.isNotEmpty()) {
                httpUrlBuilder.addQueryParameter(
                    key = SERVICE_CD_PARAM,
                    value = serviceCd,
                )
            }

            // The URI from the builder is passed through Assertions.checkNotNull before it goes
            // into the GET request properties.
            val uri = Assertions.checkNotNull(httpUrlBuilder.toUri())
            return HttpRequestProperties.Builder()
                .uri(uri)
                .method(HttpMethod.GET)
                .build()
        }

    }

}
