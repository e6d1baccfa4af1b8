/*
 * One selectable option of a filter spec: label key, optional icon key, numeric value.
 */
package ch.sac.shared.database

data class MetadataFilterSpecValue(
    var titleKey: String,
    var iconKey: String?,
    var value: Long
)
