/*
 * Extension functions that, for a given Discipline, pick the matching per-discipline field of a
 * Destination or Hut: languages, minimum and maximum difficulty, thumbnail blur hash and URL, and
 * route count. They also map a DestinationType to a drawable resource id. Each discipline-keyed
 * function is a when over Discipline with one branch per constant, because the records keep a
 * separate set of columns for every discipline. Both difficulty-range functions follow one rule:
 * show a range only when both ends are present, and collapse it to a single label when the ends
 * are equal. disciplinesWithDifficulty applies the same both-ends test, so every discipline it
 * returns gives a non-null result from destinationDifficultyRange.
 */
package app.discipline

import androidx.compose.runtime.Composable
import ch.sac.shared.database.BergwandernDifficulty
import ch.sac.shared.database.Destination
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.HochtourenDifficulty
import ch.sac.shared.database.Hut
import ch.sac.shared.database.KletternDifficulty
import ch.sac.shared.database.Language
import ch.sac.shared.database.SchneeschuhtourenDifficulty
import ch.sac.shared.database.SkitourenDifficulty
import ch.sac.shared.database.ViaFerrataDifficulty
import ch.sac_cas.R

/**
 * The five summer disciplines read availableLanguagesSummer and the two winter ones read
 * availableLanguagesWinter. With no else branch, a new Discipline constant stops this from
 * compiling until it is given one of the two lists.
 */
fun Destination.availableLanguages(discipline: Discipline): List<Language> = when (discipline) {
        Discipline.BERGWANDERN, Discipline.HOCHTOUREN,
        Discipline.ALPINKLETTERN, Discipline.SPORTKLETTERN,
        Discipline.VIA_FERRATA,
            -> availableLanguagesSummer
    Discipline.SKITOUREN, Discipline.SCHNEESCHUHTOUREN -> availableLanguagesWinter
}

@Composable
fun Destination.destinationDifficultyRange(discipline: Discipline): String? = when (discipline) {
    // Every branch follows the same three cases. If either end is null, the result is null. If the
    // ends are equal, the result is one label. Otherwise both labels are joined with a spaced
    // hyphen, so labels A and B give "A - B". Because equality is checked first, the same grade
    // never prints as "A - A".
    Discipline.BERGWANDERN -> {
        val difficultyMin: BergwandernDifficulty? = this.difficultyBergwandernMin
        val difficultyMax: BergwandernDifficulty? = this.difficultyBergwandernMax
        // Both ends are tested before any comparison, so a half-filled range is dropped entirely
        // rather than shown open-ended.
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.bergwandernDisplayString()
            } else {
                "${difficultyMin.bergwandernDisplayString()} - ${difficultyMax.bergwandernDisplayString()}"
            }
        } else null
    }

    Discipline.HOCHTOUREN -> {
        val difficultyMin: HochtourenDifficulty? = this.difficultyHochtourenMin
        val difficultyMax: HochtourenDifficulty? = this.difficultyHochtourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.hochtourenDisplayString()
            } else {
                "${difficultyMin.hochtourenDisplayString()} - ${difficultyMax.hochtourenDisplayString()}"
            }
        } else null
    }

    // Alpine and sport climbing share KletternDifficulty and kletternDisplayString but read
    // separate min and max fields, so the two disciplines can show different ranges for one
    // destination.
    Discipline.ALPINKLETTERN -> {
        val difficultyMin: KletternDifficulty? = this.difficultyAlpinkletternMin
        val difficultyMax: KletternDifficulty? = this.difficultyAlpinkletternMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.kletternDisplayString()
            } else {
                "${difficultyMin.kletternDisplayString()} - ${difficultyMax.kletternDisplayString()}"
            }
        } else null
    }


    // Only the source fields differ from the ALPINKLETTERN branch; the formatting must stay
    // identical so both climbing types print ranges the same way.
    Discipline.SPORTKLETTERN -> {
        val difficultyMin: KletternDifficulty? = this.difficultySportkletternMin
        val difficultyMax: KletternDifficulty? = this.difficultySportkletternMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.kletternDisplayString()
            } else {
                "${difficultyMin.kletternDisplayString()} - ${difficultyMax.kletternDisplayString()}"
            }
        } else null
    }

    Discipline.VIA_FERRATA -> {
        val difficultyMin: ViaFerrataDifficulty? = this.difficultyViaFerrataMin
        val difficultyMax: ViaFerrataDifficulty? = this.difficultyViaFerrataMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.viaFerrataDisplayString()
            } else {
                "${difficultyMin.viaFerrataDisplayString()} - ${difficultyMax.viaFerrataDisplayString()}"
            }
        } else null
    }

    // The winter branches use their own difficulty types and display functions but keep the same
    // null, equal and joined cases as the summer ones.
    Discipline.SKITOUREN -> {
        val difficultyMin: SkitourenDifficulty? = this.difficultySkitourenMin
        val difficultyMax: SkitourenDifficulty? = this.difficultySkitourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.skitourenDisplayString()
            } else {
                "${difficultyMin.skitourenDisplayString()} - ${difficultyMax.skitourenDisplayString()}"
            }
        } else null
    }

    Discipline.SCHNEESCHUHTOUREN -> {
        val difficultyMin: SchneeschuhtourenDifficulty? = this.difficultySchneeschuhtourenMin
        val difficultyMax: SchneeschuhtourenDifficulty? = this.difficultySchneeschuhtourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.schneeschuhtourenDisplayString()
            } else {
                "${difficultyMin.schneeschuhtourenDisplayString()} - ${difficultyMax.schneeschuhtourenDisplayString()}"
            }
        } else null
    }
}

