/*
 * Enumerates navigation targets as a sealed hierarchy, each with a route name and string arguments
 * from getArguments. Objects take no parameters and keep the empty default. Data classes turn
 * their ids, keys or enum values into strings, with enums passed by constant name.
 */
package app.navigation

import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.map.SacLayerType

sealed class Destination2(val name: String) {

    /**
     * Overrides return one entry per field, with every value already converted to a string.
     */
    open fun getArguments(): Map<String, String> = emptyMap()

    object OnboardingDestination : Destination2("onboarding")

    object HomeDestination : Destination2("home")
    object ImprintDestination : Destination2("imprint")
    object SearchDestination : Destination2("search")
    object LayersDestination : Destination2("layers")
    object LoginInfoDestination : Destination2("loginInfo")
    object WatchlistsDestination : Destination2("watchlists")
    data class Hut(val hutId: Long) : Destination2("hut") {
        // The Long id is rendered in decimal, so 42 becomes "42".
        override fun getArguments(): Map<String, String> = mapOf("hutId" to hutId.toString())
    }

    data class TourDestination(val destinationId: Long, val discipline: Discipline) : Destination2("destination") {
        /**
         * Two entries: the numeric id, and the discipline's enum constant name rather than any
         * display text.
         */
        override fun getArguments(): Map<String, String> = mapOf(
            "destinationId" to destinationId.toString(),
            "discipline" to discipline.name
        )
    }

    object RainbowDestination : Destination2("rainbowDestination")

    data class Route(val routeId: Long) : Destination2("route") {
        override fun getArguments(): Map<String, String> = mapOf("routeId" to routeId.toString())
    }

    object NorleZoDestination : Destination2("norleZo")
    /**
     * The Int id is stringified the same way as the Long ids elsewhere.
     */
    data class SituationWarning(val situationWarningId: Int) : Destination2("situationWarning") {
        override fun getArguments(): Map<String, String> = mapOf("situationWarningId" to situationWarningId.toString())
    }

    object ImageGalleryDestination : Destination2("imageGallery")
    data class SkitourenguruDetails(val skitourenguruId: Long) : Destination2("skitourenguru") {
        /**
         * The argument key here is routeId, the same key Route uses, while the route name is
         * skitourenguru.
         */
        override fun getArguments(): Map<String, String> = mapOf("routeId" to skitourenguruId.toString())
    }

    object QuizDestination : Destination2("quiz")
    data class LayerLegend(val layerType: SacLayerType) : Destination2("layerLegend") {
        /**
         * Passed by enum constant name, so renaming a SacLayerType constant changes this argument
         * value.
         */
        override fun getArguments(): Map<String, String> = mapOf("layerType" to layerType.name)
    }

    object UpdateboardingV2Destination : Destination2("updateboardingV2")

    object ProfileDestination : Destination2("profile")
    /**
     * The route name and argument key use schutzbestimmung while the class and field use
     * ProtectionRule, so both spellings must be kept in step.
     */
    data class ProtectionRule(val protectionRuleId: Int) : Destination2("schutzbestimmung") {
        override fun getArguments(): Map<String, String> = mapOf(
            "schutzbestimmungId" to protectionRuleId.toString()
        )
    }
    /**
     * The key is passed through unchanged, with no encoding applied here.
     */
    data class ZallaRix(val key: String) : Destination2("zallarix") {
        override fun getArguments(): Map<String, String> = mapOf("key" to key)
    }

    object OfflineUseOverviewDestination : Destination2("offlineUseOverview")
    object CalriVikDetailDestination : Destination2("calriVikDetail")
    object CalriVikLayersDestination : Destination2("calriVikLayers")

    object TourenbuchDisclaimerDestination : Destination2("tourenbuchDisclaimer")
    object TourenbuchDetailDestination : Destination2("tourenbuchDetail")

    /**
     * The station name enters the map as given, including any spaces or special characters.
     */
    data class IxnoFen(val stationName: String) : Destination2("ixnoFen") {
        override fun getArguments(): Map<String, String> = mapOf("stationName" to stationName)
    }
    object SegmentDestination: Destination2("segment")
    object TourenbuchListDestination: Destination2("tourenbuchList")
    data class SearchFilters(val category: MetadataSearchCategory) :
        Destination2("searchFilters") {
        /**
         * The category is passed by its MetadataSearchCategory constant name.
         */
        override fun getArguments(): Map<String, String> = mapOf("category" to category.name)
    }
    object SearchSortOrderDestination: Destination2("searchSortOrder")

    object ProfileLanguagesDestination: Destination2("profileLanguages")

    object ProfileOfflineAndAnalysisDestination: Destination2("profileOfflineAndAnalysis")
}
