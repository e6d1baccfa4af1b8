/*
 * Categories a destination search can be limited to; both searchDestinations and the filter-spec
 * lookup take it as nullable.
 */
package ch.sac.shared.database

enum class MetadataSearchCategory {
    HUT,
    BERGWANDERN,
    HOCHTOUREN,
    KLETTERN,
    VIA_FERRATA,
    SKITOUREN,
    SCHNEESCHUHTOUREN
}
