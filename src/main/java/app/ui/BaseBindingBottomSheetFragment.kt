/*
 * Hosts a subclass's layout inside a shared bottom-sheet shell that has a title, a close button
 * and a content stub, and wraps it in a dialog with an animated window background. onCreateView
 * inflates the shell, fills in the title and close button, and inflates the content layout so
 * bindingFactory can bind it. onCreateDialog builds a BottomSheetDialog that starts collapsed and
 * cannot be dragged. When the dialog shows, onDialogShow moves it to its opening state and fades
 * the background in. After the first expansion, the first slide below fully expanded fades the
 * background back out. Screen views are logged on resume.
 */
package app.ui

import android.app.Dialog
import androidx.lifecycle.ViewModelProvider
import android.content.DialogInterface
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import app.databinding.DialogBottomSheetBaseBinding
import app.discipline.logEvent
import app.discipline.logScreenView
import app.discipline.ContextLocale
import app.discipline.setInteractive
import app.navigation.AnalyticsEvent
import app.navigation.Destination2 as Destination
import androidx.viewbinding.ViewBinding
import ch.sac.feature.auth.AuthViewModel
import ch.sac_cas.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * contentLayoutId is inflated into the shell's content stub, and bindingFactory turns the
 * resulting view into the VB that getBinding returns.
 */
