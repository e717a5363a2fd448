/*
 * Checks the tracker's upload path end to end against a local MockWebServer: an event stored
 * through TrackerImpl must reach the server as a form POST whose data_list field is Base64 of
 * gzipped JSON, and the sent batch must then leave the database. The request carries the super
 * properties registered earlier and the device id.
 */
package analytics

import android.provider.Settings
import android.util.Base64
import com.alibaba.fastjson.JSON
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import li.etc.unicorn.database.UnicornDatabase
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackerImplTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun storedEventIsSentGzippedAndThenDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // The expected distinct_id below is this ANDROID_ID, so the tracker must read its id from
        // the secure settings.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "1234567890abcdef")
        // One 200 response is queued so that the upload succeeds, which is what lets the reporter
        // delete the batch.
        server.enqueue(MockResponse().setResponseCode(200))

        TrackerImpl.init(app, server.url("/track").toString())
        val tracker = TrackerImpl.getInstance()
        tracker.registerSuperProperties(com.alibaba.fastjson.JSONObject(mapOf("channel" to "test")))
        tracker.flush()
        // Stores the event, then asks for a send.
        tracker.timeEvent("AppInstall")

        val request = server.takeRequest(10, TimeUnit.SECONDS)
        assertNotNull(request)
        request!!
        assertEquals("POST", request.method)
        // Splits the form body on '&' and each pair only at its first '=', then URL-decodes the
        // value, so '=' padding in the Base64 survives.
        val form = request.body.readUtf8().split('&').associate {
            val (key, value) = it.split('=', limit = 2)
            key to URLDecoder.decode(value, "UTF-8")
        }
        assertEquals("1", form["gzip"])
        // Reverses the encoding in order: NO_WRAP Base64, then gunzip, then UTF-8 text parsed as a
        // JSON array.
        val events = GZIPInputStream(Base64.decode(form["data_list"], Base64.NO_WRAP).inputStream())
            .readBytes().toString(Charsets.UTF_8).let(JSON::parseArray)
        val event = events.getJSONObject(0)
        assertEquals("AppInstall", event.getString("event"))
        assertEquals("1234567890abcdef", event.getString("distinct_id"))
        assertEquals("test", event.getJSONObject("properties").getString("channel"))

        // A sent batch is deleted (the database is read off the main thread, as the reporter does).
        val db = UnicornDatabase.getInstance(app)
        var left = -1
        // Polls every 50 ms for up to 10 s, since the deletion happens after the response on
        // another thread; left ends at 0 once the rows of type 50 are gone.
        val reader = Thread {
            val deadline = System.currentTimeMillis() + 10_000
            do {
                left = db.loadByType(50).size
                if (left > 0) Thread.sleep(50)
            } while (left > 0 && System.currentTimeMillis() < deadline)
        }
        reader.start()
        reader.join()
        assertEquals(0, left)
    }
}
