package li.etc.unicorn.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnicornDatabaseTest {
    @Test
    fun queuesEventsAndDeletesSentBatches() {
        // The reporter reaches the database from its own worker threads, never the main thread.
        var failure: Throwable? = null
        val worker = Thread { failure = runCatching { queueAndSend() }.exceptionOrNull() }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    private fun queueAndSend() {
        val db = UnicornDatabase.getInstance(RuntimeEnvironment.getApplication())

        // Storing returns how many events wait.
        assertEquals(2, db.removeKeys(listOf("{\"a\":1}", "{\"a\":2}")))
        assertEquals(3, db.removeKeys(listOf("{\"a\":3}")))

        // A batch is the oldest events, up to the limit.
        val batch = db.loadByType(2)
        assertEquals(listOf("{\"a\":1}", "{\"a\":2}"), batch.map { it.data })

        // Deleting through the batch's last id leaves the rest.
        assertEquals(1, db.deleteById(batch.last().id))
        assertEquals(listOf("{\"a\":3}"), db.loadByType(50).map { it.data })

        db.clearAll()
        assertEquals(0, db.loadByType(50).size)
    }
}
