/*
 * Builds and shows the summary dashboard for one tour route, picking the entry builder that
 * matches the route's discipline and that discipline's optional details section. Each builder
 * joins only the non-null formatted values into a display string per entry, so a missing duration,
 * elevation or height is left out rather than shown as empty. RouteDashboard adds an
 * available-languages entry after the discipline entries and hands ExpandableDashboard a content
 * lambda that shows a difficulty string. Every function here is composable because the labels are
 * looked up with stringResource.
 */
package tours.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dashboard.DashboardEntry
import app.dashboard.ExpandableDashboard
import app.destinations.AscentDescentRoute
import app.destinations.BaseRoute
import app.destinations.HochtourenRoute
import app.destinations.KletternRoute
import app.destinations.Route2
import app.destinations.SchneeschuhtourenRoute2
import app.destinations.SkitourenRoute2
import app.destinations.ViaFerrataRoute2
import app.discipline.labelId
import app.discipline.kletternDisplayString
import app.navigation.UnitUtil
import app.text3.DisciplineDifficultyText
import ch.sac.feature.tours.route.data.RouteDetails
import ch.sac.feature.tours.route.data.discipline.AlpinkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.SchneeschuhRouteDetails
import ch.sac.feature.tours.route.data.discipline.SportkletternRouteDetails
import ch.sac.feature.tours.route.data.discipline.ViaFerrataRouteDetails
import ch.sac_cas.R

/**
 * The languages entry is always added last, after whatever getRouteDashboardEntries returns, even
 * when that list is empty.
 */
@Composable
fun RouteDashboard(
    modifier: Modifier = Modifier,
    route: Route2,
    routeDetails: RouteDetails
) {
    // joinToString uses the default ", " separator, so languages ["de", "fr"] give "de, fr"; an
    // empty list still creates the entry, with an empty string.
    val languagesEntry = DashboardEntry(
        R.drawable.ic_language,
        R.string.dashboard_title_available_languages,
        route.availableLanguages.joinToString()
    )

    ExpandableDashboard(
        modifier = modifier,
        entries = getRouteDashboardEntries(
            route = route,
            details = routeDetails
        ) + languagesEntry
    ) {
        // The difficulty string is built from the route type first and, where present, the
        // matching details section.
        val difficultyText = when (route) {
            is KletternRoute -> {
                val alpinKlettern = routeDetails.alpinKlettern
                // This falls back to the plain difficulty text for sport climbing and for alpine
                // routes whose alpinKlettern details are null.
                if (route.isAlpinklettern && alpinKlettern != null) {
                    // Alpine climbing appends the obligatory difficulty in brackets
                    var kletternDifficulty = alpinKlettern.difficulty.kletternDisplayString()
                    val obligatoryDifficulty = alpinKlettern.obligatoryDifficulty
                    if (obligatoryDifficulty != null) {
                        // If the two display strings were "X" and "Y", the result is "X (Y)".
                        kletternDifficulty += " (${obligatoryDifficulty.kletternDisplayString()})"
                    }
                    kletternDifficulty
                } else {
                    route.getDifficultyText()
                }
            }
            is HochtourenRoute -> {
                var hochtourenDifficulty = route.getDifficultyText()
                // The Hochtouren details and their climbing difficulty are both optional, so with
                // either missing only the route's own text is shown; with "A" and "B" it reads "A,
                // B".
                val climbingDifficulty = routeDetails.hochtouren?.climbingDifficulty
                if (climbingDifficulty != null) {
                    hochtourenDifficulty += ", ${climbingDifficulty.kletternDisplayString()}"
                }
                hochtourenDifficulty
            }
            else -> route.getDifficultyText()
        }

        DisciplineDifficultyText(
            difficultyText = difficultyText,
            discipline = route.discipline
        )
    }
}

/**
 * Returns two or three entries: pitches/duration/wall height, exposition/rock type, and entry
 * height only when details and their altitude are both non-null.
 */
