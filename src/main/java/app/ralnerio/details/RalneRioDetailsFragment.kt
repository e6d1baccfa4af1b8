/*
 * Hosts the Compose details screen for a report and turns its callbacks into view-model calls,
 * dialogs and navigation. The report view model is owned by the parent fragment, while the
 * snackbar and map view models are shared at activity level. User actions flow from
 * RalneRioDetailsScreen through the inner handler into RalneRioViewModel. Results come back as
 * save-status events collected in onViewCreated, which post snackbars, reset the loading flag or
 * leave through the parent's back stack. Screen state is read by Compose through collectAsState
 * and by the handlers directly from ralneRioViewState.value.
 */
package app.ralnerio.details

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.FragmentComposeViewBinding
import app.ui.BaseFragment
import app.discipline.collectNonNullWhenStarted
import app.navigation.Destination2
import app.photoviewer.PhotoViewerDialogFragment
import app.theme.AppTheme
import app.quarivia.RalneRioImage
import app.quarivia.RalneRioSaveStatus
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.ralnerio.RalneRioViewModel
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac_cas.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.time.ZoneOffset
import snackbar.SnackbarEvent
import snackbar.SnackbarType
import snackbar.SnackbarViewModel
import ralnerio.details.compose.RalneRioDetailsScreen

class RalneRioDetailsFragment : BaseFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {
    private val eventViewModel: SnackbarViewModel by activityViewModels()
    private val mapViewModel: MapViewModel by activityViewModels()

