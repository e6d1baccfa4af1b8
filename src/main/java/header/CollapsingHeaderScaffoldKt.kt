/*
 * Builds a screen whose header sits over vertically scrolling content and shrinks as that content
 * scrolls. CollapsingHeaderScaffold turns the scroll offset into an expansion factor from 1 down
 * to 0 and hands it to the header as a State. It also pads the content by the tallest header
 * height measured so far. HeaderWithinSurface draws the header on an elevated white surface and
 * reports its height. CollapsingHeaderContent sizes the title, subtitle and chips from the factor,
 * and CollapsingHeaderWithChips builds that header from a view state.
 */
package header

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chips.ChipDataButton
import app.chips.ChipData
import app.compose.modifier.measureHeight
import app.theme.dividerColor
import app.theme.emphasized
import app.theme.subtitleTextStyle
import app.theme.titleTextStyle
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold

@Composable
fun CollapsingHeaderContent(
    expandedFactor: State<Float>,
    title: String,
    subtitle: String,
    chips: List<ChipData>,
    modifier: Modifier = Modifier,
    onChipClick: (ChipData) -> Unit
) {
    // Reading the State's value here makes this composable recompose whenever the factor changes.
    val expanded = expandedFactor.value

    // The title scales from 18sp when collapsed to 26sp when expanded, and its line height from
    // 22sp to 30sp; at 0.5 these are 22sp and 26sp.
    val titleSize = (18 + 8 * expanded).sp
    val titleLineHeight = (22 + 8 * expanded).sp
    // The subtitle shrinks to 0sp when collapsed; at 0.5 it is 9sp.
    val subtitleSize = (18 * expanded).sp
    // This value bounds the title's maxLines below: a factor of 0.2 gives 1 line, 0.5 gives 2
    // lines and 0.7 or more gives 3 lines.
    val subtitleMaxLines =
        when {
            expanded < 0.33f -> 1 // collapsed state
            expanded < 0.66f -> 2 // mid state
            else -> 3 // expanded state
        }
    val initialModifier = modifier.padding(horizontal = 20.dp, vertical = 10.dp)

    Column(modifier = initialModifier) {
        // Alpha follows the factor, so the subtitle fades out completely at 0 as its font size
        // also reaches 0.
        Text(
            modifier = Modifier.fillMaxWidth().alpha(expanded),
            style = subtitleTextStyle.emphasized().copy(fontSize = subtitleSize),
            overflow = TextOverflow.Ellipsis,
            text = subtitle,
            maxLines = 1,
        )

        Text(
            style = titleTextStyle.copy(fontSize = titleSize, lineHeight = titleLineHeight),
            overflow = TextOverflow.Ellipsis,
            text = title,
            maxLines = subtitleMaxLines,
        )

        // The spacer and the chip row are added only when there is at least one chip.
        if (chips.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))

            // The row has its own remembered horizontal scroll, so a chip list wider than the
            // screen can still be reached.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                chips.forEach {
                    ChipDataButton(data = it) {
                        onChipClick.invoke(it)
                    }
                }
            }
        }
    }
}

@Composable
fun CollapsingHeaderScaffold(
    modifier: Modifier = Modifier,
    maxHeight: Dp = 100.dp,
    header: @Composable ColumnScope.(expandedFactor: State<Float>) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // The header is drawn after the content Column, so it overlaps the content instead of pushing
    // it down.
    Box(modifier = modifier) {
        val density = LocalDensity.current
        // The scroll offset is in pixels, so maxHeight is converted with the current density
        // before dividing.
        val maxHeightPx = with(density) { maxHeight.toPx() }
        val scrollState = rememberScrollState()
        // The height is in pixels and starts at 0, so the content has no top padding until the
        // header's first measurement.
        var headerHeight by remember { mutableStateOf(0) }
        val progress =
            remember {
                // 1 while fully expanded, down to 0 once scrolled by maxHeight
                derivedStateOf {
                    // For example, 100dp at density 2 is 200px; a 50px scroll gives 0.75, and
                    // 300px is capped to give 0.
                    1 - (scrollState.value / maxHeightPx).coerceAtMost(1f)
                }
            }
        Column(
            modifier =
                Modifier.fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(top = with(density) { headerHeight.toDp() }),
        ) {
            content()
        }

        HeaderWithinSurface(header, progress) {
            // The height only ever grows, so the padding keeps the expanded header height even
            // after the header shrinks.
            if (headerHeight < it) {
                headerHeight = it
            }
        }
    }
}

/**
 * A [CollapsingHeaderScaffold] with default implementation for header with some [chips]
 * chips
 */
@Composable
fun CollapsingHeaderWithChips(
    modifier: Modifier = Modifier,
    headerViewState: State<ViewState<HeaderData>>,
    chips: List<ChipData> = emptyList(),
    content: @Composable ColumnScope.() -> Unit,
    showProgress: Boolean = false,
    onDismiss: ((Int) -> Unit)? = null,
    onChipClick: (ChipData) -> Unit = {},
) {
    CollapsingHeaderScaffold(
        modifier = modifier,
        header = { expandedFactor ->
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // When onDismiss is given, it receives the measured height of the header content;
                // otherwise a plain Modifier is used.
                var headerModifier = onDismiss?.let { Modifier.measureHeight(it) } ?: Modifier

                ViewStateScaffold(viewState = headerViewState) { headerData ->
                    CollapsingHeaderContent(
                        expandedFactor,
                        headerData.title,
                        headerData.subtitle,
                        chips,
                        headerModifier,
                        onChipClick
                    )
                }

                // A 2dp divider appears under the header only while showProgress is true.
                if (showProgress)
                    Divider(
                        modifier = Modifier.padding(top = 10.dp),
                        color = dividerColor,
                        thickness = 2.dp
                    )
            }
        },
        content = content
    )
}

@Composable
fun HeaderWithinSurface(
    content: @Composable ColumnScope.(expandedFactor: State<Float>) -> Unit,
    expandedFactor: State<Float>,
    onSizeChanged: (Int) -> Unit,
) {
    val surface = Color.White

    // The surface's measured height is forwarded to onSizeChanged, which the scaffold uses for its
    // content padding.
    val topContainerModifier = Modifier.fillMaxWidth().measureHeight { onSizeChanged(it) }

    // Elevation rises as the header collapses: 0dp when expanded, 4dp at 0.5 and 8dp when fully
    // collapsed.
    Surface(
        modifier = topContainerModifier,
        color = surface,
        elevation = ((1 - expandedFactor.value) * 8).dp
    ) {
        Column {
            // The State itself is passed on, not its value, so the header reads the factor
            // wherever it needs it.
            content(expandedFactor)
        }
    }
}
