/*
 * Turns each discipline's difficulty grades into display text and parses climbing grade codes into
 * KletternDifficulty values. parseKletternDifficulty marks an unparsed or unrated grade with a
 * major of -1. kletternDisplayString turns that marker into a localized string and renders every
 * other value as digit, letter and an optional plus. Two helpers add and total sport-climbing
 * grade-group counts. The functions that read string resources are @Composable and can only run
 * inside a composition; the others are plain lookups.
 */
package app.discipline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac.shared.database.BergwandernDifficulty
import ch.sac.shared.database.HochtourenDifficulty
import ch.sac.shared.database.KletternCorrection
import ch.sac.shared.database.KletternDifficulty
import ch.sac.shared.database.SchneeschuhtourenDifficulty
import ch.sac.shared.database.SkitourenDifficulty
import ch.sac.shared.database.SportkletternDifficultyGroups
import ch.sac.shared.database.ViaFerrataDifficulty
import ch.sac_cas.R

/**
 * Reads codes shaped like D_ followed by a digit and a letter, with an optional second underscore
 * segment. The D_ prefix may be absent, because substringAfter returns the whole string when the
 * delimiter is missing. Example: D_6A splits to [6A], which gives major 6, minor a and NONE; 6A
 * followed by any second segment gives 6, a and PLUS.
 */
fun parseKletternDifficulty(difficulty: String): KletternDifficulty {
    // This sentinel is returned for NR, for empty input, for a non-digit first character and for
    // three or more segments. kletternDisplayString checks for major == -1 to show the NR string.
    var kletternDifficulty = KletternDifficulty(-1, "", KletternCorrection.NONE)

    val difficultyArr: List<String> = difficulty.substringAfter("D_").split("_")

    when (difficultyArr.size) {
        1 -> {
            if (difficultyArr[0] != "NR") {
                // Only the first character is read as the major digit, and only the last
                // character, lowercased, as the minor letter; any characters between them are
                // ignored.
                val major = difficultyArr[0].firstOrNull()?.digitToIntOrNull()
                val minor = difficultyArr[0].lastOrNull()?.toString()?.lowercase()
                if (major != null && minor != null) {
                    kletternDifficulty = KletternDifficulty(major, minor, KletternCorrection.NONE)
                }
            }
        }
        // A second segment marks a plus correction
        2 -> {
            // The second segment's content is never checked. NR followed by a segment is not
            // special-cased, but its N is not a digit, so it still yields the sentinel.
            val major = difficultyArr[0].firstOrNull()?.digitToIntOrNull()
            val minor = difficultyArr[0].lastOrNull()?.toString()
                ?.lowercase()
            if (major != null && minor != null) {
                kletternDifficulty = KletternDifficulty(major, minor, KletternCorrection.PLUS)
            }
        }
    }

    return kletternDifficulty
}

/**
 * Builds a new value in which each of the five grade buckets is summed field by field; this code
 * changes neither operand. Example: (1,2,0,0,0) plus (0,1,3,0,0) gives (1,3,3,0,0).
 */
fun SportkletternDifficultyGroups.addDifficultyGroups(other: SportkletternDifficultyGroups) = SportkletternDifficultyGroups(
    difficulty3a4c = this.difficulty3a4c + other.difficulty3a4c,
    difficulty5a5c = this.difficulty5a5c + other.difficulty5a5c,
    difficulty6a6c = this.difficulty6a6c + other.difficulty6a6c,
    difficulty7a7c = this.difficulty7a7c + other.difficulty7a7c,
    difficulty8a9c = this.difficulty8a9c + other.difficulty8a9c,
)

/**
 * Adds up all five buckets; for (1,3,3,0,0) the total is 7.
 */
fun SportkletternDifficultyGroups.totalDifficultyGroups() =
    difficulty3a4c + difficulty5a5c + difficulty6a6c + difficulty7a7c + difficulty8a9c

/**
 * Plain grades reuse the enum constant name, so T3 shows as T3, while MINUS and PLUS variants are
 * spelled out with - or +. The when is an expression over the enum, so a new constant stops
 * compilation until it is mapped here; the same holds for the other display functions.
 */
