/*
 * Renders the detail view of one ralneRio entry, switching between a read-only mode and an edit
 * mode based on RalneRioViewState.isEditing. RalneRioDetailsScreen reads both State holders and
 * lays out a metadata header, a scrolling body built from RalneRioDate, RalneRioDescription and
 * PhotoPickerAndGrid, and then either a floating button or a bottom save bar. Every user action is
 * forwarded to the RalneRioActions callback and nothing here mutates state, so the screen changes
 * only when the caller publishes a new RalneRioViewState. Upload and delete flags disable the save
 * and delete buttons while either operation runs.
 */
package ralnerio.details.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import y4.IconOnlyButton
import y4.PrimaryButton
import y4.SecondaryButton
import y4.SurfaceButton
import y4.TertiaryButton
import ch.sac_cas.R
import app.ralnerio.details.RalneRioActions
import app.navigation.DateUtil
import app.image.UriImage
import inputfields.InputField
import inputfields.DateInputField
import app.route.RouteWithDestination
import app.theme.colorWithAlpha
import app.theme.defaultColor
import app.theme.emphasized
import app.theme.error
import app.theme.mainColor
import app.theme.normal
import app.theme.placeholderColor
import app.quarivia.RalneRioImage
import app.quarivia.RalneRioViewState
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold

/**
 * The outer Column stacks four parts: the metadata header, an optional map button, a weighted
 * scroll area and an optional save bar.
 */
@Composable
fun RalneRioDetailsScreen(
        metadata: State<ViewState<RouteWithDestination>>,
        ralneRioState: State<RalneRioViewState>,
        callback: RalneRioActions
) {
    Column {
        // The header shows a spinner while the metadata is loading and passes the loaded route to
        // a shared lambda on success; any other ViewState case is handled by ViewStateScaffold.
        ViewStateScaffold(
                viewState = metadata,
                loading = { CircularProgressIndicator() },
                successContent = { route -> ComposableSingletons.composableLambda2(route) },
        )

        // Reading the value here subscribes the whole screen to ralneRioState, so each new view
        // state recomposes it, and all children see the same snapshot.
        val state = ralneRioState.value

        // The map button appears only in read-only mode.
        if (!state.isEditing) {
            SurfaceButton(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = stringResource(R.string.ralnerio_go_to_route_button),
            ) { callback.onShowOnMap() }
        }

        Spacer(Modifier.height(20.dp))

        // weight(1f) gives the scroll area all the height left over by the header and the save
        // bar, so the save bar stays pinned below it instead of scrolling. The Box lets the
        // floating button overlay the scroll content.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            Column(
                    Modifier.verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .padding(horizontal = 20.dp)
            ) {

                // Date
                RalneRioDate(state = state, callback = callback)

                // The gap is 20dp in edit mode and 10dp in read-only mode.
                Spacer(Modifier.height(if (state.isEditing) 20.dp else 10.dp))

                // Description
                RalneRioDescription(state = state, callback = callback)

                // Image upload / preview
                Spacer(Modifier.height(20.dp))

                // The same image list is used in both modes; isEditing only decides whether the
                // picker, the count text and the remove buttons appear.
                PhotoPickerAndGrid(
                        isEditable = state.isEditing,
                        images = state.ralneRio.images,
                        callback = callback
                )

                // Delete report
                if (state.ralneRio.reportId != 0L && !state.isEditing) {

                    // The delete button shows only when reportId is not 0 and the screen is in
                    // read-only mode. It is disabled while an upload or delete runs, so a second
                    // request cannot start, and it shows a spinner while deleting.
                    SecondaryButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.ralnerio_delete_button),
                            iconRes = R.drawable.ic_delete,
                            loading = state.isDeleting,
                            enabled = !state.isUploading && !state.isDeleting,
                    ) { callback.onDeleteRequested() }
                }
            }

            // The floating button sits 15dp from the bottom-end corner of the scroll area and
            // exists only outside edit mode.
            if (!state.isEditing) {
                val mainColor = mainColor()

                FloatingActionButton(
                        onClick = { callback.onSaveClicked() },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(end = 15.dp, bottom = 15.dp),
                        backgroundColor = mainColor,
                ) { Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = stringResource(R.string.ralnerio_edit_button)) }
            }
        }

        // In edit mode an elevated white bar sits below the weighted Box, outside the scroll, so
        // the save button is always reachable.
        if (state.isEditing) {
            Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    elevation = 8.dp,
            ) {
                // ralneRioState.value and state hold the same snapshot in this composition. Saving
                // needs a valid form and no running upload or delete.
                PrimaryButton(
                        text = stringResource(R.string.label_save),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
                        loading = ralneRioState.value.isUploading,
                        enabled = ralneRioState.value.isFormValid && !state.isUploading && !state.isDeleting,
                ) { callback.onSaveClicked() }
            }
        }
    }
}

@Composable
private fun RalneRioDate(
        state: RalneRioViewState,
        callback: RalneRioActions,
) {
    // The date is formatted once and shown either as a field or as plain text.
    val dateString = DateUtil.formatDayMonthYear(state.ralneRio.reportDate)

    if (state.isEditing) {
        // The field reacts to clicks, not typing; the date changes only when onDateClicked leads
        // the caller to publish a new reportDate.
        DateInputField(
            text = dateString,
            modifier = Modifier.fillMaxWidth(),
            onClick = { callback.onDateClicked() },
        )
    } else {
        Text(text = dateString, style = placeholderColor().normal().emphasized())
    }
}

