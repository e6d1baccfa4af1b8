/*
 * Derives one search category from the disciplines stored in the encrypted "user_preferences"
 * store and writes it under its own key. It does nothing if that key already exists. Disciplines
 * with no matching category are dropped, and the two climbing disciplines both become KLETTERN.
 */
package search

import android.content.Context
import androidx.core.content.edit
import app.prefs.EncryptedPreferencesFactory

/**
 * Extracts the search category that correlates with the selected disciplines. Priorities:
 *
 * 1. The first category that correlates with a selected discipline and is not null
 * 2. Null (no category)
 */
class SearchCategoryMigration(
    private val appContext: Context
) {
    val migrationVersion = 20230120L

    fun migrateSearchCategory() {
        val preferences = EncryptedPreferencesFactory.openPreferences(
            appContext,
            "user_preferences"
        )
        val keyMigrated = preferences.contains(KEY_SELECTED_SEARCH_CATEGORY)
        if (keyMigrated) {
            return
        }

        // If the key is absent, this is null, and the null carries through so that null is what
        // gets written.
        val disciplineKeys = preferences.getStringSet(KEY_SELECTED_DISCIPLINES, null)
        // Example: {"ALPINKLETTERN", "SPORTKLETTERN", "WINTERWANDERN"} maps to ["KLETTERN",
        // "KLETTERN"], which toSet collapses to {"KLETTERN"}.
        val correspondingSearchCategories = disciplineKeys?.mapNotNull { disciplineKey ->
            when (disciplineKey) {
                "BERGWANDERN" -> "BERGWANDERN"
                "WINTERWANDERN" -> null
                "SCHNEESCHUHTOUREN" -> "SCHNEESCHUHTOUREN"
                "HOCHTOUREN" -> "HOCHTOUREN"
                "SKITOUREN" -> "SKITOUREN"
                "ALPINKLETTERN" -> "KLETTERN"
                "SPORTKLETTERN" -> "KLETTERN"
                "VIA_FERRATA" -> "VIA_FERRATA"
                else -> null
            }
        }?.toSet()

        // The stored set has no defined order, so with several distinct categories the one picked
        // depends on how the stored set iterates.
        val migratedCategory = correspondingSearchCategories?.firstOrNull()

        preferences.edit {
            putString(KEY_SELECTED_SEARCH_CATEGORY, migratedCategory)
        }
    }

    companion object {
        private const val KEY_SELECTED_SEARCH_CATEGORY = "KEY_SELECTED_SEARCH_CATEGORY"
        private const val KEY_SELECTED_DISCIPLINES = "KEY_SELECTED_DISCIPLINES"
    }
}
