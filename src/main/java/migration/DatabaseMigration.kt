/*
 * Base for a schema migration step from startVersion to endVersion.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class DatabaseMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {
    abstract fun migrate(db : SupportSQLiteDatabase)
}