    // The report view model is shared with the parent fragment
    private val reportViewModel: RalneRioViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * As an inner class the handler reaches the fragment's view models, image picker and fragment
     * managers.
     */
    private inner class RalneRioActionHandler : RalneRioActions {
        // Retry re-runs the save, and its outcome arrives on eventFlow like any other save.
        override fun onRetry() = reportViewModel.saveRalneRio()

        // Deletion happens only after the positive button is pressed, and its result comes back as
        // a DELETED or DELETING_FAILED event.
        override fun onDeleteRequested() {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.ralnerio_delete_confirmation_title)
                .setMessage(R.string.ralnerio_delete_confirmation_text)
                .setPositiveButton(R.string.ralnerio_delete_confirmation_button) { _, _ ->
                    reportViewModel.deleteRalneRio()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        override fun onImageRemoved(image: RalneRioImage) = reportViewModel.removeImage(image)

        override fun onAddImageClicked() {
            // These MIME types limit the document picker, and the chosen URIs arrive in
            // imagePicker's callback below.
            imagePicker.launch(arrayOf("image/jpg", "image/jpeg", "image/png"))
        }

        override fun onImageClicked(image: RalneRioImage) {
            // Reads the current state snapshot, so the viewer shows the image list as it is at
            // click time.
            val images = reportViewModel.ralneRioViewState.value.ralneRio.images
            // indexOf matches by equality and returns the first match, or -1 when the image is not
            // in the list.
            val position = images.indexOf(image)

            // Each image becomes an ImageModel: a missing blur hash or thumbnail URL becomes an
            // empty string, and a missing aspect ratio defaults to 1.0.
            val imageModels = images.map { img ->
                ImageModel(
                    img.imageUri.toString(),
                    img.blurHash ?: "",
                    img.thumbnailUrl ?: "",
                    null,
                    "",
                    null,
                    img.aspectRatio?.toDouble() ?: 1.0
                )
            }
            PhotoViewerDialogFragment.newInstance(parentFragmentManager, imageModels, position)
        }

        override fun onDescriptionChanged(description: String) {
            reportViewModel.updateDescription(description)
        }

        override fun onDateClicked() {
            // Only dates up to today can be picked
            val validator = DateValidatorPointBackward.now()
            val constraint = CalendarConstraints.Builder()
                .setValidator(validator)
                .build()
            // MaterialDatePicker works in UTC epoch milliseconds, so the report date is converted
            // at UTC midnight; for example, the day after the epoch gives 86400000.
            val millis = reportViewModel.ralneRioViewState.value.ralneRio.reportDate
                .atStartOfDay(ZoneOffset.UTC)
                .toInstant()
                .toEpochMilli()
            val picker = MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(constraint)
                .setSelection(millis)
                .build()
            // The picked selection, also in UTC-midnight milliseconds, is passed to setDate
            // unchanged.
            picker.addOnPositiveButtonClickListener { millis ->
                reportViewModel.setDate(millis)
            }
            picker.show(parentFragmentManager, null)
        }

        override fun onShowOnMap() {
            val routeId = reportViewModel.ralneRioViewState.value.ralneRio.routeId
            // The route is handed to the activity-wide map view model with null as the segment's
            // second value, and then the parent fragment's own manager pops a back-stack entry to
            // leave this screen.
            mapViewModel.onRoutesClicked(listOf(SacRouteSegmentId(routeId, null)))
            parentFragment?.parentFragmentManager?.popBackStack()
        }

        // Outside edit mode the button (the edit FAB) sets the editing ("loading") flag; in edit
        // mode it saves. The SAVED event below clears the flag again.
        override fun onSaveClicked() = if (reportViewModel.ralneRioViewState.value.isEditing) reportViewModel.saveRalneRio() else reportViewModel.setLoading(true)
    }

    /**
     * A single handler is created with the fragment and passed to the screen as its callback.
     */
    private val actionHandler = RalneRioActionHandler()

    companion object {
        // canonicalName is non-null for this named class, so the !! cannot throw here.
        val TAG: String = RalneRioDetailsFragment::class.java.canonicalName!!

        fun newInstance(): RalneRioDetailsFragment {
            return RalneRioDetailsFragment()
        }
    }

    /**
     * This is registered as a property initializer, so registration happens while the fragment is
     * being created, as the Activity Result API requires; the returned URI list, which is empty
     * when nothing is picked, goes to addImages as is.
     */
    private val imagePicker = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris -> reportViewModel.addImages(uris) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both flows are collected into Compose state, so the screen recomposes whenever the view
        // model emits.
        binding.composeView.setContent {
            AppTheme {
                RalneRioDetailsScreen(
                    metadata = reportViewModel.loadStateFlow.collectAsState(),
                    ralneRioState = reportViewModel.ralneRioViewState.collectAsState(),
                    callback = actionHandler
                )
            }
        }

        // Status events are collected on viewLifecycleOwner. Each handled status posts a snackbar
        // and may navigate, and statuses not listed here are ignored.
        viewLifecycleOwner.collectNonNullWhenStarted(reportViewModel.eventFlow) { event ->
            when (event) {
                RalneRioSaveStatus.SAVED -> {
                    // The success snackbar appears only when a route is selected, but loading is
                    // cleared on every SAVED event.
                    if (reportViewModel.getRouteSelected()) {
                        eventViewModel.postEvent(
                            SnackbarEvent(
                                SnackbarType.Success(
                                    getString(R.string.ralnerio_save_successful),
                                    R.drawable.ic_book_open
                                )
                            )
                        )
                    }
                    reportViewModel.setLoading(false)
                }

                // Save failures only post an error, and the loading flag is left untouched.
                RalneRioSaveStatus.SAVING_REPORT_FAILED -> {
                    eventViewModel.postEvent(
                        SnackbarEvent(
                            SnackbarType.Error(
                                getString(R.string.ralnerio_save_report_failed)
                            )
                        )
                    )
                }

                RalneRioSaveStatus.SAVING_IMAGES_FAILED -> {
                    eventViewModel.postEvent(
                        SnackbarEvent(SnackbarType.Error(getString(R.string.ralnerio_save_images_failed)))
                    )
                }

                RalneRioSaveStatus.DELETED -> {
                    eventViewModel.postEvent(
                        SnackbarEvent(SnackbarType.Success(getString(R.string.ralnerio_delete_successful)))
                    )
                    // After a deletion, this pops the parent's manager and closes the parent that
                    // hosts this fragment.
                    requireParentFragment().parentFragmentManager.popBackStack()
                }

                RalneRioSaveStatus.DELETING_FAILED -> {
                    eventViewModel.postEvent(
                        SnackbarEvent(SnackbarType.Error(getString(R.string.ralnerio_delete_failed)))
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Reports TourenbuchDetailDestination as this screen's destination.
     */
    override val screenTracker: Destination2 get() = Destination2.TourenbuchDetailDestination
}