@Composable
fun getAlpinkletternDashboardEntries(
    route: KletternRoute,
    details: AlpinkletternRouteDetails?,
): List<DashboardEntry> {
    // Only the non-null parts are joined with " / ". The pitch count is converted with toInt, so
    // 6.0 gives "6" and a fractional value is cut down, as in 6.7 becoming "6". If every part is
    // null the entry text is empty.
    val pitchAndHeightDifference = listOfNotNull(
        route.pitches?.let {
            stringResource(R.string.label_route_klettern_rope_length)
                .replace("{NUM_PITCHES}", it.toInt().toString())
        },
        UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax),
        route.heightClimbingWall
    ).joinToString(" / ")

    // Both parts are non-null Strings, so listOfNotNull keeps both and the joined text always has
    // the " / " separator.
    val expositionAndRockType = listOfNotNull(
        route.expositions.joinToString(),
        stringResource(route.rockType.labelId())
    ).joinToString(" / ")

    return listOfNotNull(
        DashboardEntry(
            R.drawable.ic_arrow_to_top,
            R.string.dashboard_title_pitches_and_height_difference,
            pitchAndHeightDifference
        ),
        DashboardEntry(
            R.drawable.ic_compass,
            R.string.dashboard_title_exposition_and_rocktype,
            expositionAndRockType
        ),
        details?.altitude?.let { altitude ->
            DashboardEntry(
                R.drawable.ic_pin_outline,
                R.string.dashboard_title_entry_height,
                stringResource(R.string.label_destination_altitude).replace("{HEIGHT}", altitude.toString())
            )
        }
    )
}

/**
 * Always returns exactly two entries, ascent then descent, each joining its duration range and
 * elevation with ", " and dropping whichever part is null.
 */
@Composable
fun getAscentDescentDashboardEntries(route: BaseRoute): List<DashboardEntry> {
    val ascentText = listOfNotNull(
        UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax),
        UnitUtil.formatElevationGain(route.ascentMeters),
    ).joinToString(", ")

    val descentText = listOfNotNull(
        UnitUtil.formatDurationRange(route.descentMinutesMin, route.descentMinutesMax),
        UnitUtil.formatElevationGain(route.descentMeters),
    ).joinToString(", ")

    return listOf(
        DashboardEntry(R.drawable.ic_arrow_top_right, R.string.dashboard_title_ascent, ascentText),
        DashboardEntry(R.drawable.ic_arrow_bottom_right, R.string.dashboard_title_descent, descentText)
    )
}

/**
 * AscentDescentRoute and HochtourenRoute share one builder; climbing routes pick the alpine or
 * sport builder from isAlpinklettern and pass the matching details section, which may be null. Any
 * other route type gets no entries, so only the languages entry remains.
 */
@Composable
fun getRouteDashboardEntries(
    route: Route2,
    details: RouteDetails
): List<DashboardEntry> {
    return when (route) {
        is AscentDescentRoute -> getAscentDescentDashboardEntries(route)
        is HochtourenRoute -> getAscentDescentDashboardEntries(route)
        is KletternRoute -> if (route.isAlpinklettern) {
            // The alpine builder reads its altitude from these details, and a null details section
            // just leaves out that entry.
            getAlpinkletternDashboardEntries(route, details.alpinKlettern)
        } else {
            getSportkletternDashboardEntries(route, details.sportKlettern)
        }
        is ViaFerrataRoute2 -> getViaFerrataDashboardEntries(route, details.viaFerrata)
        is SkitourenRoute2 -> getSkitourenDashboardEntries(route)
        is SchneeschuhtourenRoute2 -> getSchneeschuhtourenDashboardEntries(route, details.schneeschuhtouren)
        else -> emptyList()
    }
}

/**
 * Returns ascent, descent and exposition entries, and a fourth distance entry only when the
 * details and their distance exist; a distance of 2.5 is passed on as 2500.0.
 */
@Composable
fun getSchneeschuhtourenDashboardEntries(
    route: SchneeschuhtourenRoute2,
    details: SchneeschuhRouteDetails?
): List<DashboardEntry> {
    val ascentText = listOfNotNull(
        UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax),
        UnitUtil.formatElevationGain(route.ascentMeters),
    ).joinToString(", ")

    val descentText = listOfNotNull(
        UnitUtil.formatDurationRange(route.descentMinutesMin, route.descentMinutesMax),
        UnitUtil.formatElevationGain(route.descentMeters),
    ).joinToString(", ")

    return listOfNotNull(
        DashboardEntry(R.drawable.ic_arrow_top_right, R.string.dashboard_title_ascent, ascentText),
        DashboardEntry(R.drawable.ic_arrow_bottom_right, R.string.dashboard_title_descent, descentText),
        route.expositions.joinToString().let {
            // Wrapping in let always yields a non-null entry, so exposition is shown even when the
            // list is empty.
            DashboardEntry(R.drawable.ic_compass, R.string.dashboard_title_exposition, it)
        },
        details?.distance?.let {
            // Distance is given in kilometres, the formatter expects metres
            DashboardEntry(
                R.drawable.ic_dashboard_distance,
                R.string.dashboard_title_distance,
                UnitUtil.getFormattedDistance(it * 1000.0)
            )
        }
    )
}