/**
 * Same three-case logic as destinationDifficultyRange, but it reads the difficulty fields of a
 * Hut. The two functions are parallel copies, so a change to the range format in one must be
 * repeated in the other to keep destinations and huts consistent.
 */
@Composable
fun Hut.hutDifficultyRange(discipline: Discipline): String? = when (discipline) {
    Discipline.BERGWANDERN -> {
        val difficultyMin: BergwandernDifficulty? = this.difficultyBergwandernMin
        val difficultyMax: BergwandernDifficulty? = this.difficultyBergwandernMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.bergwandernDisplayString()
            } else {
                "${difficultyMin.bergwandernDisplayString()} - ${difficultyMax.bergwandernDisplayString()}"
            }
        } else null
    }

    Discipline.HOCHTOUREN -> {
        val difficultyMin: HochtourenDifficulty? = this.difficultyHochtourenMin
        val difficultyMax: HochtourenDifficulty? = this.difficultyHochtourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.hochtourenDisplayString()
            } else {
                "${difficultyMin.hochtourenDisplayString()} - ${difficultyMax.hochtourenDisplayString()}"
            }
        } else null
    }

    // As in the destination version, ALPINKLETTERN and SPORTKLETTERN format with the same
    // kletternDisplayString but take their ends from different Hut fields.
    Discipline.ALPINKLETTERN -> {
        val difficultyMin: KletternDifficulty? = this.difficultyAlpinkletternMin
        val difficultyMax: KletternDifficulty? = this.difficultyAlpinkletternMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.kletternDisplayString()
            } else {
                "${difficultyMin.kletternDisplayString()} - ${difficultyMax.kletternDisplayString()}"
            }
        } else null
    }


    Discipline.SPORTKLETTERN -> {
        val difficultyMin: KletternDifficulty? = this.difficultySportkletternMin
        val difficultyMax: KletternDifficulty? = this.difficultySportkletternMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.kletternDisplayString()
            } else {
                "${difficultyMin.kletternDisplayString()} - ${difficultyMax.kletternDisplayString()}"
            }
        } else null
    }

    Discipline.VIA_FERRATA -> {
        val difficultyMin: ViaFerrataDifficulty? = this.difficultyViaFerrataMin
        val difficultyMax: ViaFerrataDifficulty? = this.difficultyViaFerrataMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.viaFerrataDisplayString()
            } else {
                "${difficultyMin.viaFerrataDisplayString()} - ${difficultyMax.viaFerrataDisplayString()}"
            }
        } else null
    }

    Discipline.SKITOUREN -> {
        val difficultyMin: SkitourenDifficulty? = this.difficultySkitourenMin
        val difficultyMax: SkitourenDifficulty? = this.difficultySkitourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.skitourenDisplayString()
            } else {
                "${difficultyMin.skitourenDisplayString()} - ${difficultyMax.skitourenDisplayString()}"
            }
        } else null
    }

    Discipline.SCHNEESCHUHTOUREN -> {
        val difficultyMin: SchneeschuhtourenDifficulty? = this.difficultySchneeschuhtourenMin
        val difficultyMax: SchneeschuhtourenDifficulty? = this.difficultySchneeschuhtourenMax
        if (difficultyMin != null && difficultyMax != null) {
            if (difficultyMin == difficultyMax) {
                difficultyMin.schneeschuhtourenDisplayString()
            } else {
                "${difficultyMin.schneeschuhtourenDisplayString()} - ${difficultyMax.schneeschuhtourenDisplayString()}"
            }
        } else null
    }
}

