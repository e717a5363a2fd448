package events

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * The stored analytics events, oldest first. The two process calls change the table and return
 * how many events are left, in one transaction.
 */
@Dao
abstract class EventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg eventEntities: EventEntity)

    @Transaction
    open fun processEvents(vararg eventEntities: EventEntity): Int {
        insert(*eventEntities)
        return getEventCount()
    }

    @Query("DELETE FROM event WHERE _id <= :id")
    abstract fun deleteUpToId(id: Long)

    @Query("DELETE FROM event")
    abstract fun deleteAll()

    @Transaction
    open fun processUpToId(id: Long): Int {
        deleteUpToId(id)
        return getEventCount()
    }

    @Query("SELECT * FROM event ORDER BY _id ASC LIMIT :limit")
    abstract fun getEvents(limit: Int): List<EventEntity>

    @Query("SELECT COUNT(*) FROM event")
    abstract fun getEventCount(): Int
}
