/*
 * Runs ConstantApi.fetchConstants against the StandInServer under two server-side refusals and
 * checks the exception each one throws. fetchConstantsFailure takes the flow's single value inside
 * runBlocking and returns the throwable. Its !! fails the test outright if the fetch succeeds. A
 * required action set on the server state comes back as a server-error ApiResponseException with
 * code 2, and its rawData parses as a Banner. An unrecognised app signature comes back as an
 * HttpException with HTTP code 401.
 */
package app.lanravel.real.network.api

import app.config2.Banner
import app.lanravel.real.network.exception.ApiResponseException
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import li.etc.skyhttpclient.exception.HttpException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ApiFailuresTest {
    /**
     * A server is started each time a test instance is built.
     */
    private val server = StandInServer.start()

    private fun fetchConstantsFailure(): Throwable =
        runCatching { runBlocking { ConstantApi.fetchConstants().single() } }.exceptionOrNull()!!

    @Test
    fun requiredActionTravelsWithItsCode() {
        server.state.requiredAction = JSONObject(mapOf(
            "title" to "请先绑定手机号",
            "action" to mapOf("title" to "去绑定", "url" to "tiantongreal://mobile/bind"),
        ))
        // The cast fails the test if the error arrives as any other exception type.
        val action = fetchConstantsFailure() as ApiResponseException
        assertEquals(ApiResponseException.TYPE_SERVER_ERROR, action.type)
        assertEquals(2, action.code)
        // The action the error handler shows travels in the raw data.
        val banner = JSON.parseObject(action.rawData, Banner::class.java)
        assertEquals("请先绑定手机号", banner.title)
        assertEquals("tiantongreal://mobile/bind", banner.action.url)
    }

    @Test
    fun refusedSignatureIsAnHttpError() {
        // The server knows the app under another signing certificate.
        server.state.appSignature = "0f00"
        // A signature refusal comes back as an HTTP status error, not as an API error code.
        val e = fetchConstantsFailure() as HttpException
        assertEquals(HttpException.TYPE_HTTP_CODE_ERROR, e.type)
        assertEquals(401, e.code)
    }
}
