/*
 * Holds five Int counts, one per difficulty range, with data-class equality and copy.
 */
package ch.sac.shared.database

data class SportkletternDifficultyGroups (
    var difficulty3a4c : Int,
    var difficulty5a5c : Int,
    var difficulty6a6c : Int,
    var difficulty7a7c : Int,
    var difficulty8a9c : Int
)
