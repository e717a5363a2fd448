package app.sqlite.framework

import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Passes every configuration field through unchanged, so no-backup placement and data-loss
 * recovery follow the caller's configuration.
 */
class FrameworkSQLiteOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The framework helper is internal to androidx.sqlite; its public factory builds it from
        // the same context, name, callback, no-backup and data-loss fields.
        return androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(configuration)
    }
}
