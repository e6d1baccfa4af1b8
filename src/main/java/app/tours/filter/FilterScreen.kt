/*
 * Builds the search filter screen as a scrolling column of filter controls above a fixed footer
 * with apply and reset buttons. FilterScreen reads SearchFilterViewState and shows the hut
 * availability block only for the HUT category. It then walks each metadata filter spec, pairs it
 * with its stored value or a fresh one from createFilter, and picks a slider, tag-chip or checkbox
 * composable by the spec type. None of these composables keep a selection of their own, apart from
 * the slider's values during a drag. Each edit sends a copied filter to FilterCallbacks, so a
 * change only shows on screen once the caller passes an updated state back in.
 */
package app.tours.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search.results.HutAvailabilityData
import app.search.results.HutAvailabilityFilter as HutAvailabilityFilterState
import app.banner.ErrorBanner
import y4.NumberButton
import y4.SecondaryButton
import y4.TertiaryButton
import ch.sac.shared.database.MetadataFilter
import ch.sac.shared.database.MetadataFilterSpec
import ch.sac.shared.database.MetadataFilterSpecType
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac_cas.R
import com.google.accompanist.flowlayout.FlowRow
import app.discipline.color
import app.discipline.createFilter
import inputfields.DateInputField
import inputfields.DiscreteRangeSlider
import inputfields.LabeledCheckbox
import app.navigation.DateUtil
import app.navigation.IconResolver
import app.theme.body
import app.theme.defaultColor
import app.theme.emphasized
import app.theme.iconTint
import app.theme.subtitle
import app.theme.tagBorderColor
import app.theme.themed
import app.viewstate.ViewState
import ch.sac.feature.tours.search.SearchFilterViewState

/**
 * Lists every value of a selection spec as a labeled checkbox; a box is checked when the value's
 * id is in filter.selectedValues.
 */
@Composable
private fun CheckboxSelectionFilter(color: Color, spec: MetadataFilterSpec, filter: MetadataFilter, onFilterChanged: (MetadataFilter) -> Unit) {
    val ctx = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        FilterSpecTitle(spec)
        spec.allValues?.forEach { value ->
            val selected: Boolean = (filter.selectedValues ?: emptyList()).contains(value.value)
            val titleKey = value.titleKey
            // getIdentifier returns 0 when no string resource has that name, and the raw titleKey
            // is then shown instead.
            val titleResId: Int = ctx.resources.getIdentifier(titleKey, "string", ctx.packageName)
            val displayTitle = if (titleResId != 0) ctx.getString(titleResId) else value.titleKey
            // The icon is only resolved when the value has an iconKey; otherwise null is passed as
            // iconRes.
            val iconResId: Int? = if (value.iconKey != null) IconResolver.DashUnderscoreIconResolver().resolveIcon(ctx, value.iconKey).resourceId else null
            // The click handler does not use the checkbox's new value. It flips membership from
            // the selected flag captured in this composition: with selectedValues [3, 7], clicking
            // 7 sends [3] and clicking 5 sends [3, 7, 5]. With a null list the result is [5]. The
            // list is wrapped in a new ArrayList before the copy.
            LabeledCheckbox(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                checked = selected,
                label = displayTitle,
                iconRes = iconResId,
                color = color,
                onSelected = {
                    val newList: List<Long> = filter.selectedValues?.let { sv -> if (selected) sv.minus(value.value) else sv.plus(value.value) } ?: listOf(value.value)
                    onFilterChanged(filter.copy(selectedValues = ArrayList(newList)))
                }
            )
        }
    }
}

/**
 * Draws a spec's header row: an optional 16dp icon, a 5dp gap, then the title on one ellipsized
 * line.
 */
