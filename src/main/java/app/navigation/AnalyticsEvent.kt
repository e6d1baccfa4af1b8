/*
 * Models analytics events as a closed set of subclasses, each with a fixed event name and an
 * optional parameter Bundle from toBundle. Parameterless events are objects that keep the default
 * null Bundle. Data classes pack their fields into string or boolean extras.
 */
package app.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSortingType

sealed class AnalyticsEvent(val name: String) {
    open fun toBundle(): Bundle? = null

    object LocationPermissionGranted : AnalyticsEvent("locationPermissionGranted")
    object LocationPermissionDenied : AnalyticsEvent("locationPermissionDenied")

    object RouteTabChangedToDescription : AnalyticsEvent("didChangeRouteTabToDescription")
    object RouteTabChangedToInfos : AnalyticsEvent("didChangeRouteTabToInfos")

    object HutTabChangedToGoodToKnow : AnalyticsEvent("didChangeHutTabToGoodToKnow")
    object HutTabChangedToInfos : AnalyticsEvent("didChangeHutTabToInfos")

    data class ChangeMapDiscipline(val disciplineName: String) : AnalyticsEvent("changeMapDiscipline") {
        override fun toBundle() = bundleOf("discipline" to disciplineName)
    }

    data class QuizGameOver(val score: Int) : AnalyticsEvent("quizGameOver") {
        /**
         * The score goes out as a string extra, not an int, so a score of 7 is sent as "7".
         */
        override fun toBundle() = bundleOf("score" to score.toString())
    }
    data class SearchFiltersApplied(
        val category: MetadataSearchCategory,
        val filters: Map<String, Boolean>
    ) : AnalyticsEvent("searchFiltersApplied") {
        override fun toBundle(): Bundle = Bundle().apply {
            putString("category", category.name)
            // Each filter becomes its own boolean extra with a filter_ prefix, so key peak mapped
            // to true gives filter_peak = true. An empty map leaves only the category extra.
            filters.forEach { (key, value) -> putBoolean("filter_$key", value) }
        }
    }

    data class SearchSortOrderChanged(
        val type: MetadataSortingType
    ) : AnalyticsEvent("searchSortOrderChanged") {
        override fun toBundle() = bundleOf("type" to type.name)
    }

    data class ProfileLanguageChanged(val languageKey: String): AnalyticsEvent("profileLanguageChanged"){
        override fun toBundle() = bundleOf("languageKey" to languageKey)
    }
}
