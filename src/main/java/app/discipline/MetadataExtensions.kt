/*
 * Maps search categories and sort types onto their theme colors, drawable icons, string labels and
 * database disciplines, and builds and checks metadata filters. Each mapping is a when expression
 * with no else branch, so a constant added to one of these types fails to compile until it is
 * mapped here. createFilter and isFilterModified work as a pair: a filter built from a spec starts
 * with the spec's own bounds and an empty selection, which isFilterModified reports as unmodified.
 */
package app.discipline

import androidx.compose.ui.graphics.Color
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterSpec
import ch.sac.shared.database.MetadataFilterSpecType
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSortingType
import ch.sac_cas.R
import app.theme.DisciplineColorPalette

fun MetadataSearchCategory.color(): Color = when (this) {
    MetadataSearchCategory.HUT -> DisciplineColorPalette.hut()
    MetadataSearchCategory.BERGWANDERN -> DisciplineColorPalette.bergwandern()
    MetadataSearchCategory.HOCHTOUREN -> DisciplineColorPalette.hochtouren()
    MetadataSearchCategory.KLETTERN -> DisciplineColorPalette.klettern()
    MetadataSearchCategory.VIA_FERRATA -> DisciplineColorPalette.viaFerrata()
    MetadataSearchCategory.SKITOUREN -> DisciplineColorPalette.skitouren()
    MetadataSearchCategory.SCHNEESCHUHTOUREN -> DisciplineColorPalette.schneeschuhtouren()
}

fun MetadataSearchCategory.iconId(): Int = when (this) {
    MetadataSearchCategory.HUT -> R.drawable.ic_hut_finder
    MetadataSearchCategory.BERGWANDERN -> R.drawable.ic_discipline_mountain_hiking
    MetadataSearchCategory.HOCHTOUREN -> R.drawable.ic_discipline_alpine_tour
    MetadataSearchCategory.KLETTERN -> R.drawable.ic_discipline_climbing
    MetadataSearchCategory.VIA_FERRATA -> R.drawable.ic_discipline_via_ferrata
    MetadataSearchCategory.SKITOUREN -> R.drawable.ic_discipline_ski_tour
    MetadataSearchCategory.SCHNEESCHUHTOUREN -> R.drawable.ic_discipline_snowshoe_tour
}

fun MetadataSortingType.sortIconId(): Int = when(this) {
    MetadataSortingType.PUBLISHED -> R.drawable.ic_sort_order_publish_date
    MetadataSortingType.FINAL_ALTITUDE -> R.drawable.ic_sort_order_altitude
    MetadataSortingType.DIFFICULTY -> R.drawable.ic_sort_order_difficulty
    MetadataSortingType.ALPHABETICALLY -> R.drawable.ic_sort_order_alphabetically
}

/**
 * HUT takes the search-type label, while the other categories take discipline labels.
 */
fun MetadataSearchCategory.labelId(): Int = when(this) {
    MetadataSearchCategory.HUT -> R.string.label_search_type_hut
    MetadataSearchCategory.BERGWANDERN -> R.string.label_discipline_bergwandern
    MetadataSearchCategory.HOCHTOUREN -> R.string.label_discipline_hochtouren
    MetadataSearchCategory.KLETTERN -> R.string.label_discipline_klettern
    MetadataSearchCategory.VIA_FERRATA -> R.string.label_discipline_via_ferrata
    MetadataSearchCategory.SKITOUREN -> R.string.label_discipline_skitouren
    MetadataSearchCategory.SCHNEESCHUHTOUREN -> R.string.label_discipline_schneeschuhtouren
}

fun MetadataSortingType.sortLabelId(): Int = when(this) {
    MetadataSortingType.PUBLISHED -> R.string.label_search_sort_published
    MetadataSortingType.FINAL_ALTITUDE -> R.string.label_search_sort_final_altitude
    MetadataSortingType.DIFFICULTY -> R.string.label_search_sort_difficulty
    MetadataSortingType.ALPHABETICALLY -> R.string.label_search_sort_alphabetically
}

/**
 * A slider counts as changed when either bound differs from the spec's range, e.g. a spec of
 * 0..4000 against a filter at 500..4000. Tag and checkbox filters count as changed once anything
 * is selected, and a null selection counts like an empty one.
 */
fun MetadataFilterSpec.isFilterModified(value: MetadataFilter): Boolean = when (type) {
    MetadataFilterSpecType.MIN_MAX_SLIDER -> !(minValue == value.minValue && maxValue == value.maxValue)
    MetadataFilterSpecType.TAG_SELECTION, MetadataFilterSpecType.CHECKBOX_SELECTION -> !value.selectedValues.isNullOrEmpty()
}

/**
 * HUT returns null rather than an empty set, and KLETTERN spans both sport and alpine climbing.
 */
fun MetadataSearchCategory.disciplines(): Set<Discipline>? = when(this) {
    MetadataSearchCategory.HUT -> null
    MetadataSearchCategory.BERGWANDERN -> setOf(Discipline.BERGWANDERN)
    MetadataSearchCategory.HOCHTOUREN -> setOf(Discipline.HOCHTOUREN)
    MetadataSearchCategory.KLETTERN -> setOf(Discipline.SPORTKLETTERN, Discipline.ALPINKLETTERN)
    MetadataSearchCategory.VIA_FERRATA -> setOf(Discipline.VIA_FERRATA)
    MetadataSearchCategory.SKITOUREN -> setOf(Discipline.SKITOUREN)
    MetadataSearchCategory.SCHNEESCHUHTOUREN -> setOf(Discipline.SCHNEESCHUHTOUREN)
}

/**
 * Each call gets a new empty mutable selection list, so filters made from the same spec never
 * share a selection.
 */
fun MetadataFilterSpec.createFilter() = MetadataFilter(
    identifier = identifier,
    type = type,
    minValue = minValue,
    maxValue = maxValue,
    selectedValues = arrayListOf(),
)