/**
 * The list is built in a fixed order rather than sorted: the five disciplines that use the summer
 * languages first, then SKITOUREN and SCHNEESCHUHTOUREN. Callers therefore see that order. A
 * discipline is added only when both its minimum and maximum are set, the same condition under
 * which destinationDifficultyRange returns non-null. A destination with no complete range returns
 * an empty list.
 */
internal fun Destination.disciplinesWithDifficulty(): List<Discipline> {
    val disciplines = mutableListOf<Discipline>()

    // Each check needs both ends; a set minimum with a null maximum, or the reverse, leaves the
    // discipline out.
    if (difficultyBergwandernMin != null && difficultyBergwandernMax != null) {
        disciplines.add(Discipline.BERGWANDERN)
    }
    if (difficultyHochtourenMin != null && difficultyHochtourenMax != null) {
        disciplines.add(Discipline.HOCHTOUREN)
    }
    if (difficultyAlpinkletternMin != null && difficultyAlpinkletternMax != null) {
        disciplines.add(Discipline.ALPINKLETTERN)
    }
    if (difficultySportkletternMin != null && difficultySportkletternMax != null) {
        disciplines.add(Discipline.SPORTKLETTERN)
    }
    if (difficultyViaFerrataMin != null && difficultyViaFerrataMax != null) {
        disciplines.add(Discipline.VIA_FERRATA)
    }
    if (difficultySkitourenMin != null && difficultySkitourenMax != null) {
        disciplines.add(Discipline.SKITOUREN)
    }
    if (difficultySchneeschuhtourenMin != null && difficultySchneeschuhtourenMax != null) {
        disciplines.add(Discipline.SCHNEESCHUHTOUREN)
    }
    return disciplines
}

/**
 * A null discipline short-circuits to null. Otherwise the discipline's own blur-hash column is
 * returned unchanged, and that column may itself be null.
 */
fun Destination.thumbnailBlurHash(discipline: Discipline?): String? = when(discipline) {
    Discipline.BERGWANDERN -> thumbnailBergwandernBlurHash
    Discipline.HOCHTOUREN -> thumbnailHochtourenBlurHash
    Discipline.ALPINKLETTERN -> thumbnailAlpinkletternBlurHash
    Discipline.SPORTKLETTERN -> thumbnailSportkletternBlurHash
    Discipline.VIA_FERRATA -> thumbnailViaFerrataBlurHash
    Discipline.SKITOUREN -> thumbnailSkitourenBlurHash
    Discipline.SCHNEESCHUHTOUREN -> thumbnailSchneeschuhtourenBlurHash
    // Discipline is nullable here, unlike in routeCount and the range functions, so callers
    // without a selected discipline get no thumbnail data instead of a default.
    null -> null
}

/**
 * Mirrors thumbnailBlurHash branch for branch, so a thumbnail URL and its blur hash always come
 * from the same discipline. Both mappings need the same branch when a discipline is added.
 */
