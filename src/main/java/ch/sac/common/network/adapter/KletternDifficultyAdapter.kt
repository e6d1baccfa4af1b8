/*
 * Maps KletternDifficulty to and from one JSON string; reading delegates to
 * parseKletternDifficulty and writing builds a "D_" code.
 */
package ch.sac.common.network.adapter

import app.discipline.parseKletternDifficulty
import ch.sac.shared.database.KletternCorrection
import ch.sac.shared.database.KletternDifficulty

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class KletternDifficultyAdapter {
    @FromJson
    fun fromJson(json: String): KletternDifficulty {
        return parseKletternDifficulty(json)
    }

    @ToJson
    fun toJson(difficulty: KletternDifficulty): String {
        val major = difficulty.major
        val minor = difficulty.minor.uppercase()
        // For example, a major of 6 with minor "a" and PLUS gives "D_6A_PLUS"; any other
        // correction adds no suffix.
        val suffix = if (difficulty.correction == KletternCorrection.PLUS) {
            "_PLUS"
        } else {
            ""
        }
        return "D_$major$minor$suffix"
    }
}
