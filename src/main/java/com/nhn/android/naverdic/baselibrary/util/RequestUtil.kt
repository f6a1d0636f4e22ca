/*
 * Sends form-encoded and multipart POST requests over an HttpURLConnection instrumented by
 * Firebase Performance, adding the cookie from NidCookieManager and the user agent from
 * UserAgentHolder when they are non-empty. Each call returns the response body only for HTTP 200;
 * any other status or any exception gives an empty string, and exceptions are logged. uploadFile
 * is postMultipart with the field name "file" and the 5-second defaults. addAuthParams fills a
 * parameter map with an encrypted timestamp and a csrf digest for callers to send.
 */
package com.nhn.android.naverdic.baselibrary.util

import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.naver.login.core.cookie.NidCookieManager
import logging.AppLog
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * HTTP 서버 요청을 처리하는 유틸리티 클래스입니다.
 * 기본적인 노출 메서드입니다.
 */
object RequestUtil {

    private const val METHOD_POST: String = "POST"
    private const val CONTENT_TYPE_FORM_URLENCODED: String = "application/x-www-form-urlencoded"

    /*
     * URL 연결 타임아웃.
     */
    private const val TIMEOUT_CONNECT: Int = 5000

    /*
     * 읽기 타임아웃.
     */
    private const val TIMEOUT_READ: Int = 5000

