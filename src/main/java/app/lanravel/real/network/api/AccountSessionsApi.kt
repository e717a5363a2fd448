/*
 * Sends requests to the server's SMS-code, session and user-session endpoints and keeps the local
 * login state in UserSession in step with the results. Each login function posts a
 * platform-specific body to /v1/sessions and stores the returned ticket and flags through
 * handleLoginResponse. It then fetches and saves the profile, and emits Unit only after all of
 * these steps succeed. Any exception along that path clears local login state before it is
 * rethrown. logout clears local state whether or not its DELETE request succeeds.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.lanravel.real.network.request.JsonRequestParams
import auth.LoginResponse
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import okhttp3.Response
import app.session.UserSession
import app.image.WebUrlBuilder

object AccountSessionsApi {

    /**
     * 请求短信验证码。
     *
     * @param mobile 手机号。
     * @return 验证码请求结果。
     */
    suspend fun checkSession(mobile: String): Flow<Unit> {
        // Unlike the login functions, this request is built when the function is called rather
        // than when the flow is collected, and failures here do not clear local state.
        val request = WebUrlBuilder.parsePath("/v1/verification/sms-code").postWithBody(
            JsonRequestParams().apply {
                put("mobile", mobile)
            }.toJSONString()
        )

        return SkyHttpClient.request(request).map {
            ResponseParser.parseEnvelope<Unit>(it)
        }
    }

    /**
     * 使用 PNS token 创建 mobile_pns 会话。
     *
     * @param token PNS token。
     * @return 登录和档案拉取完成后的结果。
     */
    suspend fun loginMobilePns(token: String): Flow<Unit> = flow {
        try {
            val request = WebUrlBuilder.parsePath("/v1/sessions").postWithBody(
                JsonRequestParams().apply {
                    put("platform", "mobile_pns")
                    put("token", token)
                }.toJSONString()
            )
            // single() suspends until the login response has been handled, so the profile request
            // below runs only after the ticket is saved.
            SkyHttpClient.request(request).map { handleLoginResponse(it) }.single()
            val profile = UserApi.getLoginUserInfo().single()
            UserSession.getInstance().saveUser(profile)
            emit(Unit)
        } catch (e: Exception) {
            // Clearing here undoes a ticket that handleLoginResponse may already have saved when
            // the later profile fetch fails, so no half-finished login is left behind.
            UserSession.getInstance().logout()
            throw e
        }
    }

    /**
     * 使用短信验证码创建 mobile_sms 会话。
     *
     * @param mobile 手机号。
     * @param code 短信验证码。
     * @return 登录和档案拉取完成后的结果。
     */
    suspend fun loginMobileSms(mobile: String, code: String): Flow<Unit> = flow {
        try {
            val request = WebUrlBuilder.parsePath("/v1/sessions").postWithBody(
                JsonRequestParams().apply {
                    put("platform", "mobile_sms")
                    put("mobile", mobile)
                    put("code", code)
                }.toJSONString()
            )
            // Same order as loginMobilePns: the ticket is stored first, then the profile is
            // fetched with it.
            SkyHttpClient.request(request).map { handleLoginResponse(it) }.single()
            val profile = UserApi.getLoginUserInfo().single()
            UserSession.getInstance().saveUser(profile)
            emit(Unit)
        } catch (e: Exception) {
            UserSession.getInstance().logout()
            throw e
        }
    }

    /**
     * 使用微信授权 code 创建用户会话。
     *
     * @param code 微信授权获得的临时 code。
     * @return 登录和档案拉取完成后的结果。
     */
    suspend fun loginWeixin(code: String): Flow<Unit> = flow {
        try {
            val request = WebUrlBuilder.parsePath("/v1/sessions").postWithBody(
                JsonRequestParams().apply {
                    put("platform", "weixin")
                    put("code", code)
                }.toJSONString()
            )
            SkyHttpClient.request(request).map { handleLoginResponse(it) }.single()
            val profile = UserApi.getLoginUserInfo().single()
            UserSession.getInstance().saveUser(profile)
            emit(Unit)
        } catch (e: Exception) {
            UserSession.getInstance().logout()
            throw e
        }
    }

    /**
     * 请求 /v1/user/session 并清除本地登录态；请求失败时同样清除后再抛出异常。
     */
    suspend fun logout(): Flow<Unit> = flow {
        try {
            val request = WebUrlBuilder.parsePath("/v1/user/session").deleteRequest()
            // The response body is not parsed, so only a thrown exception counts as failure.
            SkyHttpClient.request(request).single()
        } catch (e: Exception) {
            UserSession.getInstance().logout()
            throw e
        }
        UserSession.getInstance().logout()
        emit(Unit)
    }

    // 保存登录凭证以及注册补全标记。
    private fun handleLoginResponse(response: Response) {
        // If parsing throws, none of the fields below are written and the exception reaches the
        // caller's catch, which logs out.
        val data = ResponseParser.parseOrThrow<LoginResponse>(response)
        UserSession.getInstance().saveTicket(data.ticket)
        UserSession.getInstance().loginUserTimestamp = System.currentTimeMillis()
        UserSession.getInstance().registerUserInfoRequired = data.userInfoRequired
        UserSession.getInstance().registerMobileRequired = data.mobileRequired
    }

}
