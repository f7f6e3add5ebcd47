/*
 * Room migration from schema version 7 to 8 that indexes workspec by period_start_time.
 */
package androidx.work.impl

import android.annotation.SuppressLint
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@SuppressLint("RestrictedApi")
internal object Migration7To8 : Migration(startVersion = 7, endVersion = 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps the statement from failing when the index already exists.
        db.execSQL("""
    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)
    """)
    }
}
