/*
 * Sends gzip-compressed POST requests with a JSON content type to a log collector and returns the
 * response body as text. Both postFile and postRequest get their connection from openConnection,
 * which swaps in the nelo.server address when it is set and wraps the connection for Firebase
 * performance tracing. Each then applies the same timeouts and headers, streams a gzip body, and
 * reads and logs the status and body. Only status 200 returns normally: any other status becomes
 * an HttpStatusException carrying the code, and URL or I/O failures are logged and reach the
 * caller wrapped in WrappedException.
 */
package app.device

import app.logging.NeloLogger
import app.net.error.HttpStatusException
import app.net.error.WrappedException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

object HttpPoster {

    /**
     * The collector's address setting: the system property `nelo.server` (scheme, host and port,
     * e.g. http://127.0.0.1:PORT) replaces those of the record's URL; without it the URL is used as
     * it is.
     */
    private fun collectorUrl(url: URL): URL {
        val base = System.getProperty("nelo.server") ?: return url
        return URL(base.trimEnd('/') + url.file)
    }

    @Throws(IOException::class)
    fun openConnection(url: URL): HttpURLConnection {
        // The cast needs the resulting URL to use an http or https scheme. The connection comes
        // back unconnected, so callers can still set the method, headers and streaming mode.
        return FirebasePerfUrlConnection.instrument(collectorUrl(url).openConnection()) as HttpURLConnection
    }

    /**
     * Posts file content to server
     *
     * @param strUrl
     * url path
     * @param file
     * file
     *
     * @return http response
     *
     * @throws WrappedException
     * exception
     * @throws HttpStatusException
     * unexpected http response
     */
    @Throws(WrappedException::class, HttpStatusException::class)
    fun postFile(strUrl: String?, file: File): String {
        // Each resource is declared outside the try so the finally block can close whatever was
        // opened before a failure; resources that were never reached stay null and are skipped.
        var connection: HttpURLConnection? = null
        var inner: InputStream? = null
        var innerGZIP: GZIPOutputStream? = null
        var fis: FileInputStream? = null
        var output: ByteArrayOutputStream? = null

        try {
            // url, connection timeout, read timeout
            val url = URL(strUrl)
            connection = openConnection(url)
            connection!!.requestMethod = "POST"
            // Both timeouts are in milliseconds, so connecting and each wait for response data are
            // bounded at five seconds.
            connection!!.connectTimeout = 5000
            connection!!.readTimeout = 5000

            // headers
            connection!!.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            connection!!.setRequestProperty("Accept", "application/json")
            connection!!.setRequestProperty("Content-Type", "application/json")
            // Content-Encoding tells the server the JSON body is gzip-compressed. Compression
            // makes the length unknown in advance, so chunked mode streams the body without a
            // Content-Length, and 0 picks the default chunk size.
            connection!!.setRequestProperty("Content-Encoding", "gzip")
            connection!!.setChunkedStreamingMode(0)

            // body
            connection!!.doInput = true
            connection!!.doOutput = true
            connection!!.useCaches = false

            // write out
            innerGZIP = GZIPOutputStream(connection!!.outputStream, 4096, true)
            fis = FileInputStream(file)
            val arrayOfByte = ByteArray(4096)
            while (true) {
                val count = fis!!.read(arrayOfByte)
                if (count == -1) {
                    break
                }
                innerGZIP!!.write(arrayOfByte, 0, count)
                // The gzip stream was opened with syncFlush set, so this flush sends the
                // compressed bytes for the chunk just read instead of leaving them in the
                // deflater.
                innerGZIP!!.flush()
            }
            // Closing writes the gzip trailer and closes the connection's output stream. The body
            // has to be complete before responseCode is read, because that call sends the request
            // and waits for the reply.
            innerGZIP!!.close()

            // read response
            connection!!.connect()
            val httpStatusCode = connection!!.responseCode
            // Any status other than 200, including other 2xx codes, is read from the error stream.
            // That stream may be null when the server sent no body, so an empty stream keeps the
            // read loop uniform.
            inner = if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                connection!!.errorStream ?: ByteArrayInputStream(ByteArray(0))
            } else {
                connection!!.inputStream
            }
            output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val count = inner.read(buffer)
                if (count == -1) {
                    break
                }
                output.write(buffer, 0, count)
            }
            val response = output.toString()

