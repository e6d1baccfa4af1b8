/*
 * Shows one tappable row for each sort type in sortOrderCandidates and highlights the row whose
 * type matches the current MetadataSorting. Rows appear in the set's iteration order, which for
 * the default follows the enum's declaration order. A tap does not change state here: it builds a
 * new MetadataSorting and passes it to onSortingChanged. The screen reflects the change only when
 * the caller updates the State it passed in, which triggers recomposition.
 */
package search.sort

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.baseTextStyle
import app.theme.primaryColor
import app.theme.textColorInverted
import app.theme.textColorNeutral
import app.theme.textStyle
import app.discipline.sortIconId
import app.discipline.sortLabelId
import ch.sac.shared.database.MetadataSorting
import ch.sac.shared.database.MetadataSortingType
import ch.sac_cas.R

/**
 * The opt-in is needed for the Material Surface overload that takes onClick, which is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SortOrderScreen(
    metadataSorting: State<MetadataSorting>,
    sortOrderCandidates: Set<MetadataSortingType> = MetadataSortingType.values().toSet(),
    onSortingChanged: (MetadataSorting) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 20.dp,
                top = 10.dp,
                end = 20.dp,
                bottom = 20.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The sorting is read once per composition and shared by all entries
            val currentSorting = metadataSorting.value
            // Each row's color animations are tied to its position in this loop, so a row keeps
            // its animation state only while the set's order stays the same.
            for (sortOrderCandidate in sortOrderCandidates) {
                // Only the type is compared, so exactly one row is highlighted when the current
                // type is in the set, and none when it is not.
                val selected = sortOrderCandidate == currentSorting.type

                // The background color fades between the two targets instead of switching at once
                // when the selection moves to another row.
                val backgroundColor by animateColorAsState(
                    if (selected) {
                        primaryColor
                    } else {
                        Color.Unspecified
                    }
                )
                // The icon and the label share this animated color, so both stay readable on the
                // highlighted background.
                val foregroundColor by animateColorAsState(
                    if (selected) {
                        textColorInverted
                    } else {
                        textColorNeutral
                    }
                )

                Surface(
                    onClick = {
                        val newSorting = currentSorting.let {
                            // Direction is flipped on every tap, including a tap that changes the
                            // type. For example, from {type=A, isAscending=true}, tapping B gives
                            // {B, false}, and tapping B again gives {B, true}. Fields other than
                            // type and isAscending keep their current values.
                            it.copy(
                                type = sortOrderCandidate,
                                isAscending = !it.isAscending
                            )
                        }
                        onSortingChanged(newSorting)
                    },
                    shape = RoundedCornerShape(15.dp),
                    color = backgroundColor
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The icon has no content description because the label next to it already
                        // names the option.
                        Icon(
                            painter = painterResource(
                                id = sortOrderCandidate.sortIconId()
                            ),
                            contentDescription = null,
                            tint = foregroundColor,
                            modifier = Modifier.size(16.dp)
                        )

                        Spacer(Modifier.width(10.dp))

                        // The weight takes up the remaining row width, which pushes the direction
                        // indicator to the trailing edge.
                        Text(
                            text = stringResource(sortOrderCandidate.sortLabelId()),
                            color = foregroundColor,
                            style = textStyle(baseTextStyle),
                            modifier = Modifier.weight(1f)
                        )

                        // The direction indicator fades in only on the selected row. Because its
                        // content is tied to that row, it disappears from the previous row when
                        // the selection moves.
                        AnimatedVisibility(
                            visible = selected,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            Spacer(Modifier.width(10.dp))
                            Image(
                                painter = painterResource(
                                    id = if (currentSorting.isAscending) {
                                        R.drawable.ic_sort_order_ascending
                                    } else {
                                        R.drawable.ic_sort_order_descending
                                    }
                                ),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}
