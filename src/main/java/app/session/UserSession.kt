/*
 * Holds the logged-in session: a ticket, a user profile and a cookie jar, each kept in memory and
 * persisted through KvStore. saveTicket stores the ticket under "ticket" after T.e and Base64, and
 * also sets it as a "token" cookie. loadTicket reverses that step after a restart. loadUser
 * returns a profile only while a non-empty ticket can be loaded. logout clears the in-memory
 * fields, the listed KvStore keys and the cookies, then resets the live and audio services. Push
 * registration is guarded by a flag and an in-flight job so it runs once per instance unless
 * forced.
 */
package app.session

import android.content.Context
import app.decor.UserProfile
import app.lanravel.real.App
import app.lanravel.real.network.api.PushApi
import app.lanravel.real.ui.live.service.LiveService
import com.alibaba.fastjson.JSON
import coroutine.UiScope
import track.DeviceTracker
import app.rtc.RtcAudioController
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.etc.c.p.T
import okhttp3.Cookie
import app.config.UrlConfig
import app.push.PushManager

class UserSession {
    /**
     * A null value means the ticket is not loaded yet, so loadTicket falls back to KvStore. logout
     * sets it back to null.
     */
    private var ticket //解密后的ticket
        : String? = null

    /**
     * 获取用户Cookie（Cookie需要Encode）
     */
    val cookieJar = EncodedCookieJar(
        App.getContext()
    )

    /**
     * 当前登录用户
     */
    private var cachedUser: UserProfile? = null
    /**
     * Recomputed on every read through loadUser. It is null whenever no non-empty ticket can be
     * loaded, even if a profile is still stored.
     */
    val currentUser: UserProfile?
        get() = loadUser()

    /**
     * Set only after a registration flow emits. A failed call leaves it false, so a later
     * registerPushIfNeeded tries again.
     */
    private var pushRegistered = false
    /**
     * While this job is active, further registerPush calls return at once, even forced ones.
     */
    private var pushRegisterJob: Job? = null

    fun logout() {
        // Both in-memory fields must be nulled because loadTicket and loadUser read them before
        // KvStore. The persisted copies go only if their keys are in LOGOUT_CLEAR_KEYS.
        ticket = null
        cachedUser = null
        for (key in KvStore.LogoutClearKeys.LOGOUT_CLEAR_KEYS) {
            KvStore.remove(key)
        }

        cookieJar.clearCookies()
        DeviceTracker.trackDeviceInfo()

        LiveService.instance.reset()
        RtcAudioController.release()
    }

    /**
     * Get TICKET and try encode
     *
     * @return null or encoded ticket
     */
    fun getEncodeTicket(): String? {
        var ticketPayload: String? = null
        val ticketValue = loadTicket()
        // A missing or empty ticket gives null. A ticket "a b" is form-encoded to "a+b". An
        // encoding failure is swallowed and also gives null.
        if (ticketValue != null && ticketValue.isNotEmpty()) {
            try {
                ticketPayload = URLEncoder.encode(ticketValue, "UTF-8")
            } catch (ignored: Exception) {
            }
        }
        return ticketPayload
    }

    /**
     * 注册 push
     */
    fun registerPushIfNeeded() = registerPush(false)

    fun registerPush(force: Boolean) {
        // force only skips the already-registered check. An active job still blocks the call.
        if (pushRegistered && !force) return
        val job = pushRegisterJob
        if (job != null && job.isActive) return

        val regId = PushManager.getInstance(App.getContext()).regId
        val pushType = PushManager.getInstance(App.getContext()).pushType
        // Without a non-empty regId nothing is launched, and pushRegistered stays false.
        if (regId != null && regId.isNotEmpty()) {
            // flowOn moves the PushApi call to Dispatchers.IO, while collection and the flag write
            // stay in UiScope. catch prints any error and leaves the flag unset.
            pushRegisterJob = UiScope.launch {
                registerWithPushType(pushType, regId)
                    .flowOn(Dispatchers.IO)
                    .catch { it.printStackTrace() }
                    .collect {
                        pushRegistered = true
                    }
            }
        }
    }

