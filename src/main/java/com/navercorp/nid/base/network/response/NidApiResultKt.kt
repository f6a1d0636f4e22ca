/*
 * Runs a suspend Retrofit call and turns its response, or whatever it throws, into a NidApiResult,
 * so callers get a value instead of an exception, except for coroutine cancellation. A successful
 * response with a body becomes Success. Other responses, HTTP errors and socket errors become
 * Failure. JSON parsing, unknown-host and all other errors become Exception. Each error turned
 * into a result is first reported through NidNelo.
 */
@file:JvmName("NidApiResultKt")

package com.navercorp.nid.base.network.response

import androidx.annotation.Keep
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.nelo.NidNelo
import com.squareup.moshi.JsonDataException
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * API 호출 결과와 발생한 예외를 [NidApiResult] 로 변환합니다.
 */
@Keep
suspend fun <T> handleApi(
    block: suspend () -> Response<T>
): NidApiResult<T> {
    return try {
        val result = block()
        val body = result.body()
        // A successful response whose body is null still becomes Failure, carrying its own status
        // code.
        if (result.isSuccessful && body != null) {
            NidApiResult.Success(body)
        } else {
            // Reading the error body consumes it, and an I/O error while reading it lands in the
            // final catch as Exception.
            NidApiResult.Failure(result.code(), result.message(), result.errorBody()?.string())
        }
    } catch (e: HttpException) {
        NidNelo.error("NidApiResult", "handleApi() - catch HttpException", e)
        NidApiResult.Failure(e.code(), e.message(), null)
    } catch (e: SocketTimeoutException) {
        NidNelo.error("NidApiResult", "handleApi() - catch SocketTimeoutException", e)
        // -1 stands in the status slot because a socket error has no HTTP status.
        NidApiResult.Failure(-1, "SocketTimeoutException", null)
    } catch (e: SocketException) {
        NidNelo.error("NidApiResult", "handleApi() - catch SocketException", e)
        NidApiResult.Failure(-1, "SocketException", null)
    } catch (e: JSONException) {
        NidNelo.error("NidApiResult", "handleApi() - catch JSONException", e)
        NidApiResult.Exception(e)
    } catch (e: JsonDataException) {
        NidNelo.error("NidApiResult", "handleApi() - catch JsonDataException", e)
        e.printStackTrace()
            ?.also { NidLog.d("NidApiResult", "handleApi() | $it") }
        NidApiResult.Exception(e)
    } catch (e: UnknownHostException) {
        NidNelo.error("NidApiResult", "handleApi() - catch UnknownHostException", e)
        e.printStackTrace()
            ?.also { NidLog.d("NidApiResult", "handleApi() | $it") }
        NidApiResult.Exception(e)
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine still cancels instead of returning a result.
        if (t is CancellationException) throw t
        NidNelo.error("NidApiResult", "handleApi() - catch Exception", Exception(t))
        NidApiResult.Exception(t)
    }
}