@Composable
private fun FilterSpecTitle(spec: MetadataFilterSpec) {
    val ctx = LocalContext.current
    // resolveIcon is called with spec.iconKey as it is, and the resolved id decides below whether
    // an Icon is drawn.
    val iconResId: Int = IconResolver.DashUnderscoreIconResolver().resolveIcon(ctx, spec.iconKey).resourceId
    // Title keys name string resources; an unknown key is shown as it is.
    val titleResId: Int = ctx.resources.getIdentifier(spec.titleKey, "string", ctx.packageName)
    val displayTitle = if (titleResId != 0) ctx.getString(titleResId) else spec.titleKey
    Row(
        modifier = Modifier.height(32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A resource id of 0 means no drawable was resolved, so the icon is left out.
        if (iconResId != 0) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = iconTint()
            )
        }
        // The gap is drawn even when the icon is skipped.
        Spacer(Modifier.width(5.dp))
        // weight(1f) gives the title the rest of the row, so the ellipsis applies inside it.
        Text(
            text = displayTitle,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body().themed().emphasized()
        )
    }
}

/**
 * Shows an "online reservable" checkbox which, when active, reveals date, nights and guest inputs.
 * Every edit sends a copy of HutAvailabilityFilterState to callback.onStateChanged. The ViewState
 * of the availability data drives the spinner and the error banner separately from the checkbox.
 */
@Composable
private fun HutAvailabilityFilter(filter: HutAvailabilityFilterState, state: ViewState<HutAvailabilityData>, callback: FilterCallbacks) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.label_search_filter_hut_availability),
            style = subtitle().themed()
        )
        // The Box lays the spinner over the end of the checkbox row, so showing it does not shift
        // the layout.
        Box(contentAlignment = Alignment.Center) {
            LabeledCheckbox(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                checked = filter.isFilterActive,
                label = stringResource(R.string.label_search_filter_hut_online_reservable),
                color = defaultColor(),
                onSelected = { newValue -> callback.onStateChanged(filter.copy(isFilterActive = newValue)) }
            )
            // Visible only while the availability data is Loading, and aligned to the end of the
            // Box.
            androidx.compose.animation.AnimatedVisibility(
                visible = state is ViewState.Loading,
                modifier = Modifier.align(Alignment.CenterEnd),
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                CircularProgressIndicator()
            }
        }
        // Shown while the availability data is in Error; its dismiss action goes to
        // callback.onReset.
        AnimatedVisibility(visible = state is ViewState.Error) {
            ErrorBanner(
                modifier = Modifier.padding(vertical = 10.dp),
                text = stringResource(R.string.label_search_filter_hut_availability_error),
                shape = RoundedCornerShape(25.dp),
                actionIconRes = R.drawable.ic_refresh,
                actionLabel = stringResource(R.string.label_retry_button),
                onDismiss = callback::onReset
            )
        }
        // The inputs appear only while the filter is active. Unchecking hides them but keeps
        // startDate, numberOfNights and numberOfPeople in the state.
        AnimatedVisibility(visible = filter.isFilterActive) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(10.dp))
                // The date is shown as day, month and year. Tapping only calls
                // callback.showDatePicker, so a picked date has to come back through the state.
                DateInputField(
                    text = DateUtil.formatDayMonthYear(filter.startDate),
                    onClick = callback::showDatePicker
                )
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The two counters split the row equally through weight(1f), and each change
                    // copies only its own field.
                    NumberButton(
                        modifier = Modifier.weight(1f),
                        value = filter.numberOfNights,
                        iconRes = R.drawable.ic_nights,
                        onValueChanged = { callback.onStateChanged(filter.copy(numberOfNights = it)) }
                    )
                    NumberButton(
                        modifier = Modifier.weight(1f),
                        value = filter.numberOfPeople,
                        iconRes = R.drawable.ic_guests,
                        onValueChanged = { callback.onStateChanged(filter.copy(numberOfPeople = it)) }
                    )
                }
            }
        }
    }
}

/**
 * Range filter over spec.minValue..spec.maxValue. Missing bounds default to 0 and a missing step
 * to 1, so a spec without bounds gives 0..0. Unset filter values fall back to the spec bounds,
 * which shows the whole range.
 */
