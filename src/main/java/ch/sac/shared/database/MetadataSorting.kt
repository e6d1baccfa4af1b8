/*
 * Sort order for searchDestinations: sort key, direction, and a language key.
 */
package ch.sac.shared.database

data class MetadataSorting(
    var type: MetadataSortingType,
    var isAscending: Boolean,
    var languageKey: String
)
