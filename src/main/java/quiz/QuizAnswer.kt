package quiz

import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * Distance is in metres: 15000 matches the 15 km limit, and equality still counts.
 */
data class QuizAnswer(
    val entry: QuizEntry,
    val guess: Coord,
    val distance: Float,
) {
    // A guess counts as close enough within 15 km of the entry
    val isWithinTolerance: Boolean get() = distance <= 15000.0
}
