/*
 * Builds the layers panel from a LayersViewState and sends every user action back to one
 * LayersListener through small adapter objects. The public LayersScreen reads the State's value
 * and passes it to the private overload. That overload lays out a discipline header, a base-layer
 * selector and a map layer list. The first selected discipline picks the colors: its light color
 * fills the header, its dark color tints the title, and its main color is the focus color for both
 * selectors. With no discipline, it falls back to transparent and DefaultDisciplineColor. Two
 * measured heights go out: the header's to onStateChanged and the upper column's to onSlide.
 */
package app.layers.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.modifier.measureHeight
import app.discipline.disciplineColor
import app.discipline.disciplineDarkColor
import app.discipline.disciplineLabelResId
import app.discipline.disciplineLightColor
import app.theme.DefaultDisciplineColor
import app.theme.HeaderTextStyle
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.SacLayerType
import feature.tours.layers.LayersListener
import feature.tours.layers.LayersViewState
import java.util.Locale

@Composable
private fun DisciplineHeader(
    disciplineIds: Set<Discipline>?,
    modifier: Modifier = Modifier,
    onDisciplinesChanged: (Set<Discipline>) -> Unit,
) {
    // When several disciplines are selected, the set's iteration order decides which one colors
    // the header; a null or empty set gives null here.
    val discipline = disciplineIds?.firstOrNull()
    val containerColor = discipline?.disciplineLightColor() ?: Color.Transparent
    Surface(
        modifier = modifier,
        color = containerColor,
    ) {
        Column {
            val textColor =
                discipline?.disciplineDarkColor() ?: DefaultDisciplineColor
            // The single-element case is checked first. Set equality compares contents, so the
            // climbing pair matches in any order. Null, empty or any other mix falls through to
            // the all-disciplines label.
            val title = when {
                disciplineIds != null && disciplineIds.size == 1 ->
                    stringResource(disciplineIds.single().disciplineLabelResId())

                // Sport and alpine climbing together are shown under the sport climbing label
                disciplineIds == setOf(
                    Discipline.SPORTKLETTERN,
                    Discipline.ALPINKLETTERN
                ) ->
                    stringResource(Discipline.SPORTKLETTERN.disciplineLabelResId())

                else -> stringResource(ch.sac_cas.R.string.label_discipline_all)
            }
            // Uppercasing uses the device's default locale, so the shown title can differ between
            // locales.
            Text(
                text = title.uppercase(Locale.getDefault()),
                color = textColor,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = HeaderTextStyle,
            )
            // Content receives the same selection and callback, so a change made there reaches
            // onDisciplinesChanged through DisciplineSelectionListener.
            Content(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                selectedDisciplines = disciplineIds,
                onDisciplineSelected = onDisciplinesChanged
            )
        }
    }
}

@Composable
private fun LayersScreen(
    availableMapLayers: Set<SacLayerType>,
    viewState: LayersViewState,
    layersCallback: LayersListener,
) {
    val selectedDisciplineIds = viewState.selectedDisciplines
    // Uses the same first discipline as DisciplineHeader, so the selectors' focus color matches
    // the header's palette.
    val discipline = selectedDisciplineIds?.firstOrNull()
    val focusColor =
        (discipline?.disciplineColor() ?: DefaultDisciplineColor)
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent,
    ) {
        Column(verticalArrangement = Arrangement.Top) {
            // The height of this whole column goes to onSlide, while the header's own
            // height goes to onStateChanged.
            Column(
                modifier = Modifier
                    .measureHeight(callback = SliderChangeListener(layersCallback))
                    .padding(bottom = 10.dp)
            ) {
                DisciplineHeader(
                    selectedDisciplineIds,
                    Modifier.measureHeight(callback = OpacityChangeListener(layersCallback)),
                    DisciplineSelectionListener(layersCallback)
                )
                Spacer(modifier = Modifier.height(25.dp))
                BaseLayerSelector(
                    setOf(viewState.selectedBaseLayer),
                    focusColor,
                    BaseLayerSelectedReference(layersCallback),
                )
            }
            // This list sits outside the measured column, so its height is not part of the value
            // sent to onSlide.
            MapLayerList(
                availableMapLayers,
                viewState.selectedMapLayers,
                MapLayerSelectedReference(layersCallback),
                focusColor,
                true,
                MapLayerInfoClickedReference(layersCallback),
            )
        }
    }
}

@Composable
fun LayersScreen(
    availableMapLayers: Set<SacLayerType>,
    viewState: State<LayersViewState>,
    layersCallback: LayersListener
) {
    // Reading value here subscribes this composable to the State, so each new view state
    // recomposes the whole panel.
    LayersScreen(availableMapLayers, viewState.value, layersCallback)
}
