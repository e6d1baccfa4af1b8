package ch.sac.core.metadata

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.database.MetadataSearchCategory

/**
 * The base map shown for a search category; the colour map also without a category.
 */
fun MetadataSearchCategory?.toLayer(): SwisstopoLayerType = SwisstopoLayerType.PIXELKARTE_FARBE
