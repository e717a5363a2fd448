package app.net

import api.ResponseParser
import app.lanravel.real.network.exception.ApiResponseException
import app.net.request.HttpRequestBuilder
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import net.eldatra.SkyHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SignedRequestTest {
    private val server = StandInServer.start()

    /**
     * The URL is a fixed host plus [path]; single() also requires the flow to emit exactly one
     * response.
     */
    private suspend fun get(path: String) =
        SkyHttpClient.request(HttpRequestBuilder.createBuilder("https://api.app.example$path").get())
            .map { ResponseParser.parseOrThrow(it, JSONObject::class.java) }
            .single()

    @Test
    fun signedRequestGetsItsEnvelopeParsed() = runBlocking {
        // A value placed in the server's constants comes back under the same key once the envelope
        // is unwrapped.
        server.state.constants["home_entry_tab"] = "discovery"
        assertEquals("discovery", get("/v1/constants").getString("home_entry_tab"))
    }

    @Test
    fun failureCodesArriveAsServerErrors() = runBlocking {
        // Nobody signs in during this test, so /v1/user is expected to fail with code 3.
        assertFailure(3) { get("/v1/user") }
        // With a maintenance text set, even /v1/constants fails, with code 1 and that text as the
        // exception's message.
        server.state.maintenance = "维护中"
        val e = assertFailure(1) { get("/v1/constants") }
        assertEquals("维护中", e.message)
    }

    private suspend fun assertFailure(code: Int, call: suspend () -> Unit): ApiResponseException {
        try {
            call()
        } catch (e: ApiResponseException) {
            assertEquals(ApiResponseException.TYPE_SERVER_ERROR, e.type)
            assertEquals(code, e.code)
            return e
        }
        // Assert.fail is a Java void method, so Kotlin cannot tell that it never returns; the
        // throw gives the function the ending its return type needs.
        fail("no failure code $code")
        throw AssertionError()
    }
}
