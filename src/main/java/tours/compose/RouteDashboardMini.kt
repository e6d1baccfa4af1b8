package tours.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.destinations.BaseRoute
import app.destinations.HochtourenRoute
import app.destinations.KletternRoute
import app.destinations.Route2
import app.destinations.SchneeschuhtourenRoute2
import app.destinations.SkitourenRoute2
import app.destinations.ViaFerrataRoute2
import app.destinations.BergwandernRoute2
import app.discipline.labelId
import app.discipline.disciplineColor
import app.discipline.disciplineDarkColor
import app.discipline.disciplineIconResId
import app.discipline.disciplineLightColor
import app.navigation.UnitUtil
import app.theme.DashboardTextStyles
import app.theme.DisciplineColorPalette
import app.text3.DisciplineDifficultyText
import ch.sac.shared.database.Discipline

/**
 * Composable function to display a mini dashboard view of a route.
 *
 *
 * The dashboard includes:
 *  * A discipline icon.
 *  * The difficulty of the route for the given discipline.
 *  * Route details depending on the route type.
 */
@Composable
fun RouteDashboardMini(modifier: Modifier = Modifier, route: Route2, darkBackground: Boolean) {
    val discipline = route.discipline
    // The caller's modifier is chained after fillMaxWidth, so it can add padding or constraints
    // but the row always starts out full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the discipline icon.
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(id = discipline.disciplineIconResId()),
            contentDescription = null,
            tint = if (darkBackground) DisciplineColorPalette.onDark else discipline.disciplineColor()
        )
        Spacer(Modifier.width(5.dp))

        // On a dark background both difficulty shades come from the shared on-dark palette instead
        // of the discipline's own colors.
        val darkColor = if (darkBackground) DisciplineColorPalette.onDark else discipline.disciplineDarkColor()
        val lightColor = if (darkBackground) DisciplineColorPalette.onDarkLight else discipline.disciplineLightColor()
        DisciplineDifficultyText(
            route.getDifficultyText(),
            discipline,
            color = darkColor, backgroundColor = lightColor
        )
        // Detail rows use the shared secondary color, not the discipline color, unless the
        // background is dark.
        val iconColor = if (darkBackground) DisciplineColorPalette.onDark else DisciplineColorPalette.secondary
        // weight(1f) gives the details whatever width is left after the icon and difficulty text.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Route types not listed here fall to the empty branch, which leaves the detail column
            // blank while the icon and difficulty still show.
            when (route) {
                is HochtourenRoute -> AscentDescentDashboard(route, iconColor)
                is KletternRoute -> {
                    // Climbing routes share one class, so the flag alone decides between the
                    // alpine and the sport layout.
                    if (route.isAlpinklettern) AlpinkletternDashboard(route, iconColor)
                    else SportkletternDashboard(route, iconColor)
                }

                is SchneeschuhtourenRoute2 -> AscentDescentDashboard(route, iconColor)
                is SkitourenRoute2 -> SkitourenDashboard(route, iconColor)
                is ViaFerrataRoute2 -> ViaFerrataDashboard(route, iconColor)
                is BergwandernRoute2 -> AscentDescentDashboard(route, iconColor)
                else -> {}
            }
        }
    }
}

/**
 * Composable function to display a dashboard for alpine climbing routes.
 *
 *
 * The dashboard includes:
 *  * Number of pitches, duration, and climbing wall height (if available).
 *  * Rock type.
 *
 * @param route The climbing route containing the data to display.
 * @param color The color to use for displaying text elements.
 */
@Composable
fun AlpinkletternDashboard(route: KletternRoute, color: Color) {
    // The localized label holds a {NUM_PITCHES} placeholder, so 6 pitches fills it with "6". A
    // null pitch count gives null and drops out of the list.
    val pitches = route.pitches?.let { pitches ->
        stringResource(ch.sac_cas.R.string.label_route_klettern_rope_length).replace("{NUM_PITCHES}", pitches.toString())
    }
    val duration = UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax)
    val climbWallHeight = route.heightClimbingWall
    // Any of the three values may be null and is then dropped. Three values join as "a / b / c",
    // and the row is skipped only when all are null.
    val listIterator = listOfNotNull(pitches, duration, climbWallHeight)
    if (!listIterator.isEmpty())
        IconWithText(
            iconRes = ch.sac_cas.R.drawable.ic_arrow_to_top,
            text = listIterator.joinToString(" / "),
            color = color,
            style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
        )

    // The rock type row is always drawn, unlike the optional row above it.
    IconWithText(
        iconRes = ch.sac_cas.R.drawable.ic_climbing_rock_type,
        text = stringResource(route.rockType.labelId()),
        color = color,
        style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
    )
}

/**
 * Composable function to display a dashboard for activities with ascent and descent information.
 *
 *
 * The dashboard includes:
 *  * Ascent duration and altitude gain (if available).
 *  * Descent duration and altitude loss (if available).
 *
 * @param baseRoute The route containing ascent and descent data.
 * @param color The color to use for displaying text elements.
 */