/**
 * Ski tours put elevation before the duration range in the ascent text, in reverse of the other
 * builders.
 */
@Composable
fun getSkitourenDashboardEntries(route: SkitourenRoute2): List<DashboardEntry> {
    val ascent = listOfNotNull(
        UnitUtil.formatElevationGain(route.ascentMeters),
        UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax)
    ).joinToString(", ")

    // The descent here has elevation only, and no duration.
    val descentText = UnitUtil.formatElevationGain(route.descentMeters)

    return listOfNotNull(
        DashboardEntry(R.drawable.ic_arrow_top_right, R.string.dashboard_title_ascent, ascent),
        descentText?.let {
             // The lambda's it and descentText are the same non-null value; when
             // formatElevationGain returns null the whole descent entry is omitted.
             DashboardEntry(R.drawable.ic_arrow_bottom_right, R.string.dashboard_title_descent_ski, descentText)
        },
        route.expositions.joinToString().let {
            DashboardEntry(R.drawable.ic_compass, R.string.dashboard_title_exposition, it)
        }
    )
}

/**
 * Entry order differs from the alpine builder: optional entry height comes first, then wall
 * height, then exposition and rock type.
 */
@Composable
fun getSportkletternDashboardEntries(
    route: KletternRoute,
    details: SportkletternRouteDetails?,
): List<DashboardEntry> {
    val exposition = route.expositions.joinToString()
    val rockType =  stringResource(route.rockType.labelId())

    // Both values are non-null, so the text is always "exposition / rock type", even when the
    // exposition part is empty.
    val expositionAndRockType = listOfNotNull(exposition, rockType).joinToString(" / ")

    return listOfNotNull(
                details?.altitude?.let { altitude ->
                DashboardEntry(
                    R.drawable.ic_pin_outline,
                    R.string.dashboard_title_entry_height,
                    stringResource(R.string.label_destination_altitude).replace("{HEIGHT}", "$altitude")
                )
            },
            DashboardEntry(
                R.drawable.ic_arrow_to_top,
                R.string.dashboard_title_wallheight,
                route.heightClimbingWall
            ),
            DashboardEntry(
                R.drawable.ic_compass,
                R.string.dashboard_title_exposition_and_rocktype,
                expositionAndRockType
            )
        )
}

/**
 * Always returns the ascent entry; the four rating entries appear together only when details is
 * non-null, and none of them appear otherwise.
 */
@Composable
fun getViaFerrataDashboardEntries(route: ViaFerrataRoute2, details: ViaFerrataRouteDetails?): List<DashboardEntry> {
    // Duration range and altitude gain are joined with ", ", skipping any null part.
    val text = listOfNotNull(
        UnitUtil.formatDurationRange(route.durationMinutesMin, route.durationMinutesMax),
        UnitUtil.formatElevationGain(route.altitudeGain)
    ).joinToString(", ")

    // Ratings are shown on a scale of four
    return listOfNotNull(
        DashboardEntry(R.drawable.ic_arrow_to_top, R.string.dashboard_title_ascent, text),
        details?.let {
            // Each rating is shown over four, so a mountainExperience of 3 reads "3/4".
            DashboardEntry(
                R.drawable.ic_dashboard_mountain_experience,
                R.string.route_via_ferrata_mountain_experience,
                "${it.mountainExperience}/4"
            )
        },
        details?.let {
            DashboardEntry(
                R.drawable.ic_dashboard_power,
                R.string.route_via_ferrata_strength,
                "${it.power}/4"
            )
        },
        details?.let {
            DashboardEntry(
                R.drawable.ic_dashboard_endurance,
                R.string.route_via_ferrata_endurance,
                "${it.endurance}/4"
            )
        },
        details?.let {
            DashboardEntry(
                R.drawable.ic_dashboard_psyche,
                R.string.route_via_ferrata_mental_fitness,
                "${it.psyche}/4"
            )
        }
    )
}