fun BergwandernDifficulty.bergwandernDisplayString(): String {
    return when (this) {
        BergwandernDifficulty.T1 -> this.name
        BergwandernDifficulty.T1_MINUS -> "T1-"
        BergwandernDifficulty.T1_PLUS -> "T1+"
        BergwandernDifficulty.T2 -> this.name
        BergwandernDifficulty.T2_MINUS -> "T2-"
        BergwandernDifficulty.T2_PLUS -> "T2+"
        BergwandernDifficulty.T3 -> this.name
        BergwandernDifficulty.T3_MINUS -> "T3-"
        BergwandernDifficulty.T3_PLUS -> "T3+"
        BergwandernDifficulty.T4 -> this.name
        BergwandernDifficulty.T4_MINUS -> "T4-"
        BergwandernDifficulty.T4_PLUS -> "T4+"
        BergwandernDifficulty.T5 -> this.name
        BergwandernDifficulty.T5_MINUS -> "T5-"
        BergwandernDifficulty.T5_PLUS -> "T5+"
        BergwandernDifficulty.T6 -> this.name
        BergwandernDifficulty.T6_MINUS -> "T6-"
        BergwandernDifficulty.T6_PLUS -> "T6+"
    }
}

/**
 * Base letters come from localized string resources, and the - or + suffix is appended unchanged,
 * so WS_PLUS renders as the translated WS text followed by +. L, AS and EX have no signed variants
 * in this mapping.
 */
@Composable
fun HochtourenDifficulty.hochtourenDisplayString(): String {
    return when (this) {
        HochtourenDifficulty.L -> stringResource(R.string.discipline_difficulty_hochtour_l)
        HochtourenDifficulty.WS_MINUS -> stringResource(R.string.discipline_difficulty_hochtour_ws) + "-"
        HochtourenDifficulty.WS -> stringResource(R.string.discipline_difficulty_hochtour_ws)
        HochtourenDifficulty.WS_PLUS -> stringResource(R.string.discipline_difficulty_hochtour_ws) + "+"
        HochtourenDifficulty.ZS_MINUS -> stringResource(R.string.discipline_difficulty_hochtour_zs) + "-"
        HochtourenDifficulty.ZS -> stringResource(R.string.discipline_difficulty_hochtour_zs)
        HochtourenDifficulty.ZS_PLUS -> stringResource(R.string.discipline_difficulty_hochtour_zs) + "+"
        HochtourenDifficulty.S_MINUS -> stringResource(R.string.discipline_difficulty_hochtour_s) + "-"
        HochtourenDifficulty.S -> stringResource(R.string.discipline_difficulty_hochtour_s)
        HochtourenDifficulty.S_PLUS -> stringResource(R.string.discipline_difficulty_hochtour_s) + "+"
        HochtourenDifficulty.SS_MINUS -> stringResource(R.string.discipline_difficulty_hochtour_ss) + "-"
        HochtourenDifficulty.SS -> stringResource(R.string.discipline_difficulty_hochtour_ss)
        HochtourenDifficulty.SS_PLUS -> stringResource(R.string.discipline_difficulty_hochtour_ss) + "+"
        HochtourenDifficulty.AS -> stringResource(R.string.discipline_difficulty_hochtour_as)
        HochtourenDifficulty.EX -> stringResource(R.string.discipline_difficulty_hochtour_ex)
    }
}

@Composable
fun KletternDifficulty.kletternDisplayString(): String {
    // Any major other than -1 prints as major, then minor, then a trailing + for PLUS; for
    // example, 6, a and PLUS give 6a+.
    return if (this.major == -1) {
        stringResource(R.string.discipline_difficulty_climbing_nr)
    } else {
        when (this.correction) {
            KletternCorrection.NONE -> "${this.major}${this.minor}"
            KletternCorrection.PLUS -> "${this.major}${this.minor}+"
        }
    }
}

/**
 * Uses the same scheme as bergwandernDisplayString with the WT prefix: plain grades show the enum
 * name, and signed ones append - or +.
 */
