/*
 * Holds five required Int values, difficulty3a4c through difficulty8a9c, read from JSON via Moshi.
 */
package ch.sac.feature.tours.route.data.discipline

import ch.sac.shared.database.SportkletternDifficultyGroups
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportkletternDifficulties(
    val difficulty3a4c: Int,
    val difficulty5a5c: Int,
    val difficulty6a6c: Int,
    val difficulty7a7c: Int,
    val difficulty8a9c: Int
) {
    /**
     * Copies each of the five values unchanged by named argument, so the result holds the same
     * numbers.
     */
    fun toSportkletternDifficultyGroups() : SportkletternDifficultyGroups{
        return SportkletternDifficultyGroups(
            difficulty3a4c = difficulty3a4c,
            difficulty5a5c = difficulty5a5c,
            difficulty6a6c = difficulty6a6c,
            difficulty7a7c = difficulty7a7c,
            difficulty8a9c = difficulty8a9c
        )
    }
}