    /**
     * URL 인코딩이 적용된 값을 POST Method방식으로 요청한다.
     */
    fun postUrlEncoded(url: String, paramsMap: HashMap<String, String>): String {
        var urlConnection: HttpURLConnection? = null
        var response = ""
        try {
            // instrument wraps the connection so Firebase Performance records the request.
            urlConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE_FORM_URLENCODED)
            urlConnection.requestMethod = METHOD_POST
            val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
            if (!TextUtils.isEmpty(nidCookie)) {
                urlConnection.addRequestProperty("Cookie", nidCookie)
            }
            val userAgent = UserAgentHolder.getValue()
            if (!TextUtils.isEmpty(userAgent)) {
                urlConnection.setRequestProperty("User-Agent", userAgent)
            }
            urlConnection.readTimeout = TIMEOUT_READ
            urlConnection.connectTimeout = TIMEOUT_CONNECT
            // doOutput has to be set before connect(); HttpURLConnection will not change it once
            // connected.
            urlConnection.doOutput = true
            urlConnection.connect()
            // URL 인코딩 요청 파라메터 생성
            val sb = StringBuilder()
            // Only values are URL-encoded and keys are written as given, so {"q": "a b"} becomes
            // "q=a+b"; order follows HashMap iteration and is not fixed.
            val params: Iterator<*> = paramsMap.entries.iterator()
            while (params.hasNext()) {
                val entry = params.next() as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as String
                sb.append(key)
                sb.append("=")
                sb.append(URLEncoder.encode(value, "UTF-8"))
                // "&" goes only between pairs, so an empty map sends an empty body.
                if (params.hasNext()) {
                    sb.append("&")
                }
            }
            val paramValues: String = sb.toString()
            val os = urlConnection.outputStream
            // Kotlin's toByteArray defaults to UTF-8; the encoded values are ASCII by this point.
            os.write(paramValues.toByteArray())
            os.flush()
            os.close()
            // Reading responseCode sends the body and waits for the reply, and the timeouts set
            // above apply.
            val responseCode = urlConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val httpResponse = BaseUtil.readStreamToString(urlConnection.getInputStream())
                response = httpResponse
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        } finally {
            // Runs on success and failure, releasing the connection either way.
            urlConnection?.disconnect()
        }
        return response
    }

    /**
     * 멀티파트방식으로 HTTP 요청을 수행한다.
     *
     * @param urlPath 요청경로.
     * @param paramsMap 파라메터맵.
     * @param contentType Content-Type
     * @param fileKey 업로드 필드명
     * @param uploadFileName 업로드 파일명
     * @param uploadBin 업로드바이너리.
     * @param uploadPath 업로드파일경로
     * @param timeoutRead 읽기 타임아웃
     * @param timeoutConnect 연결 타임아웃
     * @return string
     */
    fun postMultipart(
        urlPath: String?,
        paramsMap: Map<String, String>?,
        contentType: String?,
        fileKey: String,
        uploadFileName: String?,
        uploadBin: ByteArray?,
        uploadPath: String?,
        timeoutRead: Int,
        timeoutConnect: Int,
    ): String {
        var response = ""
        // The current time in milliseconds between five asterisks on each side; the same string
        // goes into the Content-Type header and every part separator.
        val boundary = "*****" + System.currentTimeMillis() + "*****"
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlPath)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
            if (!TextUtils.isEmpty(nidCookie)) {
                connection.addRequestProperty("Cookie", nidCookie)
            }
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.readTimeout = timeoutRead
            connection.connectTimeout = timeoutConnect
            val userAgent = UserAgentHolder.getValue()
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent)
            }
            connection.requestMethod = METHOD_POST
            connection.setRequestProperty("Connection", "Keep-Alive")
            connection.setRequestProperty("Charset", "utf-8")
            connection.setRequestProperty(
                "Content-Type",
                "multipart/form-data;boundary=$boundary",
            )
            // Opening the output stream starts the request, so every header has to be set above
            // this line.
            val netStream = DataOutputStream(connection.outputStream)
            if (paramsMap != null) {
                val params: Iterator<*> = paramsMap.entries.iterator()
                while (params.hasNext()) {
                    val entry = params.next() as Map.Entry<*, *>
                    val key = entry.key as String
                    val value = entry.value as String
                    // Each parameter part is "--boundary", CRLF, a Content-Disposition header, a
                    // blank line, the UTF-8 value and a closing CRLF.
                    netStream.writeBytes("--$boundary")
                    netStream.writeBytes("\r\n")
                    // writeBytes keeps only the low byte of each char, so keys and the boundary go
                    // out as single bytes, while values and the file name are encoded to UTF-8
                    // explicitly.
                    netStream.writeBytes(
                        "Content-Disposition: form-data; name=\"$key\"",
                    )
                    netStream.writeBytes("\r\n")
                    netStream.writeBytes("\r\n")
                    netStream.write(value.toByteArray(StandardCharsets.UTF_8))
                    netStream.writeBytes("\r\n")
                }
            }
            // A file part is added when either bytes or a path is given; if both are, uploadBin is
            // sent and uploadPath ignored.
            if (null != uploadBin || !TextUtils.isEmpty(uploadPath)) {
                netStream.writeBytes("--$boundary")
                netStream.writeBytes("\r\n")
                netStream.writeBytes(
                    "Content-Disposition: form-data; name=\"$fileKey\"",
                )
                // Written as UTF-8 bytes so that a non-ASCII file name keeps its characters.
                netStream.write("; filename=\"$uploadFileName\"".toByteArray(StandardCharsets.UTF_8))
                netStream.writeBytes("\r\n")

                // Content-Type
                if (!TextUtils.isEmpty(contentType)) {
                    netStream.writeBytes("Content-Type: $contentType")
                    netStream.writeBytes("\r\n")
                }
                netStream.writeBytes("\r\n")
                if (uploadBin == null) {
                    // Streams the file 4096 bytes at a time instead of loading it whole, and
                    // closes it in finally even if a write fails.
                    val fis = FileInputStream(uploadPath)
                    val bufferSize = 4096
                    val buffer = ByteArray(bufferSize)
                    var read: Int
                    try {
                        while (fis.read(buffer).also { read = it } != -1) {
                            netStream.write(buffer, 0, read)
                        }
                    } finally {
                        fis.close()
                    }
                } else {
                    netStream.write(uploadBin, 0, uploadBin.size)
                }
                netStream.writeBytes("\r\n")
            }
            // The closing "--boundary--" ends the body and is written even when there are no
            // parts.
            netStream.writeBytes("--$boundary--\r\n")
            netStream.flush()
            netStream.close()
            val responseCode = connection.responseCode
            val responeStr: String
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val `in` = connection.inputStream
                val reader = BufferedReader(
                    InputStreamReader(`in`, StandardCharsets.UTF_8),
                )
                val sb = StringBuilder()
                while (true) {
                    // readLine strips line breaks and lines are joined without them, so a
                    // multi-line reply comes back as one line.
                    val r = reader.readLine() ?: break
                    sb.append(r)
                }
                reader.close()
                responeStr = sb.toString()
                response = responeStr
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        } finally {
            connection?.disconnect()
        }
        return response
    }

    /**
     * 멀티파트방식으로 HTTP 요청을 수행한다.
     * POST Method 방식으로 urlPath 에 연결한다.
     *
     * @param urlPath 요청경로.
     * @param paramsMap 파라메터맵.
     * @param contentType Content-Type
     * @param uploadFileName 업로드파일명
     * @param uploadBin 업로드대상 바이너리배열.
     * @param uploadPath 업로드대상 파일경도.
     * @return string
     */
    fun uploadFile(
        urlPath: String?,
        paramsMap: Map<String, String>?,
        contentType: String?,
        uploadFileName: String?,
        uploadBin: ByteArray?,
        uploadPath: String?,
    ): String {
        // Fixes the file field name to "file" and both timeouts to 5000 ms.
        return postMultipart(
            urlPath,
            paramsMap,
            contentType,
            "file",
            uploadFileName,
            uploadBin,
            uploadPath,
            TIMEOUT_READ,
            TIMEOUT_CONNECT,
        )
    }

    /**
     * 파라메터에 인증정보를 설정한다.
     * @param paramsMap 파라메터맵.
     * @param date 날짜
     * @param randomStr 난수.
     */
    fun addAuthParams(paramsMap: MutableMap<String, String>, date: String?, randomStr: String?) {
        // The timestamp from BaseUtil is used twice: encrypted by DesCipher with a fixed key for
        // "timestamp", and hashed with date and randomStr into an MD5 hex string for "csrf".
        try {
            val util = BaseUtil
            val timestamp = util.getTimestamp()
            val encryptedStr = DesCipher.encrypt(timestamp, "CIPHER_KEY_PLACEHOLDER")
            // "timestamp" is set only when encryption gives a non-blank result; otherwise any
            // earlier value in the map stays.
            if (null != encryptedStr && !encryptedStr.isBlank()) {
                paramsMap["timestamp"] = encryptedStr
            }
            val md5 = util.computeMd5Hex(date, randomStr, timestamp)
            if (!TextUtils.isEmpty(md5)) {
                paramsMap["csrf"] = md5
            }
        } catch (e: Exception) {
            // An exception part way through leaves entries already added in place and never
            // reaches the caller.
            AppLog.d(e.stackTraceToString())
        }
    }
}