fun SchneeschuhtourenDifficulty.schneeschuhtourenDisplayString(): String {
    return when (this) {
        SchneeschuhtourenDifficulty.WT1 -> this.name
        SchneeschuhtourenDifficulty.WT1_MINUS -> "WT1-"
        SchneeschuhtourenDifficulty.WT1_PLUS -> "WT1+"
        SchneeschuhtourenDifficulty.WT2 -> this.name
        SchneeschuhtourenDifficulty.WT2_MINUS -> "WT2-"
        SchneeschuhtourenDifficulty.WT2_PLUS -> "WT2+"
        SchneeschuhtourenDifficulty.WT3 -> this.name
        SchneeschuhtourenDifficulty.WT3_MINUS -> "WT3-"
        SchneeschuhtourenDifficulty.WT3_PLUS -> "WT3+"
        SchneeschuhtourenDifficulty.WT4 -> this.name
        SchneeschuhtourenDifficulty.WT4_MINUS -> "WT4-"
        SchneeschuhtourenDifficulty.WT4_PLUS -> "WT4+"
        SchneeschuhtourenDifficulty.WT5 -> this.name
        SchneeschuhtourenDifficulty.WT5_MINUS -> "WT5-"
        SchneeschuhtourenDifficulty.WT5_PLUS -> "WT5+"
        SchneeschuhtourenDifficulty.WT6 -> this.name
        SchneeschuhtourenDifficulty.WT6_MINUS -> "WT6-"
        SchneeschuhtourenDifficulty.WT6_PLUS -> "WT6+"
    }
}

/**
 * Reads the telnelia string resources rather than the hochtour ones, and unlike
 * hochtourenDisplayString it also covers L_PLUS, AS_MINUS and AS_PLUS.
 */
@Composable
fun SkitourenDifficulty.skitourenDisplayString(): String {
    return when (this) {
        SkitourenDifficulty.L -> stringResource(R.string.discipline_difficulty_telnelia_l)
        SkitourenDifficulty.L_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_l) + "+"
        SkitourenDifficulty.WS_MINUS -> stringResource(R.string.discipline_difficulty_telnelia_ws) + "-"
        SkitourenDifficulty.WS -> stringResource(R.string.discipline_difficulty_telnelia_ws)
        SkitourenDifficulty.WS_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_ws) + "+"
        SkitourenDifficulty.ZS_MINUS -> stringResource(R.string.discipline_difficulty_telnelia_zs) + "-"
        SkitourenDifficulty.ZS -> stringResource(R.string.discipline_difficulty_telnelia_zs)
        SkitourenDifficulty.ZS_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_zs) + "+"
        SkitourenDifficulty.S_MINUS -> stringResource(R.string.discipline_difficulty_telnelia_s) + "-"
        SkitourenDifficulty.S -> stringResource(R.string.discipline_difficulty_telnelia_s)
        SkitourenDifficulty.S_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_s) + "+"
        SkitourenDifficulty.SS_MINUS -> stringResource(R.string.discipline_difficulty_telnelia_ss) + "-"
        SkitourenDifficulty.SS -> stringResource(R.string.discipline_difficulty_telnelia_ss)
        SkitourenDifficulty.SS_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_ss) + "+"
        SkitourenDifficulty.AS_MINUS -> stringResource(R.string.discipline_difficulty_telnelia_as) + "-"
        SkitourenDifficulty.AS -> stringResource(R.string.discipline_difficulty_telnelia_as)
        SkitourenDifficulty.AS_PLUS -> stringResource(R.string.discipline_difficulty_telnelia_as) + "+"
        SkitourenDifficulty.EX -> stringResource(R.string.discipline_difficulty_telnelia_ex)
    }
}

/**
 * K grades follow the same name-or-suffix scheme and read no resources, so this function works
 * outside composition.
 */
fun ViaFerrataDifficulty.viaFerrataDisplayString(): String {
    return when (this) {
        ViaFerrataDifficulty.K1 -> this.name
        ViaFerrataDifficulty.K1_MINUS -> "K1-"
        ViaFerrataDifficulty.K1_PLUS -> "K1+"
        ViaFerrataDifficulty.K2 -> this.name
        ViaFerrataDifficulty.K2_MINUS -> "K2-"
        ViaFerrataDifficulty.K2_PLUS -> "K2+"
        ViaFerrataDifficulty.K3 -> this.name
        ViaFerrataDifficulty.K3_MINUS -> "K3-"
        ViaFerrataDifficulty.K3_PLUS -> "K3+"
        ViaFerrataDifficulty.K4 -> this.name
        ViaFerrataDifficulty.K4_MINUS -> "K4-"
        ViaFerrataDifficulty.K4_PLUS -> "K4+"
        ViaFerrataDifficulty.K5 -> this.name
        ViaFerrataDifficulty.K5_MINUS -> "K5-"
        ViaFerrataDifficulty.K5_PLUS -> "K5+"
        ViaFerrataDifficulty.K6 -> this.name
        ViaFerrataDifficulty.K6_MINUS -> "K6-"
        ViaFerrataDifficulty.K6_PLUS -> "K6+"
    }
}
