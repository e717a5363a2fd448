/*
 * Checks the send-chat DAO of UserDatabase in a Robolectric runtime. Rows are kept per ordered
 * user pair. Re-inserting a row with the same uuid replaces it, which raises totalCount from 1 to
 * 2. findNotToday returns only rows from another day, and deleteByUuids removes several rows in
 * one call. Every step shares one database, so a row must be stored before it is counted, listed
 * or deleted.
 */
package app.lanravel.real.database.sendchat

import app.chat.model.SendChatEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDatabaseTest {
    @Test
    fun countsTodaysChatsPerUserPairAndListsOlderDays() = runBlocking {
        val dao = UserDatabase.instance.sendChatDao()

        // create gives a row dated today with totalCount 1, as the asserts below expect.
        val today = SendChatEntity.create("me", "you")
        dao.insert(today)
        // Each direction is its own row.
        assertNull(dao.findByUsers("you", "me"))
        val stored = dao.findByUsers("me", "you")!!
        assertEquals(1, stored.totalCount)
        assertTrue(stored.isToday())

        // Inserting the same uuid again replaces the row, which is how a count is raised.
        stored.totalCount += 1
        dao.insert(stored)
        assertEquals(2, dao.findByUsers("me", "you")!!.totalCount)

        // The day stamp here is long past, so this is the only row that is not from today.
        val yesterday = SendChatEntity("old", "x", "me", "20000101", 3)
        dao.insert(yesterday)
        // Only "old" is listed, because the "me"/"you" row is today's.
        assertEquals(listOf("old"), dao.findNotToday().map { it.uuid })

        // One call removes both rows, so afterwards neither lookup finds anything.
        dao.deleteByUuids(listOf("old", today.uuid))
        assertNull(dao.findByUuid(today.uuid))
        assertTrue(dao.findNotToday().isEmpty())
    }
}
