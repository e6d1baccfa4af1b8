/*
 * Renders one hut as a tappable list row: a gray card showing an altitude label, the hut's name, a
 * thumbnail and per-discipline difficulty badges, with a divider below it. All content comes from
 * the passed Hut. The optional disciplines set limits which badges are considered, and onClick is
 * the only interaction.
 */
package tours.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut
import ch.sac_cas.R
import com.google.accompanist.flowlayout.FlowRow
import app.discipline.hutDifficultyRange
import app.discipline.localized
import app.text3.DisciplineDifficultyText
import app.image.RemoteImage
import app.theme.DisciplineColorPalette
import app.theme.TextStyles

/**
 * A null disciplines means every Discipline enum value is checked in declaration order; an empty
 * set shows no badges at all.
 */
@Composable
fun HutOverview(
    hut: Hut,
    disciplines: Set<Discipline>? = null,
    onClick: () -> Unit
) {
    Column {
        // clickable comes before padding in the modifier chain, so the touch target includes the
        // 20dp padding and not just the inner content.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(20.dp),
            color = Color.Gray,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has a null contentDescription, and its tint is the only place isSac
                    // affects this row.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_destination_type_hut),
                        contentDescription = null,
                        tint = if (hut.isSac) DisciplineColorPalette.sacHut else DisciplineColorPalette.nonSacHut
                    )
                    // The localized label holds a literal {HEIGHT} token that is replaced by the
                    // altitude number; a label without that token is shown unchanged.
                    Text(
                        text = stringResource(id = R.string.label_destination_altitude)
                            .replace("{HEIGHT}", hut.altitude.toString()),
                        modifier = Modifier.padding(start = 5.dp),
                        maxLines = 1,
                        style = TextStyles.label
                    )
                }
                // Long names wrap to a second line and are then cut off with an ellipsis.
                Text(
                    text = hut.name.localized(),
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyles.emphasized(TextStyles.body)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RemoteImage(
                        url = hut.thumbnailUrl,
                        blurHash = hut.thumbnailBlurHash,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(5.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // Badges wrap onto new lines when the width runs out, with 10dp between badges
                    // and 5dp between lines.
                    FlowRow(
                        modifier = Modifier.padding(start = 10.dp),
                        mainAxisSpacing = 10.dp,
                        crossAxisSpacing = 5.dp,
                    ) {
                        for (discipline in disciplines ?: Discipline.values().toList()) {
                            val difficultyRange = hut.hutDifficultyRange(discipline)
                            // Disciplines for which the hut has no difficulty range are skipped,
                            // so a hut without any ranges leaves this row holding only the
                            // thumbnail.
                            if (difficultyRange != null) {
                                DisciplineDifficultyText(
                                    difficultyText = difficultyRange,
                                    discipline = discipline
                                )
                            }
                        }
                    }
                }
            }
        }
        // The divider sits outside the Surface, so it is not gray, not padded and not part of the
        // click area.
        Divider(color = DisciplineColorPalette.divider)
    }
}
