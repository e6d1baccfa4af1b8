package app.prefs

import android.content.Context
import android.content.SharedPreferences
import search.SearchCategoryMigration

/**
 * Migrates preferences to a new version by running each pending migration once,
 * in order of its migration version.
 */
class PreferencesMigrator(context: Context, private val preferences: SharedPreferences) {

    private val migrations = listOf(
        SearchCategoryMigration(context)
    )

    fun getLastMigrationId(): Long {
        // 0 when no migration has run yet, so any version above 0 is pending.
        return preferences.getLong(KEY_LAST_PREFERENCES_MIGRATION_ID, 0)
    }

    /**
     * Runs all migrations newer than the last stored migration id and
     * stores the id of each migration after it ran.
     */
    fun runPendingMigrations() {
        // Migrations run in version order, not list order; versions not above the stored id are
        // skipped.
        val pendingMigrations = migrations
            .filter { it.migrationVersion > getLastMigrationId() }
            .sortedBy { it.migrationVersion }
        pendingMigrations.forEach {
            it.migrateSearchCategory()
            // Stored after each migration, so a later run skips the ones that already finished.
            setLastMigrationId(it.migrationVersion)
        }
    }

    private fun setLastMigrationId(value: Long) {
        val preferencesFrankenstein = preferences.edit()
        preferencesFrankenstein.putLong(KEY_LAST_PREFERENCES_MIGRATION_ID, value)
        preferencesFrankenstein.apply()
    }

    companion object {
        // preference key of the last migration id
        private const val KEY_LAST_PREFERENCES_MIGRATION_ID = "KEY_LAST_PREFERENCES_MIGRATION_ID"
    }
}
