/*
 * Holds a bottom sheet's configuration as MutableStateFlows, each seeded from the SavedStateHandle
 * under its companion key, or from a fixed default when that key is absent. The handle is only
 * read at construction, and nothing here writes the flows back into it. Two ValueHolders carry
 * integer and ToolbarAction events alongside the state.
 */
package ch.sac.feature.bottomsheethost

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.navigation.ValueHolder
import app.ui.ToolbarAction
import kotlinx.coroutines.flow.MutableStateFlow

class BottomSheetHostViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
  val draggable = MutableStateFlow(savedStateHandle[STATE_IS_DRAGGABLE] ?: true)
  val hideable = MutableStateFlow(savedStateHandle[STATE_IS_HIDEABLE] ?: false)
  val peekHeight = MutableStateFlow(savedStateHandle[STATE_PEEK_HEIGHT] ?: 0)

  /**
   * 0.4f is used only when no ratio was saved.
   */
  val halfExpandedRatio = MutableStateFlow(savedStateHandle[STATE_HALF_EXPANDED_RATIO] ?: 0.4f)

  val expandedOffset = MutableStateFlow(savedStateHandle[STATE_EXPANDED_OFFSET] ?: 0)

  /**
   * With no saved value the sheet starts from state 6.
   */
  val currentState = MutableStateFlow(savedStateHandle[STATE_CURRENT_STATE] ?: 6)
  val integerEvents = ValueHolder<Int>()

  /**
   * The default is a color resource id, not a color value.
   */
  val backgroundColor = MutableStateFlow(savedStateHandle[STATE_BACKGROUND_COLOR] ?: android.R.color.white)

  val showDragHandle = MutableStateFlow(savedStateHandle[STATE_SHOW_DRAG_HANDLE] ?: true)
  val showTitle = MutableStateFlow(savedStateHandle[STATE_SHOW_TITLE] ?: true)
  val title = MutableStateFlow(savedStateHandle[STATE_TITLE] ?: "")

  val showBackButton = MutableStateFlow(savedStateHandle[STATE_SHOW_BACK_BUTTON] ?: false)
  /**
   * Unlike the other flows, actionButton has no default and starts null when the key is missing.
   */
  val actionButton = MutableStateFlow<ToolbarAction?>(savedStateHandle[STATE_ACTION_BUTTON])
  val sheetEvents = ValueHolder<ToolbarAction>()

  companion object {
    // Keys of the values restored from the saved state
    const val STATE_IS_DRAGGABLE = "STATE_IS_DRAGGABLE"
    const val STATE_IS_HIDEABLE = "STATE_IS_HIDEABLE"
    const val STATE_PEEK_HEIGHT = "STATE_PEEK_HEIGHT"
    const val STATE_HALF_EXPANDED_RATIO = "STATE_HALF_EXPANDED_RATIO"
    const val STATE_EXPANDED_OFFSET = "STATE_EXPANDED_OFFSET"
    const val STATE_CURRENT_STATE = "STATE_CURRENT_STATE"
    const val STATE_BACKGROUND_COLOR = "STATE_BACKGROUND_COLOR"
    const val STATE_SHOW_DRAG_HANDLE = "STATE_SHOW_DRAG_HANDLE"
    const val STATE_SHOW_TITLE = "STATE_SHOW_TITLE"
    const val STATE_TITLE = "STATE_TITLE"
    const val STATE_SHOW_BACK_BUTTON = "STATE_SHOW_BACK_BUTTON"
    const val STATE_ACTION_BUTTON = "STATE_ACTION_BUTTON"
  }
}
