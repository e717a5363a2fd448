package li.etc.unicorn.database

import android.database.Cursor
import androidx.room.RoomDatabase
import dao.EventDao
import dao.EventEntity
import room.EntityInsertionAdapter
import room.RoomSQLiteQuery
import room.SharedSQLiteStatement
import sqlite.SupportSQLiteStatement
import util.CursorUtil
import util.DBUtil

/**
 * Every write runs as e(), the work, s(), then i() in finally. s() is reached only if the work did
 * not throw; i() runs on every path.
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

  public override fun insert(vararg eventEntities: EventEntity) {
    __db.d()
    __db.e()
    try {
      __insertionAdapterOfEventEntity.k(eventEntities)
      __db.s()
    } finally {
      __db.i()
    }
  }

  // Runs the base implementation inside a transaction.
  public override fun processEvents(vararg eventEntities: EventEntity): Int {
    __db.e()
    try {
      // The base result is returned only after s(); if the base implementation throws, only i()
      // runs.
      val _result: Int = super.processEvents(*eventEntities)
      __db.s()
      return _result
    } finally {
      __db.i()
    }
  }

  public override fun deleteUpToId(id: Long) {
    __db.d()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteUpToId.b()
    var _argIndex: Int = 1
    // Statement arguments are 1-based.
    _stmt.F(_argIndex, id)
    try {
      __db.e()
      try {
        _stmt.t()
        __db.s()
      } finally {
        __db.i()
      }
    } finally {
      // Whatever b() handed out is passed back to h() whether or not the delete succeeded.
      __preparedStmtOfDeleteUpToId.h(_stmt)
    }
  }

  public override fun deleteAll() {
    __db.d()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.b()
    try {
      __db.e()
      try {
        _stmt.t()
        __db.s()
      } finally {
        __db.i()
      }
    } finally {
      __preparedStmtOfDeleteAll.h(_stmt)
    }
  }

  // Runs the base implementation inside a transaction.
  public override fun processUpToId(id: Long): Int {
    __db.e()
    try {
      val _result: Int = super.processUpToId(id)
      __db.s()
      return _result
    } finally {
      __db.i()
    }
  }

  public override fun getEvents(limit: Int): List<EventEntity> {
    // Oldest rows first by id. LIMIT 0 yields an empty list, and in SQLite a negative limit means
    // no limit.
    val _sql: String = "SELECT * FROM event ORDER BY _id ASC LIMIT ? "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.i.a(_sql, 1)
    var _argIndex: Int = 1
    _statement.F(_argIndex, limit.toLong())
    __db.d()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = CursorUtil.e(_cursor, "_id")
      val _cursorIndexOfData: Int = CursorUtil.e(_cursor, "data")
      val _cursorIndexOfCreateTime: Int = CursorUtil.e(_cursor, "create_time")
      val _result: MutableList<EventEntity> = ArrayList<EventEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: EventEntity
        val _tmpData: String = _cursor.getString(_cursorIndexOfData)
        // Only data goes through the constructor; id and createTime are set afterwards.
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
      _statement.A()
    }
  }

  public override fun getEventCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM event"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.i.a(_sql, 0)
    __db.d()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _result: Int
      // COUNT(*) always returns one row; the 0 fallback applies only to an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.A()
    }
  }

  private class EventInsertionAdapter(
    `__db`: RoomDatabase,
  ) : EntityInsertionAdapter<EventEntity>(__db) {
    /**
     * nullif(?, 0) turns an id of 0 into NULL, so a new entity gets the next autoincrement id. A
     * nonzero id such as 5 replaces row 5.
     */
    public override fun e(): String = "INSERT OR REPLACE INTO `event` (`_id`,`data`,`create_time`) VALUES (nullif(?, 0),?,?)"

    public override fun i(statement: SupportSQLiteStatement, entity: EventEntity) {
      // Binding positions follow the column order in the INSERT text above.
      statement.F(1, entity.id)
      statement.f(2, entity.data)
      statement.F(3, entity.createTime)
    }
  }

  private class DeleteUpToIdQuery(
    `__db`: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun e(): String {
      // Inclusive: id 10 removes rows 1 through 10 and keeps 11 onward.
      val _query: String = "DELETE FROM event WHERE _id <= ?"
      return _query
    }
  }

  private class DeleteAllQuery(
    `__db`: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun e(): String {
      val _query: String = "DELETE FROM event"
      return _query
    }
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