abstract class BaseBindingBottomSheetFragment<VB : ViewBinding>(
    private val contentLayoutId: Int,
    private val bindingFactory: (View) -> VB
) : BottomSheetDialogFragment() {
    // View models come from the graph's view-model map, through the activity's factory.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    companion object {
        private const val DEFAULT_SPACING = 8
    }

    /**
     * Binding of the outer shell layout; it shares the view lifetime of contentBinding.
     */
    private var shellBinding: DialogBottomSheetBaseBinding? = null
    /**
     * Set only in onCreateView and cleared in onDestroyView, so getBinding throws outside that span.
     */
    private var contentBinding: VB? = null

    /**
     * Resolved through the overridden defaultViewModelProviderFactory, so the activity's factory
     * creates it.
     */
    val authViewModel: AuthViewModel by viewModels()
    /**
     * Lazy caches its first result, so a null from an early dialog stays null.
     */
    private val bottomSheetView: FrameLayout? by lazy {
        dialog?.findViewById(R.id.design_bottom_sheet)
    }
    /**
     * Like bottomSheetView, a null from a read made before the dialog exists is cached for good.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? by lazy {
        (dialog as? BottomSheetDialog)?.behavior
    }

    /**
     * A null return skips screen-view logging in onResume.
     */
    abstract fun getEventSubscriber(): Destination?

    abstract fun getTitleText(): String?

    abstract fun isFullHeight(): Boolean

    /**
     * Returning false hides the close button.
     */
    open fun isCloseEnabled(): Boolean {
        return true
    }

    /**
     * Whether a touch outside the sheet dismisses it.
     */
    open val dismissible: Boolean = true

    /**
     * Whether back and touches outside the sheet cancel it; the close button always dismisses it.
     */
    open val cancellable: Boolean = true

    /**
     * BottomSheetBehavior state the sheet opens in, or null for expanded.
     */
    open val initialState: Int? = null

    /**
     * Both bindings are dropped after super so they hold no views past the view's lifetime.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        shellBinding = null
        contentBinding = null
    }

    override fun onResume() {
        super.onResume()

        getEventSubscriber()?.also {
            Firebase.analytics.logScreenView(it, this::class)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The expansion flags below are locals captured by the callbacks, so each dialog built
        // here has its own pair.
        val dialog = BottomSheetDialog(requireContext(), R.style.Theme_Sac)
        // The cast throws ClassCastException unless bg_dialog_window inflates to a
        // TransitionDrawable.
        val windowBackground = ContextLocale.getDrawable(
            requireContext(),
            R.drawable.bg_dialog_window
        ) as TransitionDrawable
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        var hasExpandedStarted = false
        var hasBackgroundReverseAnimationStarted = false

        dialog.apply {
            setCanceledOnTouchOutside(dismissible)
            window?.setBackgroundDrawable(windowBackground)
            setDismissWithAnimation(true)
            behavior.apply {
                // A full-height sheet must not fit its contents, or it could not grow to the
                // parent's height.
                isFitToContents = !isFullHeight()
                isDraggable = false
                // Starting collapsed with a 1px peek keeps the sheet almost hidden until
                // onDialogShow sets the opening state, which then animates it up.
                peekHeight = 1
                state = BottomSheetBehavior.STATE_COLLAPSED
                addBottomSheetCallback(
                    object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                // STATE_EXPANDED can be reported more than once, and the flag
                                // keeps the second callback from being added again.
                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    if (hasExpandedStarted) {
                                        return
                                    }

                                    hasExpandedStarted = true

                                    // Once expanded, reverse the background fade as soon as the sheet slides down
                                    addBottomSheetCallback(
                                        object : BottomSheetBehavior.BottomSheetCallback() {
                                            override fun onStateChanged(
                                                bottomSheet: View,
                                                newState: Int
                                            ) {
                                            }

                                            override fun onSlide(
                                                bottomSheet: View,
                                                slideOffset: Float
                                            ) {
                                                // A slideOffset of 1 means fully expanded, so the
                                                // first value below it (for example 0.98 as a
                                                // dismissal starts) triggers the reverse fade, and
                                                // only once.
                                                if (!hasBackgroundReverseAnimationStarted &&
                                                    slideOffset < 1f
                                                ) {
                                                    hasBackgroundReverseAnimationStarted = true
                                                    // requireView throws if the fragment's view is
                                                    // already gone when the slide arrives.
                                                    requireView().setInteractive()
                                                    windowBackground.reverseTransition(
                                                        shortAnimTime
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }

                                else -> {}
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    }
                )
            }

            // Height, opening state and the fade are applied in onDialogShow, when the dialog is
            // shown, not here.
            setOnShowListener { onDialogShow(dialog, windowBackground, shortAnimTime, it) }
        }

        // The DialogFragment flag controls whether back and outside touches cancel; it is applied
        // to the dialog after this method returns.
        isCancelable = cancellable
        return dialog
    }

    fun getBinding(): VB {
        return contentBinding!!
    }

    /**
     * Returns the cached design_bottom_sheet frame, which stays null if it was first read before
     * the dialog existed.
     */
    fun getBottomSheet(): FrameLayout? {
        return bottomSheetView
    }

    fun postEvent(event: AnalyticsEvent) {
        Firebase.analytics.logEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shell binding is stored first so onDestroyView can clear it even if a later step
        // throws.
        val binding = DialogBottomSheetBaseBinding.inflate(inflater, container, false)
            .also { shellBinding = it }

        // The content area fills its parent only for full-height sheets; onDialogShow stretches
        // the sheet container to match.
        if (isFullHeight()) {
            val layoutParams = binding.content.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.content.layoutParams = layoutParams
        }

        binding.close.apply {
            // The button is shown only when isCloseEnabled() and showsDialog both hold.
            visibility = if (!isCloseEnabled() || !showsDialog) {
                View.GONE
            } else {
                View.VISIBLE
            }

            setOnClickListener { onCloseClicked(it) }
        }

        // A null or empty title hides the view entirely, so it takes no space.
        binding.title.also {
            val titleText = getTitleText()

            it.text = titleText
            it.visibility = if (!titleText.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        return binding.apply {
            // The layout resource must be set before inflate; the stub is replaced by the inflated
            // view.
            content.setLayoutResource(contentLayoutId)

            // The content binding is ready before onCreateView returns, so it is usable from
            // onViewCreated onward.
            contentBinding = bindingFactory(content.inflate())
        }.root
    }

    /**
     * Open so subclasses can run their own steps before or instead of dismissing; the close button
     * goes through here.
     */
    open fun dismissSheet() {
        dismiss()
    }

    private fun onDialogShow(
        dialog: BottomSheetDialog,
        backgroundDrawable: TransitionDrawable,
        shortAnimTime: Int,
        dialogInterface: DialogInterface
    ) {
        // When isAdded is false, height, state and background fade are all left untouched.
        if (!isAdded) {
            return
        }

        // The sheet's own container is stretched to match the content area set to MATCH_PARENT in
        // onCreateView.
        if (isFullHeight()) {
            getBottomSheet()?.also {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                it.layoutParams = layoutParams
            }
        }

        dialog.behavior.apply {
            // For example, an initialState of STATE_HALF_EXPANDED opens half-way; null expands
            // fully, which fires the STATE_EXPANDED callback added in onCreateDialog.
            state = initialState ?: BottomSheetBehavior.STATE_EXPANDED
        }

        // The background fades in while the sheet rises.
        backgroundDrawable.startTransition(shortAnimTime)
    }

    private fun onCloseClicked(view: View) {
        dismissSheet()
    }
}
