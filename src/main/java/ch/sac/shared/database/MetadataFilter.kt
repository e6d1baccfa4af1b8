/*
 * One search filter for searchDestinations, keyed by identifier, with nullable bounds and selected
 * values.
 */
package ch.sac.shared.database

import java.util.ArrayList

data class MetadataFilter(
    var identifier: String,
    var type: MetadataFilterSpecType,
    var minValue: Float?,
    var maxValue: Float?,
    var selectedValues: ArrayList<Long>?
)
