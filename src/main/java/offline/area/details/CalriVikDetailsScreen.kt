/*
 * Renders the details content for one offline area: a name block, the chips for the chosen layers,
 * and a section whose content depends on the current download progress. The top-level screen reads
 * the details, download-info and progress states and passes them down. An editability flag, true
 * only while progress is Idle, gates both name editing and the add-layer button. Every user action
 * leaves through the single SheetListener, so the children keep no state of their own. The
 * download section matches the four DownloadProgress2 variants to pick a sub-screen, and each of
 * these starts with a storage line from CalriVikDiskSpace.
 */
package offline.area.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.discipline.getBaseLayerLabelRes
import app.discipline.getLayerLabelRes
import app.map.snapshot.SheetListener
import app.offline.CalriVikDetails
import app.offline2.DownloadProgress2
import app.viewstate.ViewState
import app.compose.modifier.measureHeight
import app.banner.ErrorBanner
import y4.IconOnlyButton
import y4.PrimaryButton
import app.theme.DashboardTheme
import app.theme.DisciplineColorPalette
import app.navigation.UnitUtil
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import com.google.accompanist.flowlayout.FlowRow
import inputfields.InputField

/**
 * Repräsentiert die Bildschirm-Komponente, welche die Detailansicht eines Offline-Bereichs anzeigt.
 */