fun Destination.thumbnailUrl(discipline: Discipline?): String? = when(discipline) {
    Discipline.BERGWANDERN -> thumbnailBergwandernUrl
    Discipline.HOCHTOUREN -> thumbnailHochtourenUrl
    Discipline.ALPINKLETTERN -> thumbnailAlpinkletternUrl
    Discipline.SPORTKLETTERN -> thumbnailSportkletternUrl
    Discipline.VIA_FERRATA -> thumbnailViaFerrataUrl
    Discipline.SKITOUREN -> thumbnailSkitourenUrl
    Discipline.SCHNEESCHUHTOUREN -> thumbnailSchneeschuhtourenUrl
    null -> null
}

/**
 * DEPARTURE_ARRIVAL and IGNORED share the departure/arrival drawable, so every DestinationType,
 * IGNORED included, resolves to some icon. Each pairing here should match the one in typeIconId,
 * which maps to the small variants of the same drawables.
 */
internal fun DestinationType.largeTypeIconId() = when (this) {
        DestinationType.SUMMIT -> R.drawable.ic_destination_type_summit_large
        DestinationType.ALP -> R.drawable.ic_destination_type_alp_large
        DestinationType.RESTAURANT -> R.drawable.ic_destination_type_catering_large
        DestinationType.TRAVERSE -> R.drawable.ic_destination_type_traverse_large
        DestinationType.CLIMBING_AREA -> R.drawable.ic_destination_type_climbing_area_large
        DestinationType.POI -> R.drawable.ic_destination_type_other_large
        DestinationType.WATERFALL -> R.drawable.ic_destination_type_waterfall_large
        DestinationType.LAKE -> R.drawable.ic_destination_type_lake_large
        DestinationType.HUT -> R.drawable.ic_destination_type_hut_large
        DestinationType.CAVE -> R.drawable.ic_destination_type_cave_large
        DestinationType.BRIDGE -> R.drawable.ic_destination_type_bridge_large
        // Grouping two constants in one branch keeps the when exhaustive without an else, so a new
        // DestinationType constant still breaks compilation until it is mapped.
        DestinationType.DEPARTURE_ARRIVAL,
        DestinationType.IGNORED -> R.drawable.ic_destination_type_departure_arrival_large
    }

/**
 * Returns the stored count of the chosen discipline directly. The result is a non-null Long and
 * discipline is non-null, so callers have no null case to handle here.
 */
fun Destination.routeCount(discipline: Discipline): Long = when(discipline) {
    Discipline.BERGWANDERN -> routeCountBergwandern
    Discipline.HOCHTOUREN -> routeCountHochtouren
    Discipline.ALPINKLETTERN -> routeCountAlpinklettern
    Discipline.SPORTKLETTERN -> routeCountSportklettern
    Discipline.VIA_FERRATA -> routeCountViaFerrata
    Discipline.SKITOUREN -> routeCountSkitouren
    Discipline.SCHNEESCHUHTOUREN -> routeCountSchneeschuhtouren
}

/**
 * Small-icon counterpart of largeTypeIconId, with the same constant-to-drawable pairing and the
 * same shared fallback for DEPARTURE_ARRIVAL and IGNORED. Changes to one mapping should be
 * repeated in the other.
 */
internal fun DestinationType.typeIconId() = when (this) {
    DestinationType.SUMMIT -> R.drawable.ic_destination_type_summit
    DestinationType.ALP -> R.drawable.ic_destination_type_alp
    DestinationType.RESTAURANT -> R.drawable.ic_destination_type_catering
    DestinationType.TRAVERSE -> R.drawable.ic_destination_type_traverse
    DestinationType.CLIMBING_AREA -> R.drawable.ic_destination_type_climbing_area
    DestinationType.POI -> R.drawable.ic_destination_type_other
    DestinationType.WATERFALL -> R.drawable.ic_destination_type_waterfall
    DestinationType.LAKE -> R.drawable.ic_destination_type_lake
    DestinationType.HUT -> R.drawable.ic_destination_type_hut
    DestinationType.CAVE -> R.drawable.ic_destination_type_cave
    DestinationType.BRIDGE -> R.drawable.ic_destination_type_bridge
    DestinationType.DEPARTURE_ARRIVAL,
    DestinationType.IGNORED -> R.drawable.ic_destination_type_departure_arrival
}