            NeloLogger.info(LogConfig.getTag(), "http_code: " + httpStatusCode + ", ret_content: " + response)

            // handle response
            if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                // The message holds the raw URL, the body read above and the code. The code is
                // also passed on its own so callers can branch on it.
                throw HttpStatusException(String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'", strUrl, response, httpStatusCode), httpStatusCode)
            }
            return response
        } catch (e: MalformedURLException) {
            NeloLogger.error(LogConfig.getTag(), "postFileRequest, MalformedURLException", e)
            // MalformedURLException is a subclass of IOException, so this clause has to stay ahead
            // of the IOException clause to get its own log message; both exceptions are rethrown
            // wrapped.
            throw WrappedException(e)
        } catch (e: IOException) {
            NeloLogger.error(LogConfig.getTag(), "postFileRequest, io exception", e)
            throw WrappedException(e)
        } catch (e: HttpStatusException) {
            NeloLogger.error(LogConfig.getTag(), "postFileRequest, response error", e)
            throw e
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getTag(), "postFileRequest, unknow error", e)
            throw e
        } finally {
            // streams are closed in order; the first failing close stops the rest
            try {
                fis?.close()
                output?.close()
                inner?.close()
                innerGZIP?.close()
            } catch (e: Throwable) {
                NeloLogger.error(LogConfig.getTag(), "postFileRequest, close error", e)
            }
        }
    }

    /**
     * Posts given json data to server
     *
     * @param strUrl
     * url path
     * @param strPostBody
     * post data
     *
     * @return http response
     *
     * @throws WrappedException
     * exception
     * @throws HttpStatusException
     * unexpected http response
     */
    @Throws(WrappedException::class, HttpStatusException::class)
    fun postRequest(strUrl: String?, strPostBody: String?): String {
        var connection: HttpURLConnection? = null
        var outputStream: OutputStream? = null
        var inner: InputStream? = null
        var output: ByteArrayOutputStream? = null

        try {
            // url, connection timeout, read timeout
            val url = URL(strUrl)
            connection = openConnection(url)
            connection!!.requestMethod = "POST"
            connection!!.connectTimeout = 5000
            connection!!.readTimeout = 5000

            // headers
            connection!!.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            connection!!.setRequestProperty("Accept", "application/json")
            connection!!.setRequestProperty("Content-Type", "application/json")
            connection!!.setRequestProperty("Content-Encoding", "gzip")
            connection!!.setChunkedStreamingMode(0)

            // body
            connection!!.doInput = true
            connection!!.doOutput = true
            connection!!.useCaches = false
            outputStream = connection!!.outputStream
            val innerGZIP = GZIPOutputStream(outputStream, 4096, true)
            // A null body writes nothing, but the gzip header and trailer are still sent, so the
            // server gets a valid empty gzip stream. toByteArray encodes the text as UTF-8.
            strPostBody?.let {
                innerGZIP.write(it.toByteArray())
            }
            innerGZIP.flush()
            innerGZIP.close()

            // read response
            connection!!.connect()
            val httpStatusCode = connection!!.responseCode
            inner = if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                connection!!.errorStream ?: ByteArrayInputStream(ByteArray(0))
            } else {
                connection!!.inputStream
            }

            output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val count = inner.read(buffer)
                if (count == -1) {
                    break
                }
                output.write(buffer, 0, count)
            }
            val response = output.toString()

            NeloLogger.info(LogConfig.getTag(), "http_code: " + httpStatusCode + ", ret_content: " + response)

            // handle response
            if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                throw HttpStatusException(String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'", strUrl, response, httpStatusCode), httpStatusCode)
            }
            return response
        } catch (e: MalformedURLException) {
            NeloLogger.error(LogConfig.getTag(), "postRequest, MalformedURLException", e)
            throw WrappedException(e)
        } catch (e: IOException) {
            NeloLogger.error(LogConfig.getTag(), "postRequest, io exception", e)
            throw WrappedException(e)
        } catch (e: HttpStatusException) {
            NeloLogger.error(LogConfig.getTag(), "postRequest, response error", e)
            throw e
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getTag(), "postRequest, unknow error", e)
            throw e
        } finally {
            // streams are closed in order; the first failing close stops the rest
            try {
                output?.close()
                inner?.close()
                outputStream?.close()
            } catch (e: Throwable) {
                NeloLogger.error(LogConfig.getTag(), "postRequest, close error", e)
            }
        }
    }
}
