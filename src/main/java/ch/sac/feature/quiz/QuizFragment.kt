/*
 * Runs a map-based quiz screen made of a map view with an overlay that draws guesses and answers,
 * Compose content fed by the view model's flows, two joker buttons, and a fullscreen mode that
 * slides the surrounding views away. Input arrives from map gestures (a tap toggles fullscreen, a
 * long press places a guess), from joker clicks and from the gallery listener callbacks. Each of
 * these calls into QuizViewModel or FullscreenViewModel. The state, score and joker flows are
 * collected through collectWhenStarted on the view lifecycle and drive the overlay, the camera and
 * the buttons. setupQuizMap runs before the quiz state collector because handleQuizState uses the
 * lateinit quizLayer.
 */
package ch.sac.feature.quiz

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.fragment.app.viewModels
import app.databinding.FragmentQuizBinding
import app.discipline.collectWhenStarted
import app.discipline.getBoundingRect
import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import app.photoviewer.PhotoViewerDialogFragment
import app.quiz.showQuizScreen
import app.quiz.map.QuizMapOverlay
import app.quizdetails.QuizDetailsDialogFragment
import ch.sac.feature.fullscreen.FullscreenViewModel
import ch.sac_cas.R
import ch.sac.common.data.models.ImageModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.BaseFragment
import gallery.GalleryListener
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerCallbackInterface
import quiz.QuizJokers
import quiz.QuizScore
import quiz.QuizState
import app.theme.AppTheme
import v4.AnimatedView
import v4.ViewEdge
import v4.ViewVisibilityAnimator

/**
 * Quiz screen with a map on which the player places guesses.
 */
class QuizFragment : BaseFragment<FragmentQuizBinding>(FragmentQuizBinding::inflate) {

    companion object {
        /**
         * The !! relies on QuizFragment being a named top-level class, whose canonical name is
         * never null.
         */
        private val TAG = QuizFragment::class.java.canonicalName!!

        fun newInstance(): QuizFragment = QuizFragment()

        fun getTag(): String = TAG
    }

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and share its
     * lifetime.
     */
    private val quizViewModel: QuizViewModel by viewModels()
    private val fullscreenViewModel: FullscreenViewModel by viewModels()
    /**
     * Assigned in setupQuizMap; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var quizLayer: QuizMapOverlay
    /**
     * Exists only between onStart and onStop, and stays null if MediaPlayer.create fails.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Starts true so that the first page selection also centers the camera; nothing in this class
     * sets it back to true.
     */
    private var fullscreenActive: Boolean = true

    /**
     * Passed to showQuizScreen; each callback turns a UI action from the quiz content into
     * view-model calls, some followed by a camera reset.
     */
    private val mapListener: GalleryListener = object : GalleryListener {
        override fun showImages(images: List<ImageModel?>?, index: Int) {
            // A null list becomes empty and null entries are dropped before the viewer opens.
            PhotoViewerDialogFragment.newInstance(parentFragmentManager, images.orEmpty().filterNotNull(), index)
        }

        override fun onDismiss() {
            // Advances to the next round, then returns the camera to the default view.
            quizViewModel.nextRound()
            moveCameraToDefault()
        }

        override fun onShare() {
            // Calls startQuiz and then recenters the camera, the same pattern as onDismiss.
            quizViewModel.startQuiz()
            moveCameraToDefault()
        }

        override fun onRetry() {
            quizViewModel.submitAnswer()
        }

        override fun onLoadFailed() {
            quizViewModel.retryEntryLoading()
        }

        override fun onPageSelected(index: Int) {
            // Keep the map clear of the bottom content; the first time, also center the camera.
            binding.mapView.camera.setPaddingBottom(index)
            if (fullscreenActive) {
                moveCameraToDefault()
                fullscreenActive = false
            }
        }

    }

    /**
     * Reports QuizDestination as the tracked screen.
     */
    override val screenTracker
        get() = Destination2.QuizDestination

