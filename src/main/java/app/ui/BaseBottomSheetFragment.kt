package app.ui

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.databinding.FragmentBottomSheetBaseBinding
import app.discipline.collectWhenStarted
import app.discipline.hideKeyboard
import ch.sac.feature.bottomsheethost.BottomSheetHostViewModel
import ch.sac.feature.fullscreen.FullscreenViewModel
import ch.sac_cas.R
import app.ui.ToolbarAction as SheetAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.flow.update

/**
 * Base class for implementing custom bottom sheets
 * To use this, extend this class
 * - Adjust the styling of your bottom sheet using [BottomSheetHostViewModel] by modifying its values
 * - Override [onActiveClose] to react to the bottom sheet being closed
 * - Override [dismissSelf] if closing the sheet needs more than popping the back stack
 */
abstract class BaseBottomSheetFragment<VB : ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment<VB>(bindingInflater) {

    companion object {

        const val DEFAULT_PADDING_DP = 8
    }

    /**
     * The view model responsible for handling the state of the bottom sheet
     */
    protected val bottomSheetHostViewModel: BottomSheetHostViewModel by viewModels()

    /**
     * The view model responsible for whether the UI is in fullscreen mode
     */
    private val fullscreenViewModel: FullscreenViewModel by activityViewModels()

    /**
     * The view binding for the bottom sheet layout, which hosts the contents provided by the child class
     */
    private var binding2: FragmentBottomSheetBaseBinding? = null

    /**
     * Binding for the base bottom sheet, which contains the layout of the inner bottom sheet content
     */
    private val bottomSheetBinding: FragmentBottomSheetBaseBinding
        get() = binding2!!

    /**
     * The bottom sheet behavior responsible for controlling the sheet's state
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * Will contain the slide offset of the bottom sheet to reapply corner radius calculations on rotation
     */
    private var slideOffset = 0.0f

    /**
     * Drawable to eventually apply the animated corners
     */
    private var backgroundDrawable: MaterialShapeDrawable? = null

    /**
     * Back pressed callback, disabled by default
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            onActiveClose(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, bottomSheetBinding throws until onCreateView inflates the layout again.
        binding2 = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Provide the bottom sheet layout and call the child fragment's onCreateView
        binding2 = FragmentBottomSheetBaseBinding.inflate(inflater, container, false)
        // The child's content view is created against the sheet's content container, added to it
        // here, and the sheet root is returned so the fragment's view is the whole sheet.
        val view = super.onCreateView(inflater, bottomSheetBinding.bottomSheetContent, savedInstanceState)
        bottomSheetBinding.bottomSheetContent.addView(view)
        return bottomSheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Read before setupBackground so the corner interpolation after rotation matches the saved
        // slide offset; the key must match the one written in onSaveInstanceState.
        slideOffset = savedInstanceState?.getFloat("STATE_BOTTOM_SHEET_SLIDE_OFFSET", 0.0f) ?: 0.0f

        // Setup components
        setupBottomSheet()
        // setupBottomSheet must run first: the later steps use the lateinit bottomSheetBehavior,
        // and setupBackground reads it through updateShapeForOffset.
        setupFullscreenHandling()
        setupBackground()
        setupCloseButton()
        setupBackButton()

        // Perform work after the insets are applied and the layout is measured
        bottomSheetBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            // Only handle the insets once
            bottomSheetBinding.root.setOnApplyWindowInsetsListener(null)

            // Measure after the layout change
            bottomSheetBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before the root has a size, so the listener stays
                    // until both dimensions are non-zero and then removes itself, so the height is
                    // sent and collection starts only once.
                    if (bottomSheetBinding.root.measuredWidth > 0 && bottomSheetBinding.root.measuredHeight > 0) {
                        bottomSheetBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Dispatch height result
                        sendBottomSheetHeightResult()

                        // Run parameter collection
                        collectBottomSheetParameters()
                    }
                }
            })

            // The insets are returned unconsumed so child views still receive them.
            insets
        }
        // Requests a new insets pass so the listener above runs even if insets were already
        // dispatched.
        bottomSheetBinding.root.requestApplyInsets()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("STATE_BOTTOM_SHEET_SLIDE_OFFSET", slideOffset)
    }

    /**
     * Configures the base value for [bottomSheetBehavior] and adds a callback for state and slide changes
     */
    protected fun setupBottomSheet() {
        // Bottom sheet behavior setup
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetBinding.bottomSheetLayout)