@Composable
private fun RalneRioDescription(
        state: RalneRioViewState,
        callback: RalneRioActions,
) {
    if (state.isEditing) {
        // The field is controlled: it shows state.ralneRio.description and forwards each edit, so
        // the text changes only when the caller writes the new value back into the state. Input is
        // capped at 2000 characters.
        InputField(
                value = state.ralneRio.description,
                modifier = Modifier.fillMaxWidth(),
                placeholder = stringResource(R.string.ralnerio_text_placeholder),
                maxLength = 2000,
                singleLine = false,
                onValueChange = { callback.onDescriptionChanged(it) },
        )
    } else {
        Text(
                text = state.ralneRio.description,
                style = placeholderColor(),
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ColumnScope.PhotoPickerAndGrid(
        isEditable: Boolean,
        images: List<RalneRioImage>,
        callback: RalneRioActions
) {
    if (isEditable) {
        // Adding is disabled once five images exist; at exactly 5 the button is off but the count
        // is still valid.
        TertiaryButton(
                text = stringResource(R.string.ralnerio_add_images_button_title),
                modifier = Modifier.fillMaxWidth(),
                iconRes = R.drawable.ic_camera_add,
                enabled = images.size < 5
        ) { callback.onAddImageClicked() }
        Spacer(Modifier.height(5.dp))
        // Exactly 5 counts as within the limit. With 5 images the text reads 5/5 in the normal
        // style; with 6 it gets the too-many prefix, reads 6/5 and uses the error style.
        val isWithinMax = images.size <= 5
        // With no images, a hint appears with {NUMBER} replaced by 5.
        if (images.isEmpty()) {
            Text(
                    text = stringResource(R.string.ralnerio_add_images_maximum_text)
                            .replace("{NUMBER}", 5.toString()),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = defaultColor().normal(),
            )
        } else {
            Text(
                    text =
                            buildString {
                                if (images.size > 5) {
                                    append(stringResource(R.string.ralnerio_add_images_too_many))
                                    append(" ")
                                }
                                append(
                                        stringResource(R.string.ralnerio_add_images_photos)
                                                .replace("{NUM_PHOTOS}", "${images.size}/5")
                                )
                            },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = if (isWithinMax) defaultColor().normal() else defaultColor().error(),
            )
        }
        // This closes the edit-only header; the grid below renders in both modes.
        Spacer(Modifier.height(10.dp))
    }

    BoxWithConstraints {
        // Tiles are a fixed 160 by 90dp, except in the two-per-row layout, where they share the
        // width.
        val columnWidth = 160.dp
        val columnHeight = 90.dp // 16:9

        // Number of images shown side by side, depending on the available width
        val numRows: Int =
                if (this.maxWidth > 860.dp) 5
                else if (this.maxWidth <= 685.dp) {
                    // The available width sets how many images go in each row: above 860dp gives
                    // 5, 686 to 860dp gives 4, 511 to 685dp gives 3, and 510dp or less gives 2.
                    // For example, 600dp gives 3.
                    if (this.maxWidth > 510.dp) 3 else 2
                } else 4

        // Images are shown in sortKey order, not list order, and split into rows of numRows. The
        // last row may be shorter: 7 images at 3 per row give rows of 3, 3 and 1.
        val imagesWithOrder = images.sortedBy { it.sortKey }
        val imageRows = imagesWithOrder.chunked(numRows)

        Column {
            imageRows.forEach { rowItems ->
                Row(horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                    rowItems.forEach { image ->
                        val modifier = if (numRows == 2) {
                            // With two per row, each tile takes an equal weighted share of the row
                            // width at a fixed 90dp height.
                            Modifier.height(columnHeight).weight(1f)
                        } else {
                            Modifier.size(columnWidth, columnHeight)
                        }

                        Box(modifier = modifier) {
                            val clickableModifier =
                                    if (isEditable) {
                                        // In edit mode the image has no click handler; only in
                                        // read-only mode does a tap call onImageClicked.
                                        Modifier.fillMaxSize().clip(RoundedCornerShape(5.dp))
                                    } else {
                                        Modifier.fillMaxSize()
                                                .clip(RoundedCornerShape(5.dp))
                                                .clickable { callback.onImageClicked(image) }
                                    }

                            // A null aspectRatio falls back to a scale of 1f.
                            UriImage(
                                uri = image.imageUri,
                                modifier = clickableModifier,
                                url = image.thumbnailUrl,
                                blurHash = image.blurHash,
                                scale = image.aspectRatio ?: 1f,
                            )

                            if (isEditable) {
                                // Turning off minimum touch-target enforcement keeps the remove
                                // button at 28dp instead of padding it to the Material minimum
                                // size, so it fits in the tile's corner.
                                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                                    IconOnlyButton(
                                            modifier =
                                                    Modifier.padding(top = 10.dp, end = 10.dp)
                                                            .size(28.dp)
                                                            .background(
                                                                    color = colorWithAlpha(Color.White, 0.8f),
                                                                    shape = RoundedCornerShape(50)
                                                            )
                                                            .align(Alignment.TopEnd),
                                            iconRes = R.drawable.ic_close,
                                            padding = 6.dp,
                                    ) { callback.onImageRemoved(image) }
                                }
                            }
                        }
                    }

                    // Fill the remaining space when a row holds a single image
                    if (rowItems.size == 1) {
                        // In the two-per-row layout, the lone tile and this spacer split the width
                        // equally, so a single last image stays half-width like the others instead
                        // of stretching across the row.
                        Spacer(Modifier.weight(1f))
                    }
                }

                // A 15dp gap follows every row, including the last.
                Spacer(Modifier.height(15.dp))
            }
        }
    }
}
