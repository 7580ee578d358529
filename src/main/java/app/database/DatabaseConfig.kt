/*
 * Holds the settings for opening a SQLite database: context, name, open callback and two flags.
 */
package app.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

class DatabaseConfig(
    val context: Context?,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val multiInstance: Boolean,
    val allowMigrationFallback: Boolean
)