    /**
     * Types 0 to 3 each pick one PushApi register call. Any other type gives a flow that throws
     * IllegalStateException when collected, which registerPush's catch then prints.
     */
    suspend fun registerWithPushType(pushType: Int, regId: String): Flow<Unit> = when (pushType) {
        0 -> PushApi.registerHuawei(regId)
        1 -> PushApi.registerXiaomi(regId)
        2 -> PushApi.registerOppo(regId)
        3 -> PushApi.registerVivo(regId)
        else -> flow { error("不支持的push通道") }
    }

    /**
     * 判断用户是否已经登录（本地是否有登录的用户数据）
     */
    fun isLoggedIn(): Boolean {
        // True only when a non-empty ticket exists and a profile is cached or parses from KvStore.
        return currentUser != null
    }

    /**
     * Save encrypted ticket
     *
     * @param ticket String
     */
    fun saveTicket(ticket: String) {
        val encBase64 =
            T.encodeBase64(T.e(ticket.toByteArray()))
        KvStore.putString2("ticket", encBase64)
        // The cookie carries the plain ticket, scoped to UrlConfig.apiDomain, while KvStore holds
        // only the T.e and Base64 form.
        cookieJar.saveCookie(
            Cookie.Builder()
                .domain(UrlConfig.apiDomain)
                .name("token")
                .value(ticket)
                .build()
        )
        this.ticket = ticket
    }

    /**
     * Save user information
     *
     * @param user UserProfile
     */
    fun saveUser(user: UserProfile) {
        // The cache is set first, so currentUser returns the new profile at once, provided a
        // ticket exists.
        cachedUser = user
        val userJson = JSON.toJSONString(user)
        KvStore.putString2("user_info", userJson)
    }

    private fun loadTicket(): String? {
        // 先在私有变量找
        val ticketValue = ticket
        if (ticketValue != null) {
            return ticketValue
        }

        val encBase64 = KvStore.getString2("ticket")
        // If nothing is stored, ticket stays null and the next call reads KvStore again. Otherwise
        // the value is decoded as Base64 and passed to T.d, the reverse order of saveTicket. Both
        // the byte and String conversions use UTF-8.
        if (encBase64 != null && encBase64.isNotEmpty()) {
            val encBytes =
                T.d(T.decodeBase64(encBase64))
            this.ticket = String(encBytes)
        }
        return this.ticket
    }

    /**
     * load user information
     *
     * @return UserProfile|null
     */
    private fun loadUser(): UserProfile? {
        if (!loadTicket().isNullOrEmpty()) {
            return cachedUser ?: run {
                var user: UserProfile? = null
                val userJson = KvStore.getString2("user_info")
                // A parse failure caches null, so the next read parses the JSON again.
                if (!userJson.isNullOrEmpty()) {
                    try {
                        user = JSON.parseObject(userJson, UserProfile::class.java)
                    } catch (ignore: Exception) {
                    }
                    cachedUser = user
                }
                user
            }
        }
        return null
    }

    /**
     * 登录用户的时间戳
     */
    var loginUserTimestamp: Long
        get() = KvStore.getLong2("login_user_timestamp")
        set(timestamp) {
            // These flags read and write KvStore directly on every access and keep no in-memory
            // copy.
            KvStore.putLong2("login_user_timestamp", timestamp)
        }

    /**
     * 是否需要绑定手机号
     */
    var registerMobileRequired: Boolean
        get() = KvStore.getBoolean2("register_mobile_required")
        set(required) {
            KvStore.putBoolean2("register_mobile_required", required)
        }

    /**
     * 登录后是否需要完善信息
     */
    var registerUserInfoRequired: Boolean
        get() = KvStore.getBoolean2("register_user_info_required")
        set(required) {
            KvStore.putBoolean2("register_user_info_required", required)
        }

    /**
     * Overrides the value hooks of PersistentCookieJar with the same T.e and Base64 pairing used
     * for the stored ticket. decodeValue must remain the exact inverse of encodeValue.
     */
    class EncodedCookieJar(context: Context) : PersistentCookieJar(context) {
        override fun encodeValue(value: String): String {
            val encBytes =
                T.e(value.toByteArray())
            return T.encodeBase64(encBytes)
        }

        override fun decodeValue(value: String): String {
            val decBytes =
                T.d(T.decodeBase64(value))
            return String(decBytes)
        }
    }

    companion object {
        /**
         * 静态实例的实例
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserSession() }

        @JvmName("obtainInstance")
        fun getInstance(): UserSession = instance
    }
}
