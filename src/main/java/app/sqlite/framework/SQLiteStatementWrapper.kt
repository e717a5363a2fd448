/*
 * Lets one SQLiteStatement serve both binding and execution. Binds go through the inherited
 * delegate, while execute, insert, update-delete and single-value queries go straight to
 * statement, which is the same object passed up as the delegate.
 */
package app.sqlite.framework

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class SQLiteStatementWrapper(@Suppress("MemberVisibilityCanBePrivate") val statement: SQLiteStatement) :
    SQLiteProgramWrapper(statement), SupportSQLiteStatement {
    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    override fun execute() {
        statement.execute()
    }

    override fun simpleQueryForLong(): Long {
        return statement.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String? {
        return statement.simpleQueryForString()
    }
}
