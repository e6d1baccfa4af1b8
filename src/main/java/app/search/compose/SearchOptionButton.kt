/*
 * Draws a pill-shaped, elevated control split into two tap targets by a thin vertical divider. The
 * leading part shows a filter icon, a label and, when count is above zero, a round badge with that
 * count. Tapping it calls onLeadingClick. The trailing part takes its content from
 * SearchOptionButtonComposables.sortButtonContent and calls onClick. The function keeps no state
 * of its own, so the caller supplies count and handles both callbacks.
 */
package app.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.BadgeColor
import app.theme.BadgeTextStyle
import app.theme.BodyTextStyle
import app.theme.DividerColor
import app.theme.SurfaceColor
import app.theme.labelStyleOf

import ch.sac_cas.R

/**
 * The opt-in is needed because the Material Surface overload that takes onClick is marked
 * experimental. The inner Row is sized to IntrinsicSize.Min height, so the divider's fillMaxHeight
 * stretches only to the tallest child, not the whole screen. The 14 dp vertical padding then
 * shortens the divider inside that height. Both inner Surfaces are transparent, so only the outer
 * SurfaceColor shows, while each still takes its own clicks. The badge is skipped when count is 0
 * or negative. A count of 3 shows "3" centred in an 18 dp circle. The leading padding is 25 dp at
 * the start but only 10 dp at the end, next to the divider.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchOptionButton(
    // region PUBLIC API
    modifier: Modifier = Modifier,
    count: Int = 0,
    onLeadingClick: () -> Unit = {},
    onClick: () -> Unit = {}
) = // endregion PUBLIC API
    // region IMPLEMENTATION
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = SurfaceColor,
        elevation = 4.dp,
        content = {
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    // Search Filter Button
                    Surface(
                        onClick = onLeadingClick,
                        color = Color.Transparent,
                        content = {
                            Row(
                                modifier = Modifier.padding(start = 25.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_filter),
                                        contentDescription = null,
                                        modifier = Modifier.align(Alignment.CenterVertically),
                                        tint = Color.White
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = stringResource(id = R.string.label_search_filter_button),
                                        modifier = Modifier.align(Alignment.CenterVertically),
                                        color = Color.White,
                                        style = labelStyleOf(BodyTextStyle)
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    if (count > 0) {
                                        // Round badge with the number of active filters
                                        Text(
                                            text = count.toString(),
                                            modifier = Modifier
                                                .size(18.dp)
                                                .clip(CircleShape)
                                                .background(BadgeColor),
                                            color = Color.White,
                                            textAlign = TextAlign.Center,
                                            style = BadgeTextStyle
                                        )
                                    }
                                }
                            )
                        }
                    )

                    Divider(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight()
                            .padding(vertical = 14.dp)
                            .alpha(0.5f),
                        color = DividerColor
                    )

                    Surface(
                        onClick = onClick,
                        color = Color.Transparent,
                        content = SearchOptionButtonComposables.sortButtonContent
                    )
                }
            )
        }
    )
// endregion IMPLEMENTATION