        // Bottom sheet state restoration
        setHalfExpandedRatio(bottomSheetHostViewModel.halfExpandedRatio.value)
        // The view model outlives the view, so the last stored state is restored on recreation.
        bottomSheetBehavior.state = bottomSheetHostViewModel.currentState.value

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Ignore states that are already stored
                if (newState == bottomSheetHostViewModel.currentState.value) {
                    return
                }

                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bottomSheetHostViewModel.currentState.update { newState }
                    }
                    // Hidden is never written to currentState, so the stored value stays the last
                    // visible state.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // When hidden, pop the back stack and report the close
                        parentFragmentManager.popBackStackImmediate()
                        onActiveClose()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheetHostViewModel.currentState.update { newState }
                        bottomSheet.hideKeyboard()
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        bottomSheetHostViewModel.currentState.update { newState }
                        bottomSheet.hideKeyboard()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Calculate the current absolute height of the sheet
                val collapsedHeight = bottomSheetBehavior.peekHeight
                val hiddenHeight = bottomSheetBehavior.expandedOffset
                // Collapsing example: peekHeight 300 and slideOffset -0.5 give 150. Expanding
                // example: height 1000, expandedOffset 100, peekHeight 300 and slideOffset 0.5
                // give 300 + 600 × 0.5 = 600.
                val sheetHeight = when {
                    // Sheet is collapsing
                    slideOffset <= 0.0f -> collapsedHeight * (1 + slideOffset)
                    // Sheet is expanding
                    else -> collapsedHeight + (bottomSheet.height - collapsedHeight - hiddenHeight) * slideOffset
                }

                // Only report the current height while the fragment is resumed
                if (isResumed) {
                    // No height results are sent while the fragment is paused or stopped.
                    setFragmentResult("REQUEST_KEY_BOTTOM_SHEET", bundleOf("RESULT_KEY_BOTTOM_SHEET_HEIGHT" to sheetHeight))
                }

                // Kept so the offset can be saved and the corners reapplied after recreation.
                this@BaseBottomSheetFragment.slideOffset = slideOffset
                updateShapeForOffset(slideOffset)
            }
        })
    }

    /**
     * A callback that can be overridden by child classes to react to the bottom sheet being closed.
     * [fullyClosed] is `true` when the close was triggered by the back press callback.
     */
    protected open fun onActiveClose(fullyClosed: Boolean = false) {}

    /**
     * A method to add a callback which is called whenever the positioning or displaying of the bottom sheet changes
     * Make sure to remove all attached listeners when they aren't needed anymore with [removeBottomSheetCallback]
     *
     * @param callback The callback to be added
     */
    fun addBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        bottomSheetBehavior.addBottomSheetCallback(callback)
    }

    /**
     * A method to remove a previously added callback which is called whenever the positioning or displaying of the bottom sheet changes
     * Make sure to call this function on every [addBottomSheetCallback] call if references are expected to break
     *
     * @param callback The callback to be removed
     */
    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        bottomSheetBehavior.removeBottomSheetCallback(callback)
    }

    /**
     * Finishes this fragment by removing it from the parent fragment manager
     * This method is meant to be overridden by child classes to modify the behavior that turns out to be different from a simple pop
     */
    open fun dismissSelf() {
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * This function handles collection of the [BottomSheetHostViewModel] parameters which can be changed by their host
     */
    private fun collectBottomSheetParameters() = bottomSheetHostViewModel.run {
        // Each parameter is collected with the view lifecycle, so updates stop when the view is
        // stopped or destroyed.
        viewLifecycleOwner.collectWhenStarted(draggable) { setDraggable(it) }
        viewLifecycleOwner.collectWhenStarted(hideable) { setHideable(it) }
        viewLifecycleOwner.collectWhenStarted(showDragHandle) { setDragHandleVisible(it) }
        viewLifecycleOwner.collectWhenStarted(showTitle) { setTitleVisible(it) }
        viewLifecycleOwner.collectWhenStarted(bottomSheetHostViewModel.title) { setTitleText(it) }
        viewLifecycleOwner.collectWhenStarted(showBackButton) { setBackButtonVisible(it) }
        viewLifecycleOwner.collectWhenStarted(actionButton) { showActionButton(it) }
        viewLifecycleOwner.collectWhenStarted(backgroundColor) { applyBackgroundColor(it) }
        viewLifecycleOwner.collectWhenStarted(peekHeight) { setCustomHeight(it) }
        viewLifecycleOwner.collectWhenStarted(halfExpandedRatio) { setHalfExpandedRatio(it) }
        viewLifecycleOwner.collectWhenStarted(expandedOffset) { setPeekHeight(it) }

        // Finally, apply the current state
        viewLifecycleOwner.collectWhenStarted(integerEvents.asFlow()) { it?.let { state -> setBottomSheetState(state) } }
    }

    /**
     * Updates the background shape and corner offsets to apply the expanding animation
     * To call after [slideOffset] is set
     */
    private fun updateShapeForOffset(slideOffset: Float) {
        val hiddenRatio = bottomSheetBehavior.expandedOffset

        // Apply scaling to the corners
        val cornerOffset = when {
            // Corners flatten only when the sheet expands to the very top (expandedOffset 0). In
            // the last 10% of the slide, the interpolation goes from 1 (fully rounded) to 0
            // (square): 0.9 gives 1.0, 0.95 gives 0.5, and 1.0 gives 0.
            hiddenRatio == 0 && slideOffset >= 0.9 -> (1 - slideOffset) * 10
            else -> 1.0f
        }
        backgroundDrawable?.setInterpolation(cornerOffset)
    }

    /**
     * Applies the background color to the background and to the drag handle
     */
    private fun applyBackgroundColor(@ColorRes backgroundColor: Int) {
        val color = ContextCompat.getColor(requireContext(), backgroundColor)
        backgroundDrawable?.setFillColor(ColorStateList.valueOf(color))
        // MULTIPLY tints the drag handle with the same color as the background.
        bottomSheetBinding.bottomSheetDragHandle.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Sets the bottom sheet state to one of the constants in [BottomSheetBehavior] with special handling when the sheet is already half expanded
     */
    private fun setBottomSheetState(newState: Int) {
        when {
            // Asking for half expanded while already half expanded is done in two steps: collapse
            // with a peek height equal to the half expanded height, then move to half expanded
            // from collapsed.
            bottomSheetHostViewModel.currentState.value == BottomSheetBehavior.STATE_HALF_EXPANDED && newState == BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                // Once collapsed, move to the half expanded state; once there, restore the peek height and remove this callback
                addBottomSheetCallback(
                    object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(
                            bottomSheet: View,
                            slideOffset: Float
                        ) {
                            // Empty, not required for logic here
                        }

                        // This callback is one-shot: it turns collapsed into half expanded, then
                        // restores the configured peek height and removes itself once half
                        // expanded is reached.
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                            }
                            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                                setCustomHeight(bottomSheetHostViewModel.peekHeight.value)
                                removeBottomSheetCallback(this)
                            }
                        }
                    }
                )

                // Set the bottom sheet height manually
                val halfExpandedRatio = bottomSheetHostViewModel.halfExpandedRatio.value
                // For example, a root height of 2000 px with a ratio of 0.4 gives a temporary peek
                // height of 800 px.
                val newHeight =
                    (bottomSheetBinding.root.height * halfExpandedRatio).toInt()
                // Animated, so the sheet moves to the new peek height instead of jumping.
                bottomSheetBehavior.setPeekHeight(newHeight, true)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> bottomSheetBehavior.state = newState
        }
    }

    /**
     * Sets the bottom sheet draggable property
     */
    private fun setDraggable(draggable: Boolean) {
        bottomSheetBehavior.isDraggable = draggable
    }

    /**
     * Sets the bottom sheet hideable property
     */
    private fun setHideable(hideable: Boolean) {
        bottomSheetBehavior.isHideable = hideable
    }

    /**
     * Sets the bottom sheet peek height including the drag handle and the header, if they are shown
     * Heights of zero or less leave the peek height unchanged
     */
    private fun setCustomHeight(peekHeight: Int) {
        // Example: a peek height of 200 px with the drag handle and header shown becomes 200 plus
        // both dimension sizes.
        if (peekHeight > 0) {
            bottomSheetBehavior.skipCollapsed = false
            var calculatedHeight = peekHeight
            if (bottomSheetHostViewModel.showDragHandle.value) {
                calculatedHeight += resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_height_with_margin)
            }
            if (hasHeader()) {
                calculatedHeight += resources.getDimensionPixelSize(R.dimen.bottom_sheet_header_height)
            }
            bottomSheetBehavior.setPeekHeight(calculatedHeight, true)
        } else {
            bottomSheetBehavior.skipCollapsed = true
        }
    }

    /**
     * Sets the bottom sheet expanded offset
     */
    private fun setPeekHeight(peekHeight: Int) {
        bottomSheetBehavior.expandedOffset = peekHeight
    }

    /**
     * Sets the bottom sheet half expanded ratio
     */
    private fun setHalfExpandedRatio(height: Float) {
        // The ratio must be strictly between 0 and 1. BottomSheetBehavior only uses the half
        // expanded state when fit to contents is off, so any other value turns it back on.
        if (height > 0.0f && height < 1.0f) {
            bottomSheetBehavior.halfExpandedRatio = height
            bottomSheetBehavior.isFitToContents = false
        } else {
            bottomSheetBehavior.isFitToContents = true
        }
    }

    /**
     * Returns whether a header is present
     */
    fun hasHeader(): Boolean {
        // A header exists if the back button is shown, a visible non-blank title is set, or an
        // action button is configured.
        return bottomSheetHostViewModel.showBackButton.value || (bottomSheetHostViewModel.showTitle.value && !bottomSheetHostViewModel.title.value.isBlank()) || bottomSheetHostViewModel.actionButton.value != null
    }

    /**
     * Function to calculate the ratio of a fully expanded bottom sheet to the half expanded state handle
     */
    fun convertHalfExpandedHeightToRatio(height: Int, adjustWithBottomSheetHeader: Boolean = true): Float {
        val adjustedHeight = if (adjustWithBottomSheetHeader) {
            height + when {
                bottomSheetHostViewModel.showDragHandle.value -> resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_height_with_margin)
                else -> 0
            } + when {
                hasHeader() -> resources.getDimensionPixelSize(R.dimen.bottom_sheet_header_height)
                else -> 0
            }
        } else {
            height
        }
        // The result is relative to the parent fragment's view height, so that view must be laid
        // out. Example: 400 + 24 handle + 56 header over a 1920 px parent gives 0.25. A zero
        // parent height gives Infinity or NaN.
        return adjustedHeight / requireParentFragment().requireView().height.toFloat()
    }

    /**
     * Sends the current height of the open bottom sheet as a fragment result
     */
    private fun sendBottomSheetHeightResult() {
        var height = when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> bottomSheetBinding.root.height.toFloat()
            // The half expanded height is the root height scaled by the ratio. Collapsed and any
            // other state report the peek height.
            BottomSheetBehavior.STATE_HALF_EXPANDED -> bottomSheetBinding.root.height.toFloat() * bottomSheetBehavior.halfExpandedRatio
            else -> bottomSheetBehavior.peekHeight.toFloat()
        }
        setFragmentResult("REQUEST_KEY_BOTTOM_SHEET", bundleOf("RESULT_KEY_BOTTOM_SHEET_HEIGHT" to height))
    }

    /**
     * Sets up the action button
     * A back action dismisses the sheet, any other action is passed on to [BottomSheetHostViewModel]
     */
    protected fun setupBackButton() {
        bottomSheetBinding.bottomSheetActionButton.setOnClickListener {
            // Act according to the current action configuration
            val action = bottomSheetHostViewModel.actionButton.value ?: return@setOnClickListener
            if (action is SheetAction.CloseAction) {
                // Pop back stack
                dismissSelf()
                onActiveClose()
            } else {
                bottomSheetHostViewModel.sheetEvents.emit(action)
            }
        }
    }

    /**
     * Sets up the back button, which pops the parent back stack
     */
    protected fun setupCloseButton() {
        bottomSheetBinding.bottomSheetBackButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Sets a background with rounded top corners and the configured background color
     */
    protected fun setupBackground() {
        // Set this background by default
        val cornerSize = resources.getDimension(R.dimen.bottom_sheet_corner_radius)
        val shapeModel = ShapeAppearanceModel.builder().setTopLeftCorner(CornerFamily.ROUNDED, cornerSize)
            .setTopRightCorner(CornerFamily.ROUNDED, cornerSize).build()
        backgroundDrawable = MaterialShapeDrawable(shapeModel)

        bottomSheetBinding.bottomSheetLayout.background = backgroundDrawable

        // Disable clipping to the outline
        bottomSheetBinding.bottomSheetLayout.clipToOutline = false

        applyBackgroundColor(bottomSheetHostViewModel.backgroundColor.value)
        // Uses the restored slideOffset so the corners match the sheet's position right away.
        updateShapeForOffset(slideOffset)
    }

    /**
     * Handles setting the bottom sheet status based on the fullscreen state
     */
    protected fun setupFullscreenHandling() {
        // Add a callback to leave fullscreen on back press while fullscreen is active
        val callback = object : OnBackPressedCallback(fullscreenViewModel.fullscreenState.value) {
            override fun handleOnBackPressed() {
                fullscreenViewModel.setFullscreen(false)
            }
        }

        // OnBackPressedDispatcher calls the most recently added enabled callback first. Added
        // after backPressedCallback, this one leaves fullscreen before back is handled as a close.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Track fullscreen updates
        viewLifecycleOwner.collectWhenStarted(fullscreenViewModel.fullscreenState) { callback.isEnabled = it }
    }

    /**
     * A method to respond to action button configuration changes
     *
     * @param action The `SheetAction` to use at the button, or `null` to hide the button
     */
    private fun showActionButton(action: SheetAction?) {
        val button = bottomSheetBinding.bottomSheetActionButton
        // A null action hides the button and leaves its previous icon and tint in place.
        button.isVisible = action != null
        action?.apply {
            button.setImageResource(iconId)
            button.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, colorId))
            button.contentDescription = getString(if (this == SheetAction.ShareAction) R.string.accessibility_share else R.string.accessibility_close)
        }
    }

    /**
     * Sets the visibility of the back button
     *
     * @param visible Whether the button should be visible
     */
    private fun setBackButtonVisible(visible: Boolean) {
        bottomSheetBinding.bottomSheetBackButton.isVisible = visible
    }

    /**
     * Sets the title of the bottom sheet
     *
     * @param title The text to set it to
     */
    private fun setTitleText(title: String) {
        bottomSheetBinding.bottomSheetTitle.text = title
    }

    /**
     * Sets the visibility of the drag handle at the top
     *
     * @param visible Whether the handle should be visible
     */
    private fun setDragHandleVisible(visible: Boolean) {
        bottomSheetBinding.bottomSheetDragHandle.isVisible = visible
    }

    /**
     * Sets the visibility of the title
     *
     * @param visible Whether it should be visible
     */
    private fun setTitleVisible(visible: Boolean) {
        bottomSheetBinding.bottomSheetTitle.isVisible = visible
    }
}
