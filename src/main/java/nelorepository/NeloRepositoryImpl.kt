/*
 * Each logging method formats one text line tagged with its level and hands it to send. Send wraps
 * the line with the fixed project name and version, the signed-in user from the auth helper, and
 * the OS release and device model, then posts it through the remote source.
 */
package nelorepository

import android.os.Build
import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.model.NidNeloRequestBody
import nelo.NeloRepository
import neloauth.NeloAuthInterceptor
import nelosource.NeloRemoteDataSource

/**
 * Builds the log collector's record of each line (project, user, device) and sends it.
 */
internal class NeloRepositoryImpl(
    private val auth: NeloAuthInterceptor,
    private val remote: NeloRemoteDataSource,
) : NeloRepository {

    private suspend fun send(body: String) {
        // The source's Boolean result is not kept, so a caller never learns whether the line
        // arrived.
        remote.send(
            NidNeloRequestBody(
                projectName = PROJECT_NAME,
                projectVersion = PROJECT_VERSION,
                body = body,
                uid = auth.uid(),
                idNo = auth.idNo(),
                networkType = "",
                platform = "Android " + Build.VERSION.RELEASE,
                deviceModel = Build.MODEL ?: "",
            )
        )
    }

    override suspend fun debug(tag: String, message: String) = send("[DEBUG] $tag | $message")

    override suspend fun info(tag: String, message: String) = send("[INFO] $tag | $message")

    /**
     * The whole stack trace goes into the line itself, so one error line can be long.
     */
    override suspend fun error(tag: String, message: String, throwable: Throwable) =
        send("[ERROR] $tag | $message | ${throwable.stackTraceToString()}")

    /**
     * The map is written in its toString form, for example "[INFO] done | {code=1}".
     */
    override suspend fun info(message: String, field: HashMap<String, Any>) = send("[INFO] $message | $field")

    override suspend fun error(message: String, exception: NeloException) =
        send("[ERROR] $message | ${exception.exceptionMessage} | ${exception.stackTrace}")

    companion object {
        const val PROJECT_NAME = "nid-sdk-android"
        const val PROJECT_VERSION = "1"
    }
}
