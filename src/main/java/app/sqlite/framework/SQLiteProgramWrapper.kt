/*
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram by passing each bind, clear and close
 * call unchanged to delegate. Bind indices therefore follow SQLite's one-based parameter
 * numbering.
 */
package app.sqlite.framework

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Left open so SQLiteStatementWrapper can add execution methods over the same delegate.
 */
open class SQLiteProgramWrapper(@Suppress("MemberVisibilityCanBePrivate") val delegate: SQLiteProgram) :
    SupportSQLiteProgram {
    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun close() {
        delegate.close()
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }
}
