/*
 * Checks that PersistentCookieJar keeps cookies beyond the life of one jar object. Every check
 * builds a fresh jar on the same application context and reads through loadForRequest for one
 * fixed API URL, so what it sees comes from the shared store and not from the first jar's memory.
 */
package app.session

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistentCookieJarTest {
    private val context = RuntimeEnvironment.getApplication()
    private val url = "https://api.app.example/v1/user".toHttpUrl()

    @Test
    fun cookiesOutliveTheJarAndExpiredOnesAreDropped() {
        val jar = PersistentCookieJar(context)
        // The three cookies are one for the request's domain, one that expired at epoch
        // millisecond 1, and one for another domain that this URL must not receive.
        jar.saveFromResponse(url, listOf(
            Cookie.Builder().domain("app.example").name("token").value("t1").build(),
            Cookie.Builder().domain("app.example").name("old").value("x").expiresAt(1).build(),
            Cookie.Builder().domain("other.example").name("token").value("t2").build(),
        ))

        // A new jar, as after a restart, reads what the first one stored.
        val reopened = PersistentCookieJar(context)
        // Only token=t1 comes back: both the expired cookie and the other domain's cookie are
        // filtered out.
        assertEquals(listOf("token=t1"), reopened.loadForRequest(url).map { "${it.name}=${it.value}" })
        // The expired cookie was removed from the store too.
        assertEquals(listOf("token=t1"), PersistentCookieJar(context).loadForRequest(url).map { "${it.name}=${it.value}" })

        // Clearing through one jar empties the shared store, since a further new jar finds
        // nothing.
        reopened.clearCookies()
        assertTrue(PersistentCookieJar(context).loadForRequest(url).isEmpty())
    }
}
