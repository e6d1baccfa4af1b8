/*
 * Keys by which searchDestinations results can be ordered.
 */
package ch.sac.shared.database

enum class MetadataSortingType {
    PUBLISHED,
    FINAL_ALTITUDE,
    DIFFICULTY,
    ALPHABETICALLY
}