@Composable
fun AscentDescentDashboard(baseRoute: BaseRoute, color: Color) {
    // ascent
    val ascentDuration = UnitUtil.formatDurationRange(baseRoute.ascentMinutesMin, baseRoute.ascentMinutesMax)
    // The same formatter handles gain and loss, so the descent row gets the same treatment. Either
    // value may be null; if both are, the row is not drawn. joinToString() uses its default ", "
    // separator.
    val altitudeGain = UnitUtil.formatElevationGain(baseRoute.ascentMeters)
    listOfNotNull(ascentDuration, altitudeGain)
        .takeIf { !it.isEmpty() }
        ?.let {
            IconWithText(
                iconRes = ch.sac_cas.R.drawable.ic_arrow_top_right,
                text = it.joinToString(),
                color = color,
                style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
            )
        }

    // descent
    val descentDuration = UnitUtil.formatDurationRange(baseRoute.descentMinutesMin, baseRoute.descentMinutesMax)
    val altitudeLoss = UnitUtil.formatElevationGain(baseRoute.descentMeters)
    listOfNotNull(descentDuration, altitudeLoss)
        .takeIf { !it.isEmpty() }
        ?.let {
            IconWithText(
                iconRes = ch.sac_cas.R.drawable.ic_arrow_bottom_right,
                text = it.joinToString(),
                color = color,
                style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
            )
        }
}

/**
 * Helper function to display icon and text within the dashboard.
 *
 * @param iconRes The resource ID of the icon to display.
 * @param text The text to display alongside the icon.
 * @param color The color to use for both icon and text.
 */
@Composable
fun IconWithText(
    iconRes: Int,
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    style: TextStyle = DashboardTextStyles.defaultTextStyle()
) {
    // Wrapping the plain string lets both overloads share one layout.
    IconWithText(
        iconRes,
        buildAnnotatedString { append(text) },
        color,
        modifier,
        style
    )
}

/**
 * Helper composable function to display an icon and text in a row.
 *
 * @param iconRes The resource ID of the icon to display.
 * @param text The text to display, styled according to [style].
 * @param color The color to apply to both the icon and text.
 * @param style The text style to use (defaults to [DashboardTextStyles.defaultTextStyle]).
 */
@Composable
fun IconWithText(
    iconRes: Int,
    text: AnnotatedString,
    color: Color,
    modifier: Modifier = Modifier,
    style: TextStyle = DashboardTextStyles.defaultTextStyle()
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier.size(14.dp),
            tint = color
        )
        // The 15 dp start padding sets the gap after the 14 dp icon, so texts line up across rows.
        Text(
            modifier = Modifier.padding(start = 15.dp),
            text = text,
            color = color,
            style = style
        )
    }
}

/**
 * Composable function to display a dashboard for ski tours.
 *
 *
 * The dashboard includes:
 *  * Ascent duration and altitude gain (if available).
 *  * Descent altitude loss (if available).
 *
 * @param route The ski tour route containing the data to display.
 * @param color The color to use for displaying text elements.
 */
@Composable
fun SkitourenDashboard(route: SkitourenRoute2, color: Color) {
    val ascentDuration = UnitUtil.formatDurationRange(route.ascentMinutesMin, route.ascentMinutesMax)
    val altitudeGain = UnitUtil.formatElevationGain(route.ascentMeters)
    listOfNotNull(ascentDuration, altitudeGain)
        .takeIf { !it.isEmpty() }
        ?.let {
            IconWithText(
                iconRes = ch.sac_cas.R.drawable.ic_arrow_top_right,
                text = it.joinToString(),
                color = color,
                style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
            )
        }
    // Ski tours show only the altitude loss on descent, with no duration, so the row appears only
    // when that value is non-null.
    val altitudeLoss = UnitUtil.formatElevationGain(route.descentMeters)
    listOfNotNull(altitudeLoss)
        .takeIf { !it.isEmpty() }
        ?.let {
            IconWithText(
                iconRes = ch.sac_cas.R.drawable.ic_arrow_bottom_right,
                text = it.joinToString(),
                color = color,
                style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
            )
        }
}

/**
 * Composable function to display a dashboard for sport climbing routes.
 *
 *
 * The dashboard includes:
 *  * Climbing wall height (if available).
 *  * Rock type.
 *
 * @param route The climbing route containing the data to display.
 * @param color The color to use for displaying text elements.
 */
@Composable
fun SportkletternDashboard(route: KletternRoute, color: Color) {
    // The wall height is shown as stored, without any unit formatting, and the row is omitted when
    // it is null.
    route.heightClimbingWall?.let { wallHeight ->
        IconWithText(
            iconRes = ch.sac_cas.R.drawable.ic_arrow_to_top,
            text = wallHeight,
            color = color,
            style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
        )
    }

    IconWithText(
        iconRes = ch.sac_cas.R.drawable.ic_climbing_rock_type,
        text = stringResource(route.rockType.labelId()),
        color = color,
        style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
    )
}

/**
 * Composable function to display a dashboard for via ferrata activities.
 *
 *
 * The dashboard includes:
 *  * Duration and altitude gain (if available).
 *
 * @param route The via ferrata route containing the data to display.
 * @param color The color to use for displaying text elements.
 */
@Composable
fun ViaFerrataDashboard(route: ViaFerrataRoute2, color: Color) {
    // Via ferrata has one overall duration instead of ascent and descent times, so everything fits
    // on a single row.
    val duration = UnitUtil.formatDurationRange(route.durationMinutesMin, route.durationMinutesMax)
    val altitudeGain = UnitUtil.formatElevationGain(route.altitudeGain)
    listOfNotNull(duration, altitudeGain)
        .takeIf { !it.isEmpty() }
        ?.let {
            IconWithText(
                iconRes = ch.sac_cas.R.drawable.ic_arrow_to_top,
                text = it.joinToString(),
                color = color,
                style = DashboardTextStyles.textStyleFor(DashboardTextStyles.defaultStyleKey())
            )
        }
}
