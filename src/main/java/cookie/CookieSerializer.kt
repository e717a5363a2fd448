/*
 * Turns an OkHttp Cookie into a JSON object string with one key per attribute, and rebuilds a
 * cookie from the same keys. serialize and deserialize must keep their key names in step.
 */
package cookie

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import okhttp3.Cookie

/**
 * A cookie as one line of JSON text for the cookie store, and back.
 */
object CookieSerializer {
    fun serialize(cookie: Cookie): String = JSONObject().apply {
        put("name", cookie.name)
        put("value", cookie.value)
        // expiresAt is stored as OkHttp gives it, in epoch milliseconds.
        put("expires_at", cookie.expiresAt)
        put("domain", cookie.domain)
        put("path", cookie.path)
        put("secure", cookie.secure)
        put("http_only", cookie.httpOnly)
        put("host_only", cookie.hostOnly)
    }.toJSONString()

    /**
     * Null when the text is not a stored cookie.
     */
    fun deserialize(encoded: String): Cookie? = try {
        val json = JSON.parseObject(encoded)
        Cookie.Builder()
            .name(json.getString("name"))
            .value(json.getString("value"))
            .expiresAt(json.getLongValue("expires_at"))
            .path(json.getString("path"))
            .apply {
                val domain = json.getString("domain")
                // host_only chooses the domain setter, so a host-only cookie still matches only
                // its exact host after the round trip.
                if (json.getBooleanValue("host_only")) hostOnlyDomain(domain) else domain(domain)
                if (json.getBooleanValue("secure")) secure()
                if (json.getBooleanValue("http_only")) httpOnly()
            }
            .build()
    } catch (e: Exception) {
        // Malformed JSON, a missing field, or any value Cookie.Builder rejects makes the whole
        // result null.
        null
    }
}
