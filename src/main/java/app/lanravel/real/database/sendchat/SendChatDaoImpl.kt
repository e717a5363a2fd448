package app.lanravel.real.database.sendchat

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.chat.model.SendChatEntity
import java.util.concurrent.Callable
import javax.`annotation`.processing.Generated

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class SendChatDaoImpl(
  __db: RoomDatabase,
) : SendChatDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSendChatEntity: EntityInsertionAdapter<SendChatEntity>

  private val __preparedStmtOfDeleteByUuid: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertAdapterOfSendChatEntity = object : EntityInsertionAdapter<SendChatEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `send_chat` (`uuid`,`to_user_uuid`,`from_user_uuid`,`context_date`,`total_count`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: SendChatEntity) {
        statement.bindString(1, entity.uuid)
        statement.bindString(2, entity.toUserUuid)
        statement.bindString(3, entity.fromUserUuid)
        statement.bindString(4, entity.date)
        statement.bindLong(5, entity.totalCount.toLong())
      }
    }
    this.__preparedStmtOfDeleteByUuid = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM send_chat WHERE uuid = (?)"
    }
  }

  public override suspend fun deleteByUuid(uuid: String): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByUuid.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, uuid)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteByUuid.release(_stmt)
      }
    }
  })

  public override suspend fun deleteByUuids(uuids: List<String>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = newStringBuilder()
      _stringBuilder.append("DELETE FROM send_chat WHERE uuid in (")
      val _inputSize: Int = uuids.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
      var _argIndex: Int = 1
      for (_item: String in uuids) {
        _stmt.bindString(_argIndex, _item)
        _argIndex++
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insert(entity: SendChatEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfSendChatEntity.insert(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun findByUuid(uuid: String): SendChatEntity? {
    val _sql: String = "SELECT * FROM send_chat WHERE uuid = (?) LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, uuid)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<SendChatEntity?> {
      public override fun call(): SendChatEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
          val _cursorIndexOfToUserUuid: Int = getColumnIndexOrThrow(_cursor, "to_user_uuid")
          val _cursorIndexOfFromUserUuid: Int = getColumnIndexOrThrow(_cursor,
              "from_user_uuid")
          val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "context_date")
          val _cursorIndexOfTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "total_count")
          val _result: SendChatEntity?
          if (_cursor.moveToFirst()) {
            val _tmpUuid: String
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
            val _tmpToUserUuid: String
            _tmpToUserUuid = _cursor.getString(_cursorIndexOfToUserUuid)
            val _tmpFromUserUuid: String
            _tmpFromUserUuid = _cursor.getString(_cursorIndexOfFromUserUuid)
            val _tmpDate: String
            _tmpDate = _cursor.getString(_cursorIndexOfDate)
            val _tmpTotalCount: Int
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount)
            _result = SendChatEntity(_tmpUuid,_tmpToUserUuid,_tmpFromUserUuid,_tmpDate,_tmpTotalCount)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun findNotOnDate(currentDate: String): List<SendChatEntity> {
    val _sql: String = "SELECT * FROM send_chat WHERE context_date != (?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, currentDate)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<SendChatEntity>> {
      public override fun call(): List<SendChatEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfUuid: Int = getColumnIndexOrThrow(_cursor, "uuid")
          val _cursorIndexOfToUserUuid: Int = getColumnIndexOrThrow(_cursor, "to_user_uuid")
          val _cursorIndexOfFromUserUuid: Int = getColumnIndexOrThrow(_cursor,
              "from_user_uuid")
          val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "context_date")
          val _cursorIndexOfTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "total_count")
          val _result: MutableList<SendChatEntity> = ArrayList<SendChatEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: SendChatEntity
            val _tmpUuid: String
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid)
            val _tmpToUserUuid: String
            _tmpToUserUuid = _cursor.getString(_cursorIndexOfToUserUuid)
            val _tmpFromUserUuid: String
            _tmpFromUserUuid = _cursor.getString(_cursorIndexOfFromUserUuid)
            val _tmpDate: String
            _tmpDate = _cursor.getString(_cursorIndexOfDate)
            val _tmpTotalCount: Int
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount)
            _item = SendChatEntity(_tmpUuid,_tmpToUserUuid,_tmpFromUserUuid,_tmpDate,_tmpTotalCount)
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

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
