/*
 * Implements QuickChatDatabase for Room: the open helper's delegate creates, drops and validates
 * the quick_chat_text, quick_chat_image and quick_chat_audio tables, and the invalidation tracker
 * watches the same three. Room calls createOpenHelper and createInvalidationTracker while building
 * the database. onOpen then stores the opened connection and starts the tracker before user
 * callbacks run. clearAllTables empties the tables in one transaction, and quickChatDao hands out
 * a single DAO per instance.
 */
package app.lanravel.real.database.quickchat

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import quickchat.data.QuickChatDao

class QuickChatDatabase_Impl : QuickChatDatabase() {
	private val daoLazy = lazy { QuickChatDaoImpl(this@QuickChatDatabase_Impl) }

	/**
	 * Both maps are empty: no shadow tables and no views are tracked, only the three named tables.
	 */
	override fun createInvalidationTracker(): InvalidationTracker =
		InvalidationTracker(
			this,
			hashMapOf(),
			hashMapOf(),
			"quick_chat_text",
			"quick_chat_image",
			"quick_chat_audio",
		)

	override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
		val openHelper =
			RoomOpenHelper(
				config,
				object : RoomOpenHelper.Delegate(1) {
					override fun createAllTables(db: SupportSQLiteDatabase) {
						db.execSQL(
							"CREATE TABLE IF NOT EXISTS `quick_chat_text` (`_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_uuid` TEXT NOT NULL, `text` TEXT NOT NULL)",
						)
						db.execSQL(
							"CREATE TABLE IF NOT EXISTS `quick_chat_image` (`_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_uuid` TEXT NOT NULL, `image_file_path` TEXT NOT NULL)",
						)
						db.execSQL(
							"CREATE TABLE IF NOT EXISTS `quick_chat_audio` (`_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_uuid` TEXT NOT NULL, `audio_file_path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `note_text` TEXT NOT NULL)",
						)
						// The row with id 42 holds the identity hash; on open it is compared with
						// the hash passed to RoomOpenHelper below, and a mismatch means the file
						// was made for another schema.
						db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
						db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3b20465bc123234b89f011349520b37')")
					}

					// Used by destructive migration; callbacks hear onDestructiveMigration only
					// after all three tables are gone.
					override fun dropAllTables(db: SupportSQLiteDatabase) {
						db.execSQL("DROP TABLE IF EXISTS `quick_chat_text`")
						db.execSQL("DROP TABLE IF EXISTS `quick_chat_image`")
						db.execSQL("DROP TABLE IF EXISTS `quick_chat_audio`")
						mCallbacks?.let { callbackList ->
							callbackList.forEach { callback -> callback.onDestructiveMigration(db) }
						}
					}

					override fun onCreate(db: SupportSQLiteDatabase) {
						mCallbacks?.let { callbackList ->
							callbackList.forEach { callback -> callback.onCreate(db) }
						}
					}

					override fun onOpen(db: SupportSQLiteDatabase) {
						// The connection must be stored before the tracker is set up on it and
						// before callbacks run, since both work on this connection.
						this@QuickChatDatabase_Impl.mDatabase = db
						internalInitInvalidationTracker(db)
						mCallbacks?.let { callbackList ->
							callbackList.forEach { callback -> callback.onOpen(db) }
						}
					}

					override fun onPostMigrate(db: SupportSQLiteDatabase) {
					}

					override fun onPreMigrate(db: SupportSQLiteDatabase) {
						dropFtsSyncTriggers(db)
					}

					override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
						// Each Column is (name, type, not null, primary key position, default
						// value, created from); _key is at primary key position 1, and position 0
						// marks the other columns as outside the key. A table passes only when the
						// TableInfo read from the file equals this expected one, including having
						// no foreign keys and no indices.
						val foreignKeys = HashSet<ForeignKey>(0)
						val textColumns =
							hashMapOf<String, Column>().apply {
								put("_key", Column(
									"_key",
									"INTEGER",
									true,
									1,
									null,
									1,
								),)
								put("user_uuid", Column(
									"user_uuid",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
								put("text", Column(
									"text",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
							}
						val textIndices = HashSet<Index>(0)
						val textInfo = TableInfo("quick_chat_text", textColumns, foreignKeys, textIndices)
						val existingText = TableInfo.read(db, "quick_chat_text")
						// The first mismatching table ends validation; its message shows expected
						// against found, so the failing column can be spotted.
						if (textInfo != existingText) {
							return ValidationResult(
								false,
								"quick_chat_text(app.lanravel.real.database.quickchat.QuickChatTextEntity).\n Expected:\n$textInfo\n Found:\n$existingText",
							)
						}
						val imageColumns =
							hashMapOf<String, Column>().apply {
								put("_key", Column(
									"_key",
									"INTEGER",
									true,
									1,
									null,
									1,
								),)
								put("user_uuid", Column(
									"user_uuid",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
								put("image_file_path", Column(
									"image_file_path",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
							}
						val imageInfo =
							TableInfo("quick_chat_image", imageColumns, HashSet<ForeignKey>(0), HashSet<Index>(0))
						val existingImage = TableInfo.read(db, "quick_chat_image")
						if (imageInfo != existingImage) {
							return ValidationResult(
								false,
								"quick_chat_image(app.lanravel.real.database.quickchat.QuickChatImageEntity).\n Expected:\n$imageInfo\n Found:\n$existingImage",
							)
						}
						val audioColumns =
							hashMapOf<String, Column>().apply {
								put("_key", Column(
									"_key",
									"INTEGER",
									true,
									1,
									null,
									1,
								),)
								put("user_uuid", Column(
									"user_uuid",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
								put("audio_file_path", Column(
									"audio_file_path",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
								put("duration", Column(
									"duration",
									"INTEGER",
									true,
									0,
									null,
									1,
								),)
								put("note_text", Column(
									"note_text",
									"TEXT",
									true,
									0,
									null,
									1,
								),)
							}
						val audioInfo =
							TableInfo("quick_chat_audio", audioColumns, HashSet<ForeignKey>(0), HashSet<Index>(0))
						val existingAudio = TableInfo.read(db, "quick_chat_audio")
						if (audioInfo != existingAudio) {
							return ValidationResult(
								false,
								"quick_chat_audio(app.lanravel.real.database.quickchat.QuickChatAudioEntity).\n Expected:\n$audioInfo\n Found:\n$existingAudio",
							)
						}
						return ValidationResult(true, null)
					}
				},
				"d3b20465bc123234b89f011349520b37",
				"7d2bda002085c541630f731a5f52fc74",
			)
		// openHelper is the SQLite callback, so creating, upgrading and opening the file all go
		// through the delegate above.
		val sqliteConfig =
			SupportSQLiteOpenHelper.Configuration
				.builder(config.context)
				.name(config.name)
				.callback(openHelper)
				.build()
		return config.sqliteOpenHelperFactory.create(sqliteConfig)
	}

	override fun clearAllTables() {
		// Throws when called on the main thread unless the configuration allows main-thread
		// queries.
		assertNotMainThread()
		val db = openHelper.writableDatabase
		try {
			// The three deletes commit together or not at all. AUTOINCREMENT keeps its
			// sqlite_sequence counters, so if the highest _key was 5 before the clear, the next
			// insert gets 6.
			beginTransaction()
			db.execSQL("DELETE FROM `quick_chat_text`")
			db.execSQL("DELETE FROM `quick_chat_image`")
			db.execSQL("DELETE FROM `quick_chat_audio`")
			setTransactionSuccessful()
		} finally {
			endTransaction()
			// A full WAL checkpoint runs first, then VACUUM only when no outer transaction is
			// open, since SQLite refuses VACUUM inside one.
			db.query("PRAGMA wal_checkpoint(FULL)").close()
			if (!db.inTransaction()) {
				db.execSQL("VACUUM")
			}
		}
	}

	override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = arrayListOf()

	override fun getRequiredTypeConverters(): Map<Class<out Any?>, List<Class<out Any?>>> =
		HashMap<Class<out Any?>, List<Class<out Any?>>>().apply {
			put(QuickChatDao::class.java, QuickChatDaoImpl.getRequiredConverters())
		}

	override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

	/**
	 * Built on the first call and shared by later calls on this database.
	 */
	override fun quickChatDao(): QuickChatDao = daoLazy.value
}
