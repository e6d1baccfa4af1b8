package app.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.createViewModelLazy
import app.discipline.collectNonNullWhenStarted
import app.discipline.collectWhenStarted
import app.ui.BaseFragment
import ch.sac.feature.bottomsheethost.BottomSheetHostViewModel
import ch.sac.feature.fullscreen.FullscreenViewModel
import ch.sac_cas.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewbinding.ViewBinding
import ui.SheetAction
import kotlin.LazyThreadSafetyMode

/**
 * Abstract fragment that serves as base for all fragments that should be displayed in the [BottomSheetHostFragment].
 * Provides methods and properties of a child fragment and which will get attached to the [BottomSheetHostViewModel].
 */
abstract class BottomSheetChildFragment<VB : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    BaseFragment<VB>(bindingInflater) {

    private val ownerFragment by lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }
    /**
     * The view model is scoped to the parent fragment's store, so all children of one host share
     * one instance. requireParentFragment throws if this fragment is not nested.
     */
    private val bottomSheetHostViewModel: BottomSheetHostViewModel by createViewModelLazy(
        BottomSheetHostViewModel::class,
        { ownerFragment.viewModelStore },
        { ownerFragment.defaultViewModelCreationExtras },
        { ownerFragment.defaultViewModelProviderFactory },
    )

    /**
     * Scoped to the activity, so the fullscreen state is shared beyond this host.
     */
    private val fullscreenViewModel: FullscreenViewModel by createViewModelLazy(
        FullscreenViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Properties of bottom sheet
     */
    private var isDraggable: Boolean = true
    private var isHideable: Boolean = false
    private var showDragHandle: Boolean = true
    private var title: String = ""
    private var showBackButton: Boolean = false
    private var actionButton: SheetAction? = null
    private var onStateChanged: ((SheetAction) -> Unit)? = null
    /**
     * Holds a color resource id, not a resolved color.
     */
    private var backgroundColor: Int = android.R.color.white

    // Layout-dependent properties, filled with defaults once the view is laid out
    private var peekHeight: Int? = null
    private var halfExpandedRatio: Float? = null
    private var expandedOffset: Int? = null
    private var currentState: Int? = null

    /**
     * Fragment which has added the current fragment as child, and on which the [bottomSheetHostViewModel]
     * will be attached to.
     */
    val bottomSheetHostFragment: BottomSheetHostFragment
        get() = requireParentFragment() as BottomSheetHostFragment

    /**
     * The default* values apply only when nothing was saved, and are read after the first layout.
     */
    open fun defaultCurrentState(): Int = BottomSheetBehavior.STATE_HALF_EXPANDED

    /**
     * At 0.4f, the half-expanded sheet covers 40% of the host's height.
     */
    open fun defaultHalfExpandedRatio(): Float = 0.4f

    open fun defaultExpandedOffset(): Int = 0

    /**
     * Uses resources, so it needs the fragment to be attached.
     */
    open fun defaultPeekHeight(): Int = resources.getDimensionPixelSize(R.dimen.bottom_sheet_default_peek_height)

    /**
     * Sets the action button of the [BottomSheetHostFragment] to the configured [SheetAction] and registers
     * the provided [listener] for its events
     */
    protected fun setActionButton(action: SheetAction?, listener: ((SheetAction) -> Unit)?) {
        // Every updater keeps a local copy next to the view model value. onSaveInstanceState and
        // applyPersistedValues rely on that copy.
        actionButton = action
        onStateChanged = listener
        bottomSheetHostViewModel.actionButton.value = action
    }

    /**
     * Sets the current state of the bottom sheet and notifies the [BottomSheetHostFragment].
     *
     * @param state The new state
     */
    protected fun setCurrentStateAndNotify(state: Int) {
        currentState = state
        bottomSheetHostViewModel.currentStateUpdates.send(state)
    }

    /**
     * Updates the half-expanded ratio of the bottom sheet.
     *
     * @param calculatedHeight The calculated half-expanded height
     */
    protected fun onSheetOffsetChanged(calculatedHeight: Int) {
        // The host converts the pixel height into a ratio before it is stored.
        updateHalfExpandedRatio(bottomSheetHostFragment.convertHalfExpandedHeightToRatio(calculatedHeight))
    }

    /**
     * Update the bottom sheet's half expanded ratio
     *
     * @param ratio The new half expanded ratio
     */
    private fun updateHalfExpandedRatio(ratio: Float) {
        halfExpandedRatio = ratio
        bottomSheetHostViewModel.halfExpandedRatio.value = ratio
    }

    /** Update the bottom sheet's draggable state
     * @param isDraggable The new draggable state
     */
    protected fun updateDraggable(isDraggable: Boolean) {
        this.isDraggable = isDraggable
        bottomSheetHostViewModel.draggable.value = isDraggable
    }

    /**
     * Updates the peek height property of the
     * [bottomSheetHostViewModel]
     */
    protected fun updatePeekHeight(height: Int) {
        peekHeight = height
        bottomSheetHostViewModel.peekHeight.value = height
    }

    /**
     * Updates the showBackButton property of the
     * [bottomSheetHostViewModel]
     */
    protected fun updateShowBackButton(showBackButton: Boolean) {
        this.showBackButton = showBackButton
        bottomSheetHostViewModel.showBackButton.value = showBackButton
    }

    /**
     * Updates the showDragHandle property of the
     * [bottomSheetHostViewModel]
     */
    protected fun updateShowDragHandle(showDragHandle: Boolean) {
        this.showDragHandle = showDragHandle
        bottomSheetHostViewModel.showDragHandle.value = showDragHandle
    }

    /**
     * Sets the title of the
     * [bottomSheetHostViewModel]
     */
    protected fun setTitle(title: String) {
        this.title = title
        bottomSheetHostViewModel.title.value = title
    }

    val bottomSheetCallback: SheetStateListener =
        object : SheetStateListener {
            override fun onStateChanged(state: Int) = updatePeekHeight(state)

            override fun onSlide(calculatedHeight: Int) = onSheetOffsetChanged(calculatedHeight)
        }

    open fun shouldStartExpanded(): Boolean = true

    /**
     * Sets up the fullscreen handling for the bottom host. When the fullscreen state changes,
     * the callback is updated to handle the back press.
     */
    private fun setupFullscreenHandling() {
        val initialFullscreenState = fullscreenViewModel.fullscreenState.value
        // The callback starts enabled from the current fullscreen value, so a back press before
        // the first collection still leaves fullscreen.
        val backPressedCallback =
            object : OnBackPressedCallback(initialFullscreenState) {
                override fun handleOnBackPressed() {
                    fullscreenViewModel.setFullscreen(false)
                }
            }

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )

        // While not fullscreen the callback is disabled, and back presses go to the other
        // callbacks.
        viewLifecycleOwner.collectWhenStarted(fullscreenViewModel.fullscreenState) { isFullscreen ->
            backPressedCallback.isEnabled = isFullscreen
        }
    }

    /**
     * Allows subclasses to determine if the current state should be treated as a fullscreen state.
     *
     * @param currentState The current state value or null if not set
     * @return true if the state should be treated as fullscreen, false otherwise
     */
    protected open fun shouldHandleFullscreen(currentState: Int?): Boolean = false

    /**
     * Applies all persisted values to the ViewModel, regardless of changes.
     * This ensures that all values are properly propagated to the ViewModel.
     */
    private fun applyPersistedValues() {
        // Local copies let the nullable mutable fields be smart-cast. Only values that are set are
        // pushed.
        val currentPeekHeight = peekHeight
        if (currentPeekHeight != null) {
            bottomSheetHostViewModel.peekHeight.value = currentPeekHeight
        }

        val currentHalfRatio = halfExpandedRatio
        if (currentHalfRatio != null) {
            bottomSheetHostViewModel.halfExpandedRatio.value = currentHalfRatio
        }

        val currentExpandedOffset = expandedOffset
        if (currentExpandedOffset != null) {
            bottomSheetHostViewModel.expandedOffset.value = currentExpandedOffset
        }

        val currentState = currentState

        if (currentState != null) {
            bottomSheetHostViewModel.currentStateUpdates.send(currentState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(STATE_IS_DRAGGABLE, isDraggable)
        outState.putBoolean(STATE_IS_HIDEABLE, isHideable)
        outState.putBoolean(STATE_SHOW_DRAG_HANDLE, showDragHandle)
        outState.putString(STATE_TITLE, title)
        outState.putBoolean(STATE_SHOW_BACK_BUTTON, showBackButton)
        outState.putParcelable(STATE_ACTION_BUTTON, actionButton)
        outState.putInt(STATE_BACKGROUND_COLOR, backgroundColor)

        // Null layout values are not written, so a restore before the first layout still counts
        // them as unset.
        peekHeight?.let { outState.putInt(STATE_PEEK_HEIGHT, it) }
        halfExpandedRatio?.let { outState.putFloat(STATE_HALF_EXPANDED_RATIO, it) }
        expandedOffset?.let { outState.putInt(STATE_EXPANDED_OFFSET, it) }
        currentState?.let { outState.putInt(STATE_CURRENT_STATE, it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupFullscreenHandling()

        // Restore state if available
        if (savedInstanceState != null) {
            // Restore basic properties
            isDraggable = savedInstanceState.getBoolean(STATE_IS_DRAGGABLE, isDraggable)
            isHideable = savedInstanceState.getBoolean(STATE_IS_HIDEABLE, isHideable)
            showDragHandle = savedInstanceState.getBoolean(STATE_SHOW_DRAG_HANDLE, showDragHandle)
            title = savedInstanceState.getString(STATE_TITLE, title)
            showBackButton = savedInstanceState.getBoolean(STATE_SHOW_BACK_BUTTON, showBackButton)
            // A missing or null saved action keeps the current one.
            actionButton = savedInstanceState.getParcelable(STATE_ACTION_BUTTON) ?: actionButton
            backgroundColor = savedInstanceState.getInt(STATE_BACKGROUND_COLOR, backgroundColor)

            // Restore complex properties
            peekHeight =
                if (savedInstanceState.containsKey(STATE_PEEK_HEIGHT)) savedInstanceState.getInt(STATE_PEEK_HEIGHT) else null
            // containsKey is checked because getFloat and getInt return 0 for a missing key, and 0
            // would be taken as a real value. A missing key leaves the field null, so the default
            // is computed again after layout.
            halfExpandedRatio =
                if (savedInstanceState.containsKey(STATE_HALF_EXPANDED_RATIO)) {
                    savedInstanceState.getFloat(STATE_HALF_EXPANDED_RATIO)
                } else {
                    null
                }
            expandedOffset =
                if (savedInstanceState.containsKey(STATE_EXPANDED_OFFSET)) savedInstanceState.getInt(STATE_EXPANDED_OFFSET) else null
            currentState =
                if (savedInstanceState.containsKey(STATE_CURRENT_STATE)) savedInstanceState.getInt(STATE_CURRENT_STATE) else null
        }

        // Update ViewModel with restored or default values
        bottomSheetHostViewModel.draggable.value = isDraggable
        bottomSheetHostViewModel.hideable.value = isHideable
        bottomSheetHostViewModel.showDragHandle.value = showDragHandle
        // The title visibility follows shouldStartExpanded, not the saved state.
        bottomSheetHostViewModel.showTitle.value = shouldStartExpanded()
        // A blank title is not pushed, so the host keeps the title it already shows.
        if (title.isNotBlank()) {
            bottomSheetHostViewModel.title.value = title
        }
        bottomSheetHostViewModel.showBackButton.value = showBackButton
        bottomSheetHostViewModel.actionButton.value = actionButton
        bottomSheetHostViewModel.backgroundColor.value = backgroundColor

        // Wait for view layout to calculate default values if needed
        val root = binding.root
        root.viewTreeObserver.addOnGlobalLayoutListener(
            object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before the root has a size. Returning early keeps the
                    // listener registered until a real measurement arrives, and removing it
                    // afterwards makes the defaults below run only once per view.
                    if (root.measuredWidth <= 0 || root.measuredHeight <= 0) {
                        return
                    }
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Calculate default values if not already set
                    if (peekHeight == null) peekHeight = defaultPeekHeight()
                    if (halfExpandedRatio == null) halfExpandedRatio = defaultHalfExpandedRatio()
                    if (expandedOffset == null) expandedOffset = defaultExpandedOffset()
                    // When a subclass treats the state as fullscreen, the host's current sheet
                    // state wins over the saved or default one. Otherwise a saved state wins and
                    // the default is used only when none was saved.
                    currentState =
                        if (shouldHandleFullscreen(currentState)) {
                            bottomSheetHostViewModel.currentState.value
                        } else {
                            currentState ?: defaultCurrentState()
                        }
                    // This runs only after the defaults are filled in, so the host receives all
                    // four layout values together. From here on, the host's state stream keeps
                    // currentState up to date, so a later save stores what the sheet actually
                    // shows.
                    applyPersistedValues()

                    // Observe sheet state changes
                    viewLifecycleOwner.collectWhenStarted(bottomSheetHostViewModel.currentState) { state ->
                        currentState = state
                    }
                }
            },
        )

        // Fragments inside the host should observe the sheet action events
        viewLifecycleOwner.collectNonNullWhenStarted(bottomSheetHostViewModel.sheetEvents.asFlow()) { action ->
            onStateChanged?.invoke(action)
        }
    }

    /**
     * Changing a key means values saved under the old key are no longer restored.
     */
    companion object {
        // Constants for save/restore state
        private const val STATE_IS_DRAGGABLE = "STATE_IS_DRAGGABLE"
        private const val STATE_IS_HIDEABLE = "STATE_IS_HIDEABLE"
        private const val STATE_SHOW_DRAG_HANDLE = "STATE_SHOW_DRAG_HANDLE"
        private const val STATE_TITLE = "STATE_TITLE"
        private const val STATE_SHOW_BACK_BUTTON = "STATE_SHOW_BACK_BUTTON"
        private const val STATE_ACTION_BUTTON = "STATE_ACTION_BUTTON"
        private const val STATE_BACKGROUND_COLOR = "STATE_BACKGROUND_COLOR"
        private const val STATE_PEEK_HEIGHT = "STATE_PEEK_HEIGHT"
        private const val STATE_HALF_EXPANDED_RATIO = "STATE_HALF_EXPANDED_RATIO"
        private const val STATE_EXPANDED_OFFSET = "STATE_EXPANDED_OFFSET"
        private const val STATE_CURRENT_STATE = "STATE_CURRENT_STATE"
    }
}
