/*
 * Exercises FileCache.downloadWithRetry against a MockWebServer whose responses are throttled,
 * then cancels the download coroutine partway through. Data goes first to a sibling file with a
 * ".temp" suffix, and the tests poll its length to know the body is arriving. Each test then
 * checks what cancellation leaves behind: either a later call fetches the whole file again, or
 * neither file is left on disk.
 */
package download

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FileCacheTest {
    /** A room left while its effect downloads: the same file is fetched again later, not waited on forever. */
    @Test
    fun aDownloadCancelledHalfwayIsFetchedAgain() = runBlocking {
        // 2 shl 20 is 2 MiB, and toByte wraps the index, so the body is a repeating 256-byte
        // pattern.
        val bytes = ByteArray(2 shl 20) { it.toByte() }
        val server = MockWebServer()
        // At 64 KiB per 100 ms the first response needs about 3.2 s, so there is time to cancel
        // mid-body. The second response is unthrottled, so the retry finishes quickly.
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)).throttleBody(64 shl 10, 100, TimeUnit.MILLISECONDS))
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val url = server.url("/background.pag").toString()
        val file = File(Files.createTempDirectory("cache").toFile(), "background.pag")
        val first = launch(Dispatchers.Default) { FileCache().downloadWithRetry(url, file) }
        val temp = File("${file.path}.temp")
        // Waiting for 256 KiB in the temp file makes the cancel land in the middle of the body,
        // not before it starts.
        while (temp.length() < 256 shl 10) delay(20)
        first.cancelAndJoin()
        // If the second call waits on the cancelled first one, the timeout turns that into a
        // failure instead of a stuck test.
        val again = withTimeout(20_000) { FileCache().downloadWithRetry(url, file) }
        assertEquals(bytes.size.toLong(), again?.length())
        server.shutdown()
    }

    /** A room left while an effect of unknown length (chunked) downloads: the download stops at once. */
    @Test
    fun aDownloadOfUnknownLengthStopsWhenCancelled() = runBlocking {
        val bytes = ByteArray(2 shl 20) { it.toByte() }
        val server = MockWebServer()
        // A chunked body sends no Content-Length, so the download cannot know the total size in
        // advance.
        server.enqueue(MockResponse().setChunkedBody(Buffer().write(bytes), 64 shl 10).throttleBody(16 shl 10, 100, TimeUnit.MILLISECONDS))
        val url = server.url("/entrance.pag").toString()
        val file = File(Files.createTempDirectory("cache").toFile(), "entrance.pag")
        val first = launch(Dispatchers.Default) { FileCache().downloadWithRetry(url, file) }
        val temp = File("${file.path}.temp")
        while (temp.length() < 64 shl 10) delay(20)
        // The whole body would take about 13 s to arrive.
        withTimeout(5_000) { first.cancelAndJoin() }
        assertFalse(temp.exists())
        assertFalse(file.exists())
        server.shutdown()
    }
}