    override fun onStart() {
        super.onStart()

        // Loops the music; if create returns null, the safe calls skip both the setup and start().
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.saq_background_music)?.apply {
            isLooping = true
        }
        mediaPlayer?.start()
    }

    override fun onStop() {
        super.onStop()
        // stop() comes before release(), and clearing the field makes the next onStart build a new
        // player.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the map and quizLayer must exist before the collectors below can call
        // handleQuizState.
        setupQuizMap()
        setupFullscreenHandling()
        setupQuizJokers()

        // Set the map's top padding to the toolbar's height once it has been measured.
        val toolbar = binding.quizToolbar
        // Until the toolbar has a nonzero size, this listener runs on every layout pass; it
        // removes itself once the size is known.
        toolbar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (toolbar.measuredWidth > 0 && toolbar.measuredHeight > 0) {
                    toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.mapView.camera.setPaddingTop(toolbar.measuredHeight)
                }
            }
        })

        binding.quizCloseButton.setOnClickListener {
            onBackClicked()
        }

        // collectAsState turns both flows into Compose State, so showQuizScreen recomposes
        // whenever the state or the selected coordinate changes.
        binding.composeContent.setContent {
            AppTheme {
                Column {
                    showQuizScreen(
                        quizState = quizViewModel.quizStateFlow.collectAsState(),
                        currentGuess = quizViewModel.selectedCoordFlow.collectAsState(),
                        listener = mapListener
                    )
                }
            }
        }

        viewLifecycleOwner.collectWhenStarted(quizViewModel.progressFlow) { score ->
            showScores(score)
        }
        viewLifecycleOwner.collectWhenStarted(quizViewModel.quizStateFlow) { quizState ->
            handleQuizState(quizState)
        }
    }

    // ---- Misc section ------------------------------------------------------------------------ //

    private fun onBackClicked() {
        // Finishes the whole activity rather than popping this fragment.
        requireActivity().finish()
    }

    // ---- Scores section ----------------------------------------------------------------------- //

    private fun showScores(score: QuizScore) {
        // With highScore 12 this reads as the high-score label, a space and a bold "12"; the
        // current-score text puts the bold number first and the label after it.
        binding.quizHighscore.text = buildSpannedString {
            append(getString(R.string.saq_score_highscore))
            append(" ")
            bold {
                append(score.highScore.toString())
            }
        }

        binding.quizCurrentScore.text = buildSpannedString {
            bold {
                append(score.currentScore.toString())
            }
            append(" ")
            append(getString(R.string.saq_score_current))
        }
    }

    // ---- Map state handling ------------------------------------------------------------------ //

    private fun handleQuizState(quizState: QuizState) {
        // Every branch updates the jokers; only RoundPlaying passes false, so the buttons can be
        // enabled only while a round is being played.
        when (quizState) {
            is QuizState.Intro -> {
                updateJokerButtons(quizViewModel.roundCountFlow.value, true)
            }
            is QuizState.Loading, is QuizState.Finished -> {
                updateJokerButtons(quizViewModel.roundCountFlow.value, true)
                quizLayer.clearAnswers()
            }
            is QuizState.RoundPlaying -> {
                updateJokerButtons(quizViewModel.roundCountFlow.value, false)
                quizLayer.clearAnswers()
            }
            is QuizState.RoundResult -> {
                val answer = quizState.answer
                val guessCoord = answer.guess
                val entryCoord = answer.entry.coord
                // The box spans the guess and the true location; the !! throws if getBoundingRect
                // returns null.
                val rect = listOf(guessCoord, entryCoord).getBoundingRect()!!
                binding.mapView.camera.moveToBoundingBox(
                    rect,
                    0.1f,
                    true,
                    null
                )
                // Earlier answers were removed by clearAnswers in Loading or RoundPlaying, so only
                // this round's answer is shown.
                quizLayer.addAnswer(answer)
                updateJokerButtons(quizViewModel.roundCountFlow.value, true)
            }
            is QuizState.GameOver -> {
                val answers = quizState.answers
                // With no answers there is no box to fit, so the camera and the overlay stay as
                // they are.
                if (answers.isNotEmpty()) {
                    // Each answer adds its entry coordinate and its guess, so 3 answers give 6
                    // points for the bounding box.
                    val coordinates =
                        answers.map { listOf(it.entry.coord, it.guess) }.flatten()
                    val rect =
                        coordinates.getBoundingRect()!!
                    binding.mapView.camera.moveToBoundingBox(
                        rect,
                        0.1f,
                        true,
                        null
                    )
                    quizLayer.addAnswers(answers)
                }
                updateJokerButtons(quizViewModel.roundCountFlow.value, true)
                // Sends the game-over analytics event with the final score each time a GameOver
                // state is handled.
                navigate(AnalyticsEvent.QuizGameOver(quizState.score))
            }
        }
    }

    // ---- Fullscreen and map section ----------------------------------------------------------- //

    private fun setupFullscreenHandling() {
        // The current value is read at once so the back callback starts in the right enabled state
        // before the collector first emits.
        val isFullscreen = fullscreenViewModel.fullscreenState.value

        // While enabled, Back leaves fullscreen instead of leaving the screen; while disabled,
        // Back goes to the dispatcher's other handlers.
        val onBackCallback = object : OnBackPressedCallback(isFullscreen) {
            override fun handleOnBackPressed() {
                fullscreenViewModel.setFullscreen(false)
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackCallback)

        // The toolbar slides toward the top, the two jokers toward the right and the Compose
        // content toward the bottom.
        val manager = ViewVisibilityAnimator(
            listOf(
                AnimatedView(
                    binding.quizToolbar,
                    ViewEdge.TOP
                ),
                AnimatedView(
                    binding.quizJokerSkip,
                    ViewEdge.RIGHT
                ),
                AnimatedView(
                    binding.quizJokerRegion,
                    ViewEdge.RIGHT
                ),
                AnimatedView(
                    binding.composeContent,
                    ViewEdge.BOTTOM
                )
            )
        )

        // Fullscreen hides these views and enables the back callback; leaving fullscreen shows
        // them again and disables it.
        viewLifecycleOwner.collectWhenStarted(fullscreenViewModel.fullscreenState) { isFullscreen ->
            manager.setVisible(!isFullscreen)
            onBackCallback.isEnabled = isFullscreen
        }
    }

    private fun setupQuizMap() {
        val context = requireContext()
        // Tapping a drawn answer opens the details dialog for that answer's destinationId.
        quizLayer = QuizMapOverlay(context) { clickedAnswer ->
            QuizDetailsDialogFragment.newInstance(parentFragmentManager, clickedAnswer.entry.destinationId)
        }

        val mapView = binding.mapView
        // The map follows the fragment's lifecycle rather than the view lifecycle.
        mapView.registerLifecycle(lifecycle)
        quizLayer.addToMap(mapView)
        mapView.camera.setRotationEnabled(false)

        // If baseLayer is null, no tap or long-press handler is installed.
        mapView.baseLayer?.setCallbackHandler(object : Tiled2dMapRasterLayerCallbackInterface() {
            override fun onClickConfirmed(coord: Coord): Boolean {
                fullscreenViewModel.toggleFullscreen()
                // Returning true marks the tap as handled.
                return true
            }

            override fun onLongPress(coord: Coord): Boolean {
                // Long presses in any other state do nothing but are still reported as handled.
                if (quizViewModel.quizStateFlow.value is QuizState.RoundPlaying) {
                    // Draws the guess marker, stores the coordinate in the view model and leaves
                    // fullscreen so the controls reappear.
                    quizLayer.showCurrentGuess(coord)
                    quizViewModel.setSelectedCoord(coord)
                    fullscreenViewModel.setFullscreen(false)

                    // Android 12 (API 31) and later get the default vibrator from VibratorManager;
                    // older versions use the deprecated vibrator service.
                    val vibrator =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager = requireContext()
                            .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                        vibratorManager.defaultVibrator
                    } else {
                        @Suppress("DEPRECATION")
                        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    }

                    // Gives a 50 ms pulse, with a VibrationEffect at default amplitude on API 26
                    // and later and the deprecated vibrate(long) before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        vibrator.vibrate(50L)
                    }
                }
                return true
            }
        })
    }

    // ---- Jokers Section ----------------------------------------------------------------------- //

    private fun setupQuizJokers() {
        binding.quizJokerSkip.setOnClickListener { onJokerSkipClicked() }
        binding.quizJokerRegion.setOnClickListener { onJokerRegionClicked() }

        // The values are QuizJokers; the buttons stay locked unless the current quiz state is
        // RoundPlaying.
        viewLifecycleOwner.collectWhenStarted(quizViewModel.roundCountFlow) { jokers ->
            updateJokerButtons(
                jokers,
                isRoundLocked = quizViewModel.quizStateFlow.value !is QuizState.RoundPlaying
            )
        }
    }

    private fun onJokerSkipClicked() {
        val currentJokers = quizViewModel.roundCountFlow.value

        // The first use calls setRoundLocked before the info dialog opens, whichever button is
        // then pressed; skipEntry runs only if "use" is chosen.
        if (!currentJokers.hasSeenSkipJokerInfo) {
            quizViewModel.setRoundLocked()
            showJokerDialog(
                iconRes = R.drawable.ic_joker_skip,
                title = getString(R.string.saq_joker_skip_title),
                message = getString(R.string.saq_joker_skip_description)
            ) {
                quizViewModel.skipEntry()
            }
        } else {
            quizViewModel.skipEntry()
        }
    }

    private fun onJokerRegionClicked() {
        val currentJokers = quizViewModel.roundCountFlow.value

        // The first use calls setRoundFinished before the dialog opens; previousRound runs only if
        // "use" is chosen, and directly once the info has been seen.
        if (!currentJokers.hasSeenRegionJokerInfo) {
            quizViewModel.setRoundFinished()
            showJokerDialog(
                iconRes = R.drawable.ic_joker_region,
                title = getString(R.string.saq_joker_region_title),
                message = getString(R.string.saq_joker_region_description)
            ) {
                quizViewModel.previousRound()
            }
        }
        else {
            quizViewModel.previousRound()
        }
    }

    private fun showJokerDialog(
        @DrawableRes iconRes: Int,
        title: String,
        message: String,
        onUseClick: () -> Unit
    ) {
        // The positive button runs the callback and then dismisses; Cancel, or dismissing any
        // other way, runs nothing.
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(iconRes)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.saq_joker_use_button) { dialog, _ ->
                onUseClick()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun updateJokerButtons(jokers: QuizJokers, isRoundLocked: Boolean) {
        // A joker is enabled only when the round is unlocked and its count is above zero, so a
        // skip count of 0 keeps Skip disabled even during play.
        binding.quizJokerSkip.isEnabled = !isRoundLocked && jokers.skipJokerCount > 0
        binding.quizJokerRegion.isEnabled = !isRoundLocked && jokers.regionJokerCount > 0
    }

    // ---- Camera handling ---------------------------------------------------------------------- //

    private fun moveCameraToDefault() {
        // A fixed EPSG:2056 center with zoom 2,500,000, animated; onDismiss, onShare and the first
        // page selection all return the camera here.
        val coord = Coord(CoordinateSystemIdentifiers.EPSG2056(), 2671350.9, 1207725.08, 0.0)
        val zoom = 2_500_000.0
        binding.mapView.camera.moveToCenterPositionZoom(coord, zoom, true)
    }

}
