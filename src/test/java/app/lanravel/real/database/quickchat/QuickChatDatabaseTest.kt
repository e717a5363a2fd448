/*
 * Exercises the quick chat DAO on the QuickChatDatabase singleton. Text, image and audio entries
 * are stored per user and listed newest first, and each is deleted by key. Inserting with an
 * existing key replaces that row, and updating an audio note keeps its duration.
 */
package app.lanravel.real.database.quickchat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quickchat.data.QuickChatAudioEntity
import quickchat.data.QuickChatImageEntity
import quickchat.data.QuickChatTextEntity

@RunWith(RobolectricTestRunner::class)
class QuickChatDatabaseTest {
    @Test
    fun storesEachUsersQuickChatsNewestFirst() = runBlocking {
        // getInstance() takes no context here, so the database must find its own.
        val dao = QuickChatDatabase.getInstance().quickChatDao()

        dao.insertText(QuickChatTextEntity.create("u1", "hello"))
        dao.insertText(QuickChatTextEntity.create("u1", "see you"))
        dao.insertText(QuickChatTextEntity.create("u2", "other user"))
        val texts = dao.getTexts("u1")
        // Only u1's rows are returned, newest first, and a later insert gets a larger key.
        assertEquals(listOf("see you", "hello"), texts.map { it.text })
        assertTrue(texts[0].key > texts[1].key)

        // A stored key replaces its row.
        dao.insertText(QuickChatTextEntity(texts[1].key, "u1", "hi"))
        // The replaced row keeps its older key, so it stays second in the list.
        assertEquals(listOf("see you", "hi"), dao.getTexts("u1").map { it.text })
        dao.deleteText(texts[0].key)
        assertEquals(listOf("hi"), dao.getTexts("u1").map { it.text })

        dao.insertImage(QuickChatImageEntity.create("u1", "/a.jpg"))
        val image = dao.getImages("u1").single()
        assertEquals("/a.jpg", image.imageFilePath)
        dao.deleteImage(image.key)
        assertTrue(dao.getImages("u1").isEmpty())

        dao.insertAudio(QuickChatAudioEntity.create("u1", "/a.aac", 3000L, "note"))
        val audio = dao.getAudios("u1").single()
        // Only the note changes: the 3000 ms duration is kept.
        dao.updateAudioNote(audio.key, "new note")
        val updated = dao.getAudios("u1").single()
        assertEquals("new note", updated.noteText)
        assertEquals(3000L, updated.duration)
        dao.deleteAudio(audio.key)
        assertTrue(dao.getAudios("u1").isEmpty())
    }
}
