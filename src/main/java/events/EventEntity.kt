package events

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored analytics event: the event's JSON text and the time it was stored. An id of 0 lets
 * the database give the next id on insert.
 */
@Entity(tableName = "event")
class EventEntity(
    @ColumnInfo(name = "data")
    var data: String?,
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0

    @ColumnInfo(name = "create_time")
    var createTime: Long = System.currentTimeMillis()
}
