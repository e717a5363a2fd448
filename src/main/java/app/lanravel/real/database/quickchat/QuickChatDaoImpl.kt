/*
 * Stores and reads per-user quick chat items of three kinds, each in its own table through Room:
 * text, an image file path, or an audio file path with a duration and a note. Every write is a
 * suspend call that opens and closes its own transaction, so a thrown error rolls the change back.
 * Inserts go through one insertion adapter per table, built once in init. Deletes and the note
 * update reuse one compiled statement per query, which is acquired, bound, run and released in
 * that order. Reads bind the user id into a pooled query, map each cursor row to an entity in
 * key-descending order, and free the cursor and the query in a finally block.
 */
package app.lanravel.real.database.quickchat

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import quickchat.data.QuickChatAudioEntity
import quickchat.data.QuickChatDao
import quickchat.data.QuickChatImageEntity
import quickchat.data.QuickChatTextEntity

/**
 * Implements QuickChatDao over a single RoomDatabase. All adapters and statements hold that same
 * database and are created eagerly in init, so they exist before any DAO method runs.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class QuickChatDaoImpl(
  __db: RoomDatabase,
) : QuickChatDao {
  /**
   * Database that every adapter, statement, transaction and query in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapters, one per table; each binds an entity's fields in the column order of its
   * INSERT.
   */
  private val __insertAdapterOfQuickChatTextEntity: EntityInsertionAdapter<QuickChatTextEntity>
  private val __insertAdapterOfQuickChatImageEntity: EntityInsertionAdapter<QuickChatImageEntity>
  private val __insertAdapterOfQuickChatAudioEntity: EntityInsertionAdapter<QuickChatAudioEntity>
  /**
   * Reusable single-query statements. acquire hands out the compiled statement, and release must
   * follow each use so the next caller can take it again.
   */
  private val __deleteAdapterOfQuickChatTextEntity: SharedSQLiteStatement
  private val __deleteAdapterOfQuickChatImageEntity: SharedSQLiteStatement
  private val __updateAdapterOfQuickChatAudioEntityNoteText: SharedSQLiteStatement
  private val __deleteAdapterOfQuickChatAudioEntity: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertAdapterOfQuickChatTextEntity = object : EntityInsertionAdapter<QuickChatTextEntity>(__db) {
      // nullif(?, 0) turns a key of 0 into NULL and writes any other key as given. OR REPLACE
      // removes a row that conflicts with the new one and inserts the new row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `quick_chat_text` (`_key`,`user_uuid`,`text`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QuickChatTextEntity) {
        // Bind positions start at 1 and follow the column list above: key, user_uuid, text.
        statement.bindLong(1, entity.key)
        statement.bindString(2, entity.userUuid)
        statement.bindString(3, entity.text)
      }
    }
    this.__insertAdapterOfQuickChatImageEntity = object : EntityInsertionAdapter<QuickChatImageEntity>(__db) {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `quick_chat_image` (`_key`,`user_uuid`,`image_file_path`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QuickChatImageEntity) {
        statement.bindLong(1, entity.key)
        statement.bindString(2, entity.userUuid)
        statement.bindString(3, entity.imageFilePath)
      }
    }
    this.__insertAdapterOfQuickChatAudioEntity = object : EntityInsertionAdapter<QuickChatAudioEntity>(__db) {
      // This insert has five columns, so bind indices 1 to 5 must stay in step with this list if a
      // column is added or moved.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `quick_chat_audio` (`_key`,`user_uuid`,`audio_file_path`,`duration`,`note_text`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: QuickChatAudioEntity) {
        statement.bindLong(1, entity.key)
        statement.bindString(2, entity.userUuid)
        statement.bindString(3, entity.audioFilePath)
        statement.bindLong(4, entity.duration)
        statement.bindString(5, entity.noteText)
      }
    }
    this.__deleteAdapterOfQuickChatTextEntity = object : SharedSQLiteStatement(__db) {
      // Removes only rows whose key equals the bound value; a key with no row deletes nothing and
      // raises no error.
      public override fun createQuery(): String = "DELETE FROM quick_chat_text  WHERE  _key = (?)"
    }
    this.__deleteAdapterOfQuickChatImageEntity = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM quick_chat_image WHERE _key = (?)"
    }
    this.__updateAdapterOfQuickChatAudioEntityNoteText = object : SharedSQLiteStatement(__db) {
      // Placeholders are bound by position, note text first and key second, matching
      // updateAudioNote.
      public override fun createQuery(): String = "UPDATE quick_chat_audio SET note_text= (?) WHERE _key = (?)"
    }
    this.__deleteAdapterOfQuickChatAudioEntity = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM quick_chat_audio WHERE _key = (?)"
    }
  }

  /**
   * Room's coroutine helper runs the callable, and true marks it as needing a transaction. The
   * begin, mark-successful, end sequence commits only if insert returns normally. If insert
   * throws, endTransaction runs without the success mark and the insert is rolled back.
   */
  public override suspend fun insertText(text: QuickChatTextEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfQuickChatTextEntity.insert(text)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertImage(image: QuickChatImageEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfQuickChatImageEntity.insert(image)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertAudio(audio: QuickChatAudioEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfQuickChatAudioEntity.insert(audio)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteText(key: Long): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired before binding and released in the outer finally, so it is
      // returned even when the delete or the transaction fails.
      val _stmt: SupportSQLiteStatement = __deleteAdapterOfQuickChatTextEntity.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, key)
      try {
        __db.beginTransaction()
        try {
          // The count of deleted rows is discarded, so callers cannot tell whether the key
          // existed.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __deleteAdapterOfQuickChatTextEntity.release(_stmt)
      }
    }
  })

  public override suspend fun deleteImage(key: Long): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __deleteAdapterOfQuickChatImageEntity.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, key)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __deleteAdapterOfQuickChatImageEntity.release(_stmt)
      }
    }
  })

  public override suspend fun updateAudioNote(key: Long, noteText: String): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateAdapterOfQuickChatAudioEntityNoteText.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, noteText)
      // Order matters: index 1 is note_text and index 2 is the WHERE key. For example,
      // updateAudioNote(7, "hi") runs SET note_text = 'hi' WHERE _key = 7.
      _argIndex = 2
      _stmt.bindLong(_argIndex, key)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __updateAdapterOfQuickChatAudioEntityNoteText.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAudio(key: Long): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __deleteAdapterOfQuickChatAudioEntity.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, key)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __deleteAdapterOfQuickChatAudioEntity.release(_stmt)
      }
    }
  })

  public override suspend fun getTexts(userUuid: String): List<QuickChatTextEntity> {
    // ORDER BY _key DESC returns the highest key first; stored keys 3, 7 and 5 come back as 7, 5,
    // 3. A user with no rows gets an empty list.
    val _sql: String = "SELECT * FROM quick_chat_text WHERE user_uuid = (?) ORDER BY _key DESC"
    // Takes a pooled query object sized for one argument. It is released in the finally block
    // inside call, after the cursor is closed.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userUuid)
    // Passed to Room so that cancelling the calling coroutine can also cancel the running query;
    // false means no transaction is opened for this read.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<QuickChatTextEntity>> {
      public override fun call(): List<QuickChatTextEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // instead of reading the wrong field.
          val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "_key")
          val _cursorIndexOfUserUuid: Int = getColumnIndexOrThrow(_cursor, "user_uuid")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          // Capacity is set from the row count so the list does not grow while rows are added.
          val _result: MutableList<QuickChatTextEntity> = ArrayList<QuickChatTextEntity>(_cursor.getCount())
          // moveToNext starts before the first row and returns false past the last, so every row
          // is visited once and an empty cursor skips the loop.
          while (_cursor.moveToNext()) {
            val _item: QuickChatTextEntity
            val _tmpKey: Long
            _tmpKey = _cursor.getLong(_cursorIndexOfKey)
            val _tmpUserUuid: String
            _tmpUserUuid = _cursor.getString(_cursorIndexOfUserUuid)
            val _tmpText: String
            _tmpText = _cursor.getString(_cursorIndexOfText)
            _item = QuickChatTextEntity(_tmpKey,_tmpUserUuid,_tmpText)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing the cursor and releasing the query here frees both on every path, including
          // when mapping a row throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Same steps as getTexts against quick_chat_image, returning each user's image paths highest key
   * first.
   */
  public override suspend fun getImages(userUuid: String): List<QuickChatImageEntity> {
    val _sql: String = "SELECT * FROM quick_chat_image WHERE user_uuid = (?) ORDER BY _key DESC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userUuid)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<QuickChatImageEntity>> {
      public override fun call(): List<QuickChatImageEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "_key")
          val _cursorIndexOfUserUuid: Int = getColumnIndexOrThrow(_cursor, "user_uuid")
          val _cursorIndexOfImageFilePath: Int = getColumnIndexOrThrow(_cursor, "image_file_path")
          val _result: MutableList<QuickChatImageEntity> = ArrayList<QuickChatImageEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: QuickChatImageEntity
            val _tmpKey: Long
            _tmpKey = _cursor.getLong(_cursorIndexOfKey)
            val _tmpUserUuid: String
            _tmpUserUuid = _cursor.getString(_cursorIndexOfUserUuid)
            val _tmpImageFilePath: String
            _tmpImageFilePath = _cursor.getString(_cursorIndexOfImageFilePath)
            _item = QuickChatImageEntity(_tmpKey,_tmpUserUuid,_tmpImageFilePath)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Same steps as getTexts against quick_chat_audio, with five columns read per row.
   */
  public override suspend fun getAudios(userUuid: String): List<QuickChatAudioEntity> {
    val _sql: String = "SELECT * FROM quick_chat_audio WHERE user_uuid = (?) ORDER BY _key DESC"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, userUuid)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<QuickChatAudioEntity>> {
      public override fun call(): List<QuickChatAudioEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "_key")
          val _cursorIndexOfUserUuid: Int = getColumnIndexOrThrow(_cursor, "user_uuid")
          val _cursorIndexOfAudioFilePath: Int = getColumnIndexOrThrow(_cursor, "audio_file_path")
          val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfNoteText: Int = getColumnIndexOrThrow(_cursor, "note_text")
          val _result: MutableList<QuickChatAudioEntity> = ArrayList<QuickChatAudioEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: QuickChatAudioEntity
            val _tmpKey: Long
            _tmpKey = _cursor.getLong(_cursorIndexOfKey)
            val _tmpUserUuid: String
            _tmpUserUuid = _cursor.getString(_cursorIndexOfUserUuid)
            val _tmpAudioFilePath: String
            _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath)
            val _tmpDuration: Long
            // duration is read as a Long, the same type it is bound with on insert.
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpNoteText: String
            _tmpNoteText = _cursor.getString(_cursorIndexOfNoteText)
            _item = QuickChatAudioEntity(_tmpKey,_tmpUserUuid,_tmpAudioFilePath,_tmpDuration,_tmpNoteText)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Tells Room this DAO needs no type converters, since every column maps straight to a Long or a
   * String.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