@Composable
private fun MinMaxSliderFilter(color: Color, spec: MetadataFilterSpec, filter: MetadataFilter, onFilterChanged: (MetadataFilter) -> Unit) {
    val ctx = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        FilterSpecTitle(spec)
        val minValue = spec.minValue ?: 0f
        val maxValue = spec.maxValue ?: 0f
        val stepSize = spec.stepSize ?: 1f
        val filterMinVal = filter.minValue ?: minValue
        val filterMaxVal = filter.maxValue ?: maxValue
        // Keyed on filter: drag positions live in these states for the subtitle, and a new filter
        // object from the caller resets them to its values.
        val minState = remember(filter) { mutableStateOf(filterMinVal) }
        val maxState = remember(filter) { mutableStateOf(filterMaxVal) }
        val unitKey = spec.unitKey
        // The unit label comes from the string resource named by unitKey. It is empty when there
        // is no key or no such resource.
        val unitLabel = if (unitKey != null) {
            val unitId = ctx.resources.getIdentifier(unitKey, "string", ctx.packageName)
            if (unitId != 0) ctx.getString(unitId) ?: "" else ""
        } else {
            ""
        }
        // The formatter is chosen once per spec: the duration formatter when the unit key is
        // "label_search_duration_unit", the plain one otherwise. Both get the resolved label and
        // the step with its 1f default.
        val formatter = remember(spec) {
            if (spec.unitKey == "label_search_duration_unit") MinMaxSliderSubtitleFormatter.DurationFormatter(unitLabel, stepSize)
            else MinMaxSliderSubtitleFormatter.PlainFormatter(unitLabel, stepSize)
        }
        // Reads the drag state, so the subtitle follows the thumbs before the filter is committed.
        Text(
            text = formatter.format(ctx, minState.value, maxState.value),
            style = subtitle().themed()
        )
        // spec.stepSize goes to the slider unchanged, without the 1f default used for the
        // formatter.
        DiscreteRangeSlider(
            color = color,
            valueRangeStart = minValue,
            valueRangeEnd = maxValue,
            stepSize = spec.stepSize,
            minDistance = filterMinVal,
            maxDistance = filterMaxVal,
            onSliderValueChanged = { isFinished, minVal, maxVal ->
                minState.value = minVal
                maxState.value = maxVal
                // The filter only changes once the drag is finished.
                if (isFinished) {
                    // With bounds 0..10 and a drag ending at 2..8, one copy with minValue 2 and
                    // maxValue 8 is sent. Positions during the drag only update minState and
                    // maxState.
                    onFilterChanged(filter.copy(minValue = minVal, maxValue = maxVal))
                }
            }
        )
    }
}

/**
 * Lays the values out as chips in a wrapping FlowRow. A click toggles membership in selectedValues
 * the same way the checkbox filter does.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TagSelectionFilter(color: Color, spec: MetadataFilterSpec, filter: MetadataFilter, onFilterChanged: (MetadataFilter) -> Unit) {
    val ctx = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth()) {
        FilterSpecTitle(spec)
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            mainAxisSpacing = 5.dp
        ) {
            spec.allValues?.forEach { value ->
                val selected: Boolean = (filter.selectedValues ?: emptyList()).contains(value.value)
                // Selected chips fill with the category color and use a white label. Unselected
                // ones are white with the tag border color and an icon-tint label. The colors
                // animate between the two looks, and each value in allValues gets its own
                // animations.
                val containerColor = animateColorAsState(if (selected) color else Color.White)
                val borderColor = animateColorAsState(if (selected) color else tagBorderColor())
                val labelColor = animateColorAsState(if (selected) Color.White else iconTint())
                // The label text is looked up inside the chip slot, falling back to the raw
                // titleKey.
                val labelContent: @Composable RowScope.() -> Unit = {
                    val titleResId: Int = ctx.resources.getIdentifier(value.titleKey, "string", ctx.packageName)
                    val displayText = if (titleResId != 0) ctx.getString(titleResId) else value.titleKey
                    Text(text = displayText, color = labelColor.value, style = body().themed())
                }
                // resolveIcon gets value.iconKey as it is, and only a nonzero id draws an icon in
                // the leading slot.
                val leadingIconContent: @Composable () -> Unit = {
                    val iconResId: Int = IconResolver.DashUnderscoreIconResolver().resolveIcon(ctx, value.iconKey).resourceId
                    if (iconResId != 0) {
                        Icon(
                            painter = painterResource(iconResId),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 5.dp),
                            tint = labelColor.value
                        )
                    }
                }
                // Same toggle as the checkbox filter: with [3, 7], clicking 3 sends [7]; with a
                // null list, clicking 4 sends [4].
                Chip(
                    onClick = {
                        val newList: List<Long> = filter.selectedValues?.let { sv -> if (selected) sv.minus(value.value) else sv.plus(value.value) } ?: listOf(value.value)
                        onFilterChanged(filter.copy(selectedValues = ArrayList(newList)))
                    },
                    shape = CircleShape,
                    border = BorderStroke(1.dp, borderColor.value),
                    colors = ChipDefaults.chipColors(backgroundColor = containerColor.value, contentColor = labelColor.value),
                    leadingIcon = leadingIconContent,
                    content = labelContent
                )
            }
        }
    }
}

/**
 * Public entry point. It takes State holders, and both the filter view state and the active filter
 * count are read during composition.
 */
