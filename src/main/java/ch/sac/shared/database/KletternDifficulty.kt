/*
 * Groups a grade's numeric major part, free-text minor part and modifier.
 */
package ch.sac.shared.database

data class KletternDifficulty(
    var major: Int,
    var minor: String,
    var correction: KletternCorrection,
)
