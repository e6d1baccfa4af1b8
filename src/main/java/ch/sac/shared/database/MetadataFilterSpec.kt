/*
 * Describes one offered filter: identifier, label and icon keys, and type, plus optional value
 * options, slider bounds, step size and unit key.
 */
package ch.sac.shared.database

import java.util.ArrayList

data class MetadataFilterSpec(
    var identifier: String,
    var titleKey: String,
    var iconKey: String,
    var type: MetadataFilterSpecType,
    var allValues: ArrayList<MetadataFilterSpecValue>?,
    var minValue: Float?,
    var maxValue: Float?,
    var stepSize: Float?,
    var unitKey: String?
)
