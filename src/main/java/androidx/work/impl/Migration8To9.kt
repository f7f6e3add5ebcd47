/*
 * Room migration from schema version 8 to 9 that adds the run_in_foreground column.
 */
package androidx.work.impl

import android.annotation.SuppressLint
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@SuppressLint("RestrictedApi")
internal object Migration8To9 : Migration(startVersion = 8, endVersion = 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // NOT NULL needs the default 0 so that existing rows get a value.
        db.execSQL(
            "ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0"
        )
    }
}
