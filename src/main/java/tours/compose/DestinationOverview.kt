/*
 * Renders a destination summary as a vertical list: a header with the destination type icon,
 * altitude and localized name, followed by one tappable row per discipline that has a difficulty
 * range for this destination. DestinationOverview chooses which disciplines to show, gathers each
 * one's thumbnail, blur hash, difficulty and route count, and passes them to
 * DestinationOverviewDiscipline. That function lays out a single row and reports taps through the
 * callback, which is bound to that row's discipline.
 */
package tours.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import app.discipline.destinationDifficultyRange
import app.discipline.localized
import app.discipline.routeCount
import app.discipline.thumbnailBlurHash
import app.discipline.thumbnailUrl
import app.discipline.typeIconId
import app.image.RemoteImage
import app.text3.DisciplineDifficultyText
import app.theme.detailTextStyle
import app.theme.dividerColor
import app.theme.emphasized
import app.theme.titleTextStyle

/**
 * Composable which enumerates all possible disciplines and displays
 * their respective difficulties for a given destination. Clicking
 * on an entry will call [onDestinationDisciplineClicked] with
 * the respective discipline.
 * The parameter [disciplines] may be used to provide a custom discipline
 * configuration for this composable.
 */
@Composable
fun DestinationOverview(
    destination: Destination,
    disciplines: Set<Discipline>? = null,
    onDestinationDisciplineClicked: (Discipline) -> Unit
) {
    // Only the top edge is padded here; the header and name pad themselves horizontally, while the
    // discipline rows below add their own padding.
    Column(
        modifier = Modifier.padding(top = 20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The header row holds the destination type icon and the altitude, with the altitude
        // placed inside the string resource's {HEIGHT} placeholder.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Destination type
            Icon(
                painter = painterResource(destination.destinationType.typeIconId()),
                contentDescription = null
            )
            // Altitude
            Text(
                text = stringResource(R.string.label_destination_altitude).replace(
                    "{HEIGHT}", destination.altitude.toString()
                ),
                modifier = Modifier.padding(start = 5.dp),
                style = detailTextStyle
            )
        }
        // Name
        Text(
            text = destination.name.localized(),
            modifier = Modifier.padding(horizontal = 20.dp),
            style = emphasized(titleTextStyle)
        )

        // A null set means every Discipline enum value is shown in declaration order, because
        // toSet keeps insertion order. A caller-supplied set is iterated in its own order, and an
        // empty set leaves only the header.
        val allDisciplines = disciplines ?: Discipline.values().toSet()
        allDisciplines.forEach { discipline ->
            val optionalDestinationDifficulty = destination.destinationDifficultyRange(discipline)
            // A discipline with no difficulty range gets neither a row nor a divider, so the list
            // holds only disciplines that apply to this destination.
            optionalDestinationDifficulty?.let { difficulty ->
                // Extract some data & trigger composable
                val thumbnailUrl = destination.thumbnailUrl(discipline)
                // The blur hash may be null even when a URL exists; RemoteImage accepts a nullable
                // blur hash.
                val thumbnailBlurHash = destination.thumbnailBlurHash(discipline)
                val routeCount = destination.routeCount(discipline)
                DestinationOverviewDiscipline(
                    discipline = discipline,
                    thumbnailUrl = thumbnailUrl,
                    thumbnailBlurHash = thumbnailBlurHash,
                    difficulty = difficulty,
                    routeCount = routeCount,
                    onClick = { onDestinationDisciplineClicked(discipline) }
                )
                // A divider follows every shown row, including the last one.
                Divider(color = dividerColor)
            }
        }
    }
}

/**
 * Builds one discipline row: an optional thumbnail, then the difficulty text, then the route count
 * pushed to the trailing edge.
 */
@Composable
private fun DestinationOverviewDiscipline(
    discipline: Discipline,
    thumbnailUrl: String?,
    thumbnailBlurHash: String?,
    difficulty: String,
    routeCount: Long,
    onClick: () -> Unit
) {
    // The clickable modifier comes before the padding, so the whole padded area responds to taps.
    // The transparent colour lets the parent background show through.
    Surface(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        color = Color.Transparent
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Thumbnail
            if (thumbnailUrl != null) {
                RemoteImage(
                    url = thumbnailUrl,
                    blurHash = thumbnailBlurHash,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(5.dp)),
                    contentScale = ContentScale.Crop
                )
                // The gap exists only together with the image, so without a thumbnail the
                // difficulty text starts at the row's edge.
                Spacer(modifier = Modifier.width(15.dp))
            }
            // Difficulty
            DisciplineDifficultyText(
                difficultyText = difficulty,
                discipline = discipline
            )
            // The weighted spacer takes all remaining width, which pushes the count text to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Count
            val routeCountString: String? = when (routeCount) {
                // A count of zero produces no text at all.
                0L -> null
                1L -> {
                    // SPORTKLETTERN uses its own wording. The local value holds a resource id, and
                    // the call below still resolves to the Compose stringResource function.
                    val stringResource = if (discipline == Discipline.SPORTKLETTERN) {
                        R.string.label_route_count_sportklettern_singular
                    } else {
                        R.string.label_route_count_singular
                    }
                    stringResource(stringResource)
                }
                else -> {
                    val stringResource = if (discipline == Discipline.SPORTKLETTERN) {
                        R.string.label_route_count_sportklettern_plural
                    } else {
                        R.string.label_route_count_plural
                    }
                    // For any count other than 0 or 1, for example 5, the {COUNT} placeholder in
                    // the plural string is replaced with "5". The singular branch performs no
                    // substitution.
                    stringResource(stringResource).replace("{COUNT}", routeCount.toString())
                }
            }
            // The Text is emitted only when a count string was produced.
            routeCountString?.let { countString -> Text(countString, style = detailTextStyle) }
        }
    }
}
