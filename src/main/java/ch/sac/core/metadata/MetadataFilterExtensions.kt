package ch.sac.core.metadata

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterSpec
import ch.sac.shared.database.MetadataFilterSpecType
import ch.sac.shared.database.MetadataSearchCategory

/**
 * A slider narrows the search when a bound lies inside the spec's range; a selection when any
 * value is picked.
 */
fun MetadataFilterSpec.isActive(filter: MetadataFilter): Boolean = when (type) {
    MetadataFilterSpecType.MIN_MAX_SLIDER ->
        (filter.minValue != null && minValue != null && filter.minValue!! > minValue!!) ||
            (filter.maxValue != null && maxValue != null && filter.maxValue!! < maxValue!!)
    MetadataFilterSpecType.TAG_SELECTION,
    MetadataFilterSpecType.CHECKBOX_SELECTION -> !filter.selectedValues.isNullOrEmpty()
}

/**
 * The spec's default filter: the full range and nothing selected.
 */
fun MetadataFilterSpec.toFilter(): MetadataFilter =
    MetadataFilter(identifier, type, minValue, maxValue, arrayListOf())

/**
 * The base map shown for a search category; the colour map also without a category.
 */
fun MetadataSearchCategory?.toLayer(): SwisstopoLayerType = SwisstopoLayerType.PIXELKARTE_FARBE
