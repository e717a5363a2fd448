/*
 * Keeps HTTP cookies in an in-memory map grouped by domain and copies each one into an MMKV store
 * so it survives restarts. Construction initializes MMKV, opens the store and then reloads every
 * saved cookie into memory. Responses add cookies through saveFromResponse. Requests collect
 * cookies from each stored domain matching the host and drop expired ones from memory and storage.
 * encodeValue and decodeValue are overridable hooks around the serialized text.
 */
package app.session

import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import cookie.CookieSerializer
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

open class PersistentCookieJar(
    context: Context,
    processMode: Int = MMKV.SINGLE_PROCESS_MODE,
) : CookieJar {
    private val mmkv: MMKV

    init {
        MMKV.initialize(context)
        mmkv = MMKV.mmkvWithID("cookieJar", processMode, null)
    }

    /**
     * The outer key is the cookie domain and the inner key is name plus domain. Cookies that
     * differ only in path replace each other.
     */
    private val cookieStore: MutableMap<String, ConcurrentHashMap<String, Cookie>> = ConcurrentHashMap()

    /**
     * This init must stay below cookieStore's declaration. Initializers run in source order, and
     * loading writes into that map.
     */
    init {
        loadPersistedCookies()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { saveCookie(it) }
    }

    /**
     * Only the host is matched; path and secure flags are not checked. A cookie found under
     * several matching domains is kept once per key.
     */
    final override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookiesMap = ConcurrentHashMap<String, Cookie>()
        cookieStore.keys.forEach { domain ->
            if (domainMatches(domain, url.host)) {
                val cookies = cookieStore[domain]
                if (cookies != null && cookies.isNotEmpty()) {
                    cookiesMap.putAll(cookies)
                }
            }
        }

        val validCookies = mutableListOf<Cookie>()
        for ((_, cookie) in cookiesMap) {
            if (!isExpired(cookie)) {
                validCookies.add(cookie)
            } else {
                // Expired cookies are deleted from memory and MMKV as they are met. Stale entries
                // loaded at startup disappear on the first matching request.
                removeCookie(cookie)
            }
        }
        return validCookies
    }

    @Synchronized
    open fun saveCookie(cookie: Cookie) {
        storeCookie(cookie, true)
    }

    @Synchronized
    fun removeCookie(cookie: Cookie) {
        removeCookieEntry(cookie, true)
    }

    @Synchronized
    open fun clearCookies(): Boolean {
        cookieStore.clear()
        clearStorage()
        return true
    }

    @Synchronized
    open fun storeCookie(cookie: Cookie, saveToPersistence: Boolean) {
        // Cookies with an empty domain are ignored, both here and in removal.
        if (cookie.domain.isEmpty()) return
        putCookieInMemory(cookie.domain, cookie)
        if (saveToPersistence) {
            persistCookie(cookie)
        }
    }

    @Synchronized
    fun removeCookieEntry(cookie: Cookie, saveToPersistence: Boolean) {
        if (cookie.domain.isEmpty()) return
        cookieStore[cookie.domain]?.takeIf { it.isNotEmpty() }?.remove(cookieKey(cookie))
        if (saveToPersistence) {
            removeStoredCookie(cookie)
        }
    }

    fun isExpired(cookie: Cookie): Boolean {
        return cookie.expiresAt < System.currentTimeMillis()
    }

    fun cookieKey(cookie: Cookie): String {
        return cookie.name + cookie.domain
    }

    /**
     * A cookie domain d matches host d itself or any host ending in ".d". A host that ends with d
     * but without the dot does not match.
     */
    fun domainMatches(cookieHost: String, requestHost: String): Boolean {
        return requestHost == cookieHost || requestHost.endsWith(".$cookieHost")
    }

    fun putCookieInMemory(domain: String, cookie: Cookie) {
        if (domain.isEmpty()) return
        val domainCookies = cookieStore.getOrPut(domain) { ConcurrentHashMap() }
        val key = cookieKey(cookie)
        domainCookies.remove(key)
        domainCookies[key] = cookie
    }

    fun clearStorage() {
        mmkv.clearAll()
    }

    // Stored under the key "domain|name"
    fun persistCookie(cookie: Cookie) {
        // The storage key differs from the in-memory key, which is name followed by domain.
        val encoded = encodeValue(CookieSerializer.serialize(cookie))
        mmkv.putString(cookie.domain + "|" + cookie.name, encoded)
    }

    fun removeStoredCookie(cookie: Cookie) {
        removeStoredEntry(cookie.domain, cookie.name)
    }

    fun removeStoredEntry(domain: String, name: String) {
        mmkv.remove("$domain|$name")
    }

    fun loadPersistedCookies() {
        val keys = mmkv.allKeys() ?: return
        for (key in keys) {
            // Splitting with limit 2 takes the text before the first '|' as the domain. A key
            // without '|' yields the whole key.
            val domain = keySeparator.split(key, 2)[0]
            val payload = mmkv.getString(key, null)
            // Entries that fail to decode or deserialize are skipped and stay in storage. Expiry
            // is not checked at load time.
            val cookie = payload?.let { decodeValue(it) }?.let { deserializeCookie(it) }
            if (cookie != null) {
                putCookieInMemory(domain, cookie)
            }
        }
    }

    /**
     * A subclass that overrides one hook must make the other its inverse, because saving encodes
     * and loading decodes.
     */
    open fun encodeValue(value: String): String = value

    open fun decodeValue(value: String): String = value

    fun deserializeCookie(encoded: String): Cookie? = CookieSerializer.deserialize(encoded)

    companion object {
        // Separates the domain from the cookie name in storage keys
        private val keySeparator = Regex("\\|")
    }
}