@Composable
fun CalriVikDetailsScreen(
    detailState: State<CalriVikDetails>,
    downloadInfoState: State<ViewState<Unit>>,
    downloadState: State<DownloadProgress2>,
    callback: SheetListener,
) {
    // Reading the State here subscribes this composable, so a new CalriVikDetails value recomposes
    // the screen with the fresh name, layers and size estimate.
    val area = detailState.value

    // measureHeight gets onSlide here for the whole padded column, and onStateChanged below for
    // only the spacer and name block, so each callback is tied to a different part of the layout.
    Column(
        modifier = Modifier
            .measureHeight(callback::onSlide)
            .padding(horizontal = 20.dp),
    ) {
        // remember keeps one derivedStateOf across recompositions, so readers of isEditable
        // recompose only when the Idle check flips, not on every progress tick. For example,
        // Downloading at 0.3 and then at 0.4 leaves the value false and does not redraw the name
        // or layer sections.
        val isEditable = remember { derivedStateOf { downloadState.value is DownloadProgress2.Idle } }

        Column(Modifier.measureHeight(callback::onStateChanged)) {
            Spacer(Modifier.height(20.dp))

            // isEditable is passed as a State rather than a Boolean, so it is read inside the
            // child, and only that child recomposes when the value changes.
            CalriVikNameSection(area.name, isEditable, callback)
            Spacer(Modifier.height(15.dp))
        }

        CalriVikLayersSection(
            baseLayers = area.selectedBaseLayers,
            mapLayers = area.selectedMapLayers,
            isEditable = isEditable,
            callback = callback,
        )
        Spacer(Modifier.height(15.dp))

        // Download is wired to requestNotificationPermission and Delete to dismissSheet. This
        // section only routes these lambdas to the state-specific sub-screens.
        CalriVikDownloadStateSection(
            area = area,
            downloadInfoState = downloadInfoState,
            downloadState = downloadState,
            onDownloadClick = callback::requestNotificationPermission,
            onRetryClick = callback::retryDownload,
            onDeleteClick = callback::dismissSheet,
        )
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * Shows one centred line: a localized label, then the size formatted by UnitUtil in medium weight.
 * isNeeded picks the wording for space the download will need rather than space already used, and
 * only the not-downloaded state passes true.
 */
@Composable
private fun ColumnScope.CalriVikDiskSpace(
    bytes: Long,
    isNeeded: Boolean,
) {
    val storageStringId = if (isNeeded) {
        R.string.offline_area_selection_needed_storage_capacity
    } else {
        R.string.offline_used_storage_capacity
    }
    Text(
        text = buildAnnotatedString {
            append(stringResource(storageStringId))
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                append(UnitUtil.formatStorageSize(bytes))
            }
        },
        modifier = Modifier.align(Alignment.CenterHorizontally),
        style = DashboardTheme.bodyMedium(),
    )
}

@Composable
private fun ColumnScope.CalriVikDownloadStateSection(
    area: CalriVikDetails,
    downloadInfoState: State<ViewState<Unit>>,
    downloadState: State<DownloadProgress2>,
    onDownloadClick: () -> Unit,
    onRetryClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // progress is captured once so that each branch gets a smart-cast value. Idle needs the area
    // and the download-info state for the estimate and the button, while the other three branches
    // use the progress object itself.
    when (val progress = downloadState.value) {
        is DownloadProgress2.Idle -> CalriVikStateNotDownloaded(
            area,
            downloadInfoState,
            onDownloadClick,
        )

        is DownloadProgress2.Downloaded -> CalriVikStateDownloaded(progress, onDeleteClick)
        is DownloadProgress2.Downloading -> CalriVikStateDownloading(progress, onDeleteClick)
        is DownloadProgress2.Error -> CalriVikStateError(
            progress,
            onRetryClick,
            onDeleteClick,
        )
    }
}

/**
 * Builds a header row with the uppercase title and, while editable, a plus button that opens the
 * nested sheet. Below it, every selected layer appears as a pill-shaped chip, and the chips wrap
 * across lines.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CalriVikLayersSection(
    baseLayers: Set<SwisstopoLayerType>,
    mapLayers: Set<SacLayerType>,
    isEditable: State<Boolean>,
    callback: SheetListener,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.offline_area_selection_layers).uppercase(),
            modifier = Modifier.weight(1f),
            style = DashboardTheme.secondaryColor(DashboardTheme.labelSmall()),
        )

        // Once progress leaves Idle the button is removed rather than disabled, so the layer set
        // can no longer be changed from here.
        if (isEditable.value) {
            // Button sits in the row without the enforced minimum touch target size
            CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                // Draws a 32 dp circle, because RoundedCornerShape(50) means 50 percent corners
                // and turns the square into a circle.
                IconOnlyButton(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .size(32.dp)
                        .background(DisciplineColorPalette.primary, RoundedCornerShape(50))
                        .align(Alignment.CenterVertically),
                    iconRes = R.drawable.ic_plus,
                    tint = Color.White,
                    padding = 5.dp,
                    contentDescription = stringResource(R.string.offline_area_selection_layers_button),
                    onClick = callback::showNestedSheet,
                )
            }
        }
    }

    Spacer(Modifier.height(15.dp))

    FlowRow(
        mainAxisSpacing = 10.dp,
        crossAxisSpacing = 10.dp,
    ) {
        // Labels are resolved here because stringResource must run during composition. Base layers
        // come first, then map layers, each in its set's iteration order. An empty set adds no
        // chips.
        val baseLayerLabels = baseLayers.map { stringResource(it.getBaseLayerLabelRes()) }
        val mapLayerLabels = mapLayers.map { stringResource(it.getLayerLabelRes()) }

        (baseLayerLabels + mapLayerLabels).forEach {
            // background comes before padding in the chain, so the pill colour also covers the 10
            // dp side padding.
            Text(
                text = it,
                modifier = Modifier
                    .background(DisciplineColorPalette.primaryLight, RoundedCornerShape(50))
                    .padding(horizontal = 10.dp),
                style = DashboardTheme.secondaryColor(DashboardTheme.mediumWeight(DashboardTheme.bodySmall())),
            )
        }
    }
}

@Composable
private fun CalriVikNameSection(
    name: String,
    isEditable: State<Boolean>,
    callback: SheetListener,
) {
    // While Idle the name is an editable field, and afterwards it is plain title text. Each
    // keystroke goes straight to setAreaName, and the field's value is always the name read from
    // detailState.
    Text(
        text = stringResource(R.string.offline_area_selection_name).uppercase(),
        style = DashboardTheme.secondaryColor(DashboardTheme.labelSmall()),
    )

    if (isEditable.value) {
        val placeholder = stringResource(R.string.offline_area_selection_title_placeholder)

        InputField(
            modifier = Modifier.fillMaxWidth(),
            placeholder = placeholder,
            value = name,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
            onValueChange = callback::setAreaName,
        )
    } else {
        Text(text = name, style = DashboardTheme.titleMedium())
    }
}

@Composable
private fun ColumnScope.CalriVikStateDownloaded(
    state: DownloadProgress2.Downloaded,
    onDeleteClick: () -> Unit,
) {
    // Downloaded, Downloading and Error all report usedDiskSpace, so the label reads as
    // used space, not needed space.
    CalriVikDiskSpace(state.getUsedDiskSpace(), false)
    Spacer(Modifier.height(10.dp))

    PrimaryButton(
        text = stringResource(R.string.delete),
        modifier = Modifier.fillMaxWidth(),
        iconRes = R.drawable.ic_delete,
        onClick = onDeleteClick,
    )
}

@Composable
private fun ColumnScope.CalriVikStateDownloading(
    state: DownloadProgress2.Downloading,
    onDeleteClick: () -> Unit,
) {
    CalriVikDiskSpace(state.getUsedDiskSpace(), false)
    Spacer(Modifier.height(10.dp))
    // progress goes straight to the indicator, which expects a value from 0f to 1f. For example,
    // 0.25 fills a quarter of the bar.
    LinearProgressIndicator(
        progress = state.progress,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50)),
        color = DisciplineColorPalette.primary,
        backgroundColor = DisciplineColorPalette.primaryLight,
    )
    Spacer(Modifier.height(10.dp))

    // The delete button stays visible but disabled while the download runs, so this state fires no
    // delete action.
    PrimaryButton(
        text = stringResource(R.string.delete),
        modifier = Modifier.fillMaxWidth(),
        enabled = false,
        iconRes = R.drawable.ic_delete,
        onClick = onDeleteClick,
    )
}

@Composable
private fun ColumnScope.CalriVikStateError(
    state: DownloadProgress2.Error,
    onRetryClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    CalriVikDiskSpace(state.getUsedDiskSpace(), false)
    Spacer(Modifier.height(10.dp))

    // Insufficient storage gets a banner with a retry label. Any other error gets a compact
    // error-coloured surface with text and a refresh icon. Both paths are wired to onRetryClick.
    if (state.isInsufficientStorage) {
        ErrorBanner(
            text = stringResource(R.string.route_offline_state_error_not_enough_space),
            actionLabel = stringResource(R.string.label_retry_button),
            actionIconRes = R.drawable.ic_refresh,
            onDismiss = onRetryClick,
        )
    } else {
        // The bottom padding plus the spacer after this block leave 10 dp more gap before Delete
        // on this path than on the banner path.
        Surface(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = DisciplineColorPalette.errorBackground,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the text take the remaining width, which pushes the refresh
                // icon to the end of the row.
                Text(
                    text = stringResource(R.string.offline_zustandswarnungen_update_error),
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .weight(1f),
                    style = DashboardTheme.bodyMedium(),
                )
                IconOnlyButton(
                    iconRes = R.drawable.ic_refresh_small,
                    tint = DisciplineColorPalette.primary,
                    onClick = onRetryClick,
                )
            }
        }
    }
    Spacer(Modifier.height(10.dp))

    PrimaryButton(
        text = stringResource(R.string.delete),
        modifier = Modifier.fillMaxWidth(),
        iconRes = R.drawable.ic_delete,
        onClick = onDeleteClick,
    )
}

@Composable
private fun ColumnScope.CalriVikStateNotDownloaded(
    area: CalriVikDetails,
    downloadInfoState: State<ViewState<Unit>>,
    onDownloadClick: () -> Unit,
) {
    // estimatedDiskSpace is the expected size of the download, which is why isNeeded is true here.
    CalriVikDiskSpace(area.estimatedDiskSpace, true)
    Spacer(Modifier.height(10.dp))
    // Only ViewState.Error shows the network message. Loading and any other state add nothing at
    // this point.
    if (downloadInfoState.value is ViewState.Error) {
        Text(
            text = stringResource(R.string.error_network_general_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = DashboardTheme.errorColor(DashboardTheme.bodySmall()),
        )
        Spacer(Modifier.height(10.dp))
    }

    // The button is enabled only when the download info is not loading and the name has at least
    // one non-whitespace character. For example, a name of "  " keeps it disabled, while "North
    // ridge" in the Error state enables it so the user can try again. While Loading, the button is
    // both disabled and shows its loading look.
    PrimaryButton(
        text = stringResource(R.string.offline_download_popup_title),
        modifier = Modifier.fillMaxWidth(),
        enabled = downloadInfoState.value !is ViewState.Loading && area.name.isNotBlank(),
        loading = downloadInfoState.value is ViewState.Loading,
        iconRes = R.drawable.ic_download_cloud,
        onClick = onDownloadClick,
    )
}
