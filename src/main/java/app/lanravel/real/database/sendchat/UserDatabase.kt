/*
 * Single Room database holding only the send_chat table, opened once per process through the
 * companion's instance property and reached through sendChatDao.
 */
package app.lanravel.real.database.sendchat

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.lanravel.real.App
import app.chat.model.SendChatEntity

/**
 * 向用户发送消息的数据库
 * 用来判断当日发送某个用户消息的次数
 */
@Database(
    entities = [SendChatEntity::class],
    version = 1,
    autoMigrations = [],
)
abstract class UserDatabase : RoomDatabase() {
    abstract fun sendChatDao(): SendChatDao

    companion object {
        /**
         * SYNCHRONIZED means concurrent first callers still build only one database.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // On a schema version change with no migration, tables are dropped and recreated,
            // losing stored counts.
            Room.databaseBuilder(
                App.context,
                UserDatabase::class.java,
                "real_user_db"
            ).fallbackToDestructiveMigration().build()
        }

        private fun resolveInstance(): UserDatabase = lazyInstance.value

        /**
         * Each access returns the same lazily built database.
         */
        val instance: UserDatabase
            get() {
                return resolveInstance()
            }

    }
}
