/*
 * Room data access for the event table. Insert, delete and query methods run SQL directly, while
 * processEvents and processUpToId wrap the base class logic in a transaction. Writes reuse
 * compiled statements from SharedSQLiteStatement instances that are created once in init and
 * handed out by acquire and release. Reads acquire a RoomSQLiteQuery, bind arguments, map the
 * cursor to EventEntity objects, and release both the cursor and the query in finally. All
 * statements and transactions go through the one RoomDatabase passed to the constructor.
 */
package li.etc.unicorn.database

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import events.EventDao
import events.EventEntity

/**
 * Every write runs as beginTransaction, the work, setTransactionSuccessful, then endTransaction in
 * finally. setTransactionSuccessful is reached only if the work did not throw; endTransaction runs
 * on every path.
 */
public class EventDao_Impl(
  `__db`: RoomDatabase,
) : EventDao() {
  private val `__db`: RoomDatabase

  private val __insertionAdapterOfEventEntity: EntityInsertionAdapter<EventEntity>

  private val __preparedStmtOfDeleteUpToId: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfEventEntity = li.etc.unicorn.database.EventDao_Impl.EventInsertionAdapter(__db)
    this.__preparedStmtOfDeleteUpToId = li.etc.unicorn.database.EventDao_Impl.DeleteUpToIdQuery(__db)
    this.__preparedStmtOfDeleteAll = li.etc.unicorn.database.EventDao_Impl.DeleteAllQuery(__db)
  }

  /**
   * All entities go in one transaction, so if any insert throws, none of them are kept.
   */
  public override fun insert(vararg eventEntities: EventEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfEventEntity.insert(eventEntities)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  // Runs the base implementation inside a transaction.
  public override fun processEvents(vararg eventEntities: EventEntity): Int {
    __db.beginTransaction()
    try {
      // The base result is returned only after setTransactionSuccessful; if the base
      // implementation throws, only endTransaction runs.
      val _result: Int = super.processEvents(*eventEntities)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteUpToId(id: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteUpToId.acquire()
    var _argIndex: Int = 1
    // The single placeholder of the delete takes the id; with id 10, rows with _id 1 through 10
    // are deleted and rows from 11 on stay.
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Whatever acquire handed out is passed back to release whether or not the delete succeeded.
      __preparedStmtOfDeleteUpToId.release(_stmt)
    }
  }

  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt)
    }
  }

  // Runs the base implementation inside a transaction.
  public override fun processUpToId(id: Long): Int {
    __db.beginTransaction()
    try {
      val _result: Int = super.processUpToId(id)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getEvents(limit: Int): List<EventEntity> {
    // Rows come lowest _id first, up to limit rows; in SQLite a negative LIMIT means no limit.
    val _sql: String = "SELECT * FROM event ORDER BY _id ASC LIMIT ? "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column positions are looked up once before the loop, and a missing column throws instead
      // of reading a wrong index.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "_id")
      val _cursorIndexOfData: Int = getColumnIndexOrThrow(_cursor, "data")
      val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "create_time")
      // Sized from the cursor's row count, so the list does not need to grow while rows are added.
      val _result: MutableList<EventEntity> = ArrayList<EventEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: EventEntity
        val _tmpData: String = _cursor.getString(_cursorIndexOfData)
        // data goes through the constructor, while id and createTime are set afterwards as
        // properties.
        _item = EventEntity(_tmpData)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        val _tmpCreateTime: Long
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
        _item.createTime = _tmpCreateTime
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun getEventCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM event"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      // COUNT(*) without GROUP BY yields one row, so the 0 branch covers only a cursor with no
      // rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  private class EventInsertionAdapter(
    `__db`: RoomDatabase,
  ) : EntityInsertionAdapter<EventEntity>(__db) {
    /**
     * nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new AUTOINCREMENT id, while a
     * nonzero id replaces the row with that _id because of OR REPLACE; id 0 inserts a fresh row,
     * and id 7 overwrites row 7.
     */
    public override fun createQuery(): String = "INSERT OR REPLACE INTO `event` (`_id`,`data`,`create_time`) VALUES (nullif(?, 0),?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: EventEntity) {
      statement.bindLong(1, entity.id)
      val _tmpData: String? = entity.data
      // data is nullable, matching the TEXT column, which has no NOT NULL.
      if (_tmpData == null) statement.bindNull(2) else statement.bindString(2, _tmpData)
      statement.bindLong(3, entity.createTime)
    }
  }

  private class DeleteUpToIdQuery(
    `__db`: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      val _query: String = "DELETE FROM event WHERE _id <= ?"
      return _query
    }
  }

  private class DeleteAllQuery(
    `__db`: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      val _query: String = "DELETE FROM event"
      return _query
    }
  }

  public companion object {
    /**
     * This DAO needs no type converters; the database registers this empty list for EventDao.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
