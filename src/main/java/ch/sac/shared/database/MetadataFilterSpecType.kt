/*
 * Three presentations of a filter spec: range slider, tag selection, checkbox selection.
 */
package ch.sac.shared.database

enum class MetadataFilterSpecType {
    MIN_MAX_SLIDER,
    TAG_SELECTION,
    CHECKBOX_SELECTION
}