@Composable
fun FilterScreen(filterViewState: State<SearchFilterViewState>, activeFilterCount: State<Int>, callback: FilterCallbacks) {
    val state = filterViewState.value
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the scrolling column all the height the footer leaves, which keeps the
        // footer at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 30.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The hut availability block and its spacer appear only for the HUT category.
            if (state.searchCategory == MetadataSearchCategory.HUT) {
                HutAvailabilityFilter(filter = state.hutAvailabilityFilter, state = state.hutAvailabilityData, callback = callback)
                Spacer(Modifier.height(10.dp))
            }
            // Controls use the category's color, or defaultColor when no category is set.
            val color: Color = if (state.searchCategory != null) state.searchCategory.color() else defaultColor()
            // Specs set the order. Values are matched by identifier and the first match wins. A
            // spec with no stored value gets a fresh one from createFilter, which is sent on only
            // through a callback after an edit.
            state.metadataFilterSpec.forEach { spec ->
                val filter = state.metadataFilterValues.firstOrNull { it.identifier == spec.identifier } ?: spec.createFilter()
                // Spec types other than the three handled here draw nothing.
                when (spec.type) {
                    MetadataFilterSpecType.MIN_MAX_SLIDER -> MinMaxSliderFilter(
                        color = color, spec = spec, filter = filter,
                        onFilterChanged = callback::onFilterSelected
                    )
                    MetadataFilterSpecType.TAG_SELECTION -> TagSelectionFilter(
                        color = color, spec = spec, filter = filter,
                        onFilterChanged = callback::onFilterSelected
                    )
                    MetadataFilterSpecType.CHECKBOX_SELECTION -> CheckboxSelectionFilter(
                        color = color, spec = spec, filter = filter,
                        onFilterChanged = callback::onFilterSelected
                    )
                    else -> {}
                }
            }
        }
        // Footer surface, white with an 8dp elevation, below the scrolling area.
        Surface(modifier = Modifier.fillMaxWidth(), color = Color.White, elevation = 8.dp) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A count of 1 uses the singular string unchanged. Any other count, including 0,
                // uses the plural string with "{COUNT}" replaced, so 12 puts "12" in its place.
                val count = filterViewState.value.resultsSize
                // Enabled only when hutAvailabilityData is Success, and loading while it is
                // Loading, whatever the search category.
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = if (count == 1) stringResource(R.string.button_search_filter_destination_count_singular)
                           else stringResource(R.string.button_search_filter_destination_count_plural)
                                    .replace("{COUNT}", count.toString()),
                    enabled = state.hutAvailabilityData is ViewState.Success<*>,
                    loading = state.hutAvailabilityData is ViewState.Loading,
                    onClick = callback::onApply
                )
                Spacer(Modifier.height(10.dp))
                // Reset needs Success availability data and at least one active filter.
                TertiaryButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.label_search_filter_reset_all),
                    enabled = state.hutAvailabilityData is ViewState.Success<*> && activeFilterCount.value > 0,
                    onClick = callback::onClearFilters
                )
            }
        }
    }
}
