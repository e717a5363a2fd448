/*
 * Process-wide Room database for the quick-chat text, image and audio tables, built on the first
 * read of instance or getInstance; the SYNCHRONIZED lazy makes concurrent first reads share one
 * build.
 */
package app.lanravel.real.database.quickchat

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.lanravel.real.App
import quickchat.data.QuickChatAudioEntity
import quickchat.data.QuickChatDao
import quickchat.data.QuickChatImageEntity
import quickchat.data.QuickChatTextEntity

@Database(
	entities = [QuickChatTextEntity::class, QuickChatImageEntity::class, QuickChatAudioEntity::class],
	version = 1,
)
abstract class QuickChatDatabase : RoomDatabase() {
	companion object {
		val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DatabaseFactory())

		@get:JvmName("instanceValue")
		val instance by instanceLazy

		fun getInstance() = instance
	}

	abstract fun quickChatDao(): QuickChatDao

	private class DatabaseFactory :
		() -> QuickChatDatabase {
		/**
		 * App.getContext throws until App has attached its context, and a version change with no
		 * migration drops and recreates the tables.
		 */
		override fun invoke() =
			Room
				.databaseBuilder(
					App.getContext(),
					QuickChatDatabase::class.java,
					"real_quick_chat_db",
				).fallbackToDestructiveMigration()
				.build()
	}
}
