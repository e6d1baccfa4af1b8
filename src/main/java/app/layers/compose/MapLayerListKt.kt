/*
 * Renders one checkbox row per available map layer, with an optional info button at the row's end.
 * The list derives each row's checked state from membership in the selected set and forwards
 * toggles to its callback, tagged with the layer type. The row itself holds no state and only
 * reports changes.
 */
package app.layers.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import y4.IconOnlyButton
import inputfields.LabeledCheckbox
import app.discipline.getLayerLabelRes
import app.theme.DisciplineColorPalette
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R

@Composable
fun MapLayerCheckbox(
  type: SacLayerType,
  checked: Boolean,
  color: Color = DisciplineColorPalette.defaultColor(),
  showInfo: Boolean = true,
  onInfoClick: ((SacLayerType) -> Unit)? = null,
  onCheckedChange: (Boolean) -> Unit
) {
  // The row is 48dp tall for touch; the checkbox's 64dp end padding leaves room for the 24dp info
  // button plus its 20dp edge padding.
  val touchHeight = 48.dp
  val checkboxEndPadding = 64.dp
  val edgePadding = 20.dp
  val infoIconSize = 24.dp

  Box(modifier = Modifier.height(touchHeight).fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
    LabeledCheckbox(
      modifier = Modifier.fillMaxHeight().padding(start = edgePadding, top = 10.dp, end = checkboxEndPadding, bottom = 10.dp),
      checked = checked,
      label = stringResource(type.getLayerLabelRes()),
      color = color,
      onSelected = onCheckedChange
    )

    // The info button appears only when it is enabled and a handler exists, so a null handler
    // hides it even when showInfo is true.
    if (showInfo && onInfoClick != null) {
      // Remembered per handler and type so that recomposition passes the button the same lambda
      // instance.
      val onClick = remember(onInfoClick, type) { { onInfoClick(type) } }
      IconOnlyButton(
        modifier = Modifier.padding(end = edgePadding).size(infoIconSize).align(Alignment.CenterEnd),
        iconRes = R.drawable.ic_info,
        tint = color,
        onClick = onClick
      )
    }
  }
}

@Composable
fun MapLayerList(
  availableMapLayers: Set<SacLayerType>,
  selectedMapLayers: Set<SacLayerType>,
  onMapLayerSelected: (SacLayerType, Boolean) -> Unit,
  color: Color = DisciplineColorPalette.defaultColor(),
  showInfo: Boolean = true,
  onInfoClick: ((SacLayerType) -> Unit)? = null
) {
  // Rows appear in the set's iteration order.
  for (type in availableMapLayers) {
    val checked = type in selectedMapLayers
    val onCheckedChange = remember(onMapLayerSelected, type) {
      { isChecked: Boolean -> onMapLayerSelected(type, isChecked) }
    }
    MapLayerCheckbox(
      type = type,
      checked = checked,
      color = color,
      showInfo = showInfo,
      onInfoClick = onInfoClick,
      onCheckedChange = onCheckedChange
    )
  }
}
