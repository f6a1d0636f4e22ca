/*
 * Tests the location-consent client against a loopback HTTP server. For every /user/ request the
 * server records the URI and cookie and answers in one fixed XML shape for user1, with AGREE_YN
 * taken from a flag that setCPAgree.nhn turns on. The singleton NaverCPLocationAgree runs requests
 * asynchronously and reports through a callback, so its test waits on the callback list.
 * NaverCPLocationAgreeConnection is called directly and returns its result synchronously.
 */
package com.nhn.android.naver.location_agree

import android.os.Looper
import com.nhn.android.naver.location_agree.NaverCPLocationAgree.NAVER_CP_LOCATION_AGREE_REQUEST_TYPE
import com.nhn.android.naver.location_agree.NaverCPLocationAgreeConnection.LOCATION_AGREE_RESULT
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NaverCPLocationAgreeTest {
    private lateinit var server: HttpServer
    /**
     * Thread-safe because the server's handler thread appends while the test thread reads.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private var agreed = false

    @Before
    fun startServer() {
        // A loopback stand-in for the sign-in server: keeps one user's consent, answers in its XML.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves both the get and the set paths. Any request seen before the set
        // answers "N", and every request after it answers "Y".
        server.createContext("/user/") { ex ->
            val cookie = ex.requestHeaders.getFirst("Cookie")
            requests += ex.requestURI.toString() + " cookie=" + cookie
            if (ex.requestURI.path.endsWith("setCPAgree.nhn")) agreed = true
            val body = "<?xml version=\"1.0\"?><DATA><RESULT><RESULT_CODE>00</RESULT_CODE>" +
                "<RESULT_MESSAGE>success</RESULT_MESSAGE></RESULT><BODY><ID>user1</ID>" +
                "<AGREE_YN>${if (agreed) "Y" else "N"}</AGREE_YN></BODY></DATA>"
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The client reads its base address from this property, so it must be set before any
        // request is made.
        System.setProperty("nid.server.base", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty("nid.server.base")
        server.stop(0)
    }

    private fun await(agree: NaverCPLocationAgree, calls: MutableList<String>) {
        val deadline = System.currentTimeMillis() + 30000
        // Waits up to 30 seconds for the first callback, idling the main looper in case the
        // callback is posted to it.
        while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun getThenSetThenGetAgreement() {
        val agree = NaverCPLocationAgree.getInstance()
        val calls = CopyOnWriteArrayList<String>()
        agree.SetCallback(object : NaverCPLocationAgree.NaverCPLocationAgreeCB {
            override fun DidFinishConnection(requestType: NAVER_CP_LOCATION_AGREE_REQUEST_TYPE) { calls += "ok $requestType" }
            override fun DidFailConnection(requestType: NAVER_CP_LOCATION_AGREE_REQUEST_TYPE) { calls += "fail $requestType" }
        })

        agree.RequestGetPositionAgree("user1", "NID_AUT=abc")
        await(agree, calls)
        assertEquals(listOf("ok GET_LOCATION_AGREE"), calls)
        // The first get runs before any set, so the server answers "N" and the result is AGREE_NO.
        assertEquals(LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_NO, agree.GetAgreeResult())

        calls.clear()
        agree.RequestSetPositionAgree("NID_AUT=abc")
        await(agree, calls)
        assertEquals(listOf("ok SET_LOCATION_AGREE"), calls)
        // Index 1 is the set request, since index 0 is the first get. The cookie string given to
        // the call is sent unchanged as the Cookie header.
        assertEquals("/user/setCPAgree.nhn?code=AAC_cpagree_01&cp_cd=99 cookie=NID_AUT=abc", requests[1])

        calls.clear()
        agree.RequestGetPositionAgree("user1", "NID_AUT=abc")
        await(agree, calls)
        // The second get follows the set, so the same server now answers "Y".
        assertEquals(LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_AGREE_YES, agree.GetAgreeResult())
    }

    @Test
    fun missingCookieFailsWithoutRequest() {
        val connection = NaverCPLocationAgreeConnection()
        connection.SetLoginData("user1", null)
        assertEquals(LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_LOGIN_DATA, connection.GetPositionAgree())
        // A null cookie fails the check before any connection is made, so the server saw nothing.
        assertEquals(0, requests.size)
    }

    @Test
    fun answerForAnotherUserIsRejected() {
        val connection = NaverCPLocationAgreeConnection()
        connection.SetLoginData("user2", "NID_AUT=abc")
        // The server always answers with ID user1, so a request made for user2 is refused as an
        // XML failure even though the HTTP call succeeds.
        assertEquals(LOCATION_AGREE_RESULT.LOCATION_AGREE_RESULT_FAIL_XML, connection.GetPositionAgree())
    }
}
