package app.telnelia

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.databinding.FragmentScrollableComposeViewBinding
import app.navigation.DateUtil
import app.navigation.Destination2
import app.navigation.IntentFactory
import app.telnelia.compose.SkitourenguruScreen
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import ch.sac_cas.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The sheet of a Skitourenguru risk symbol picked on the map: until when the risk layer's bulletin
 * holds, the afternoon warning, and the way to the web.
 */
class SkitourenguruDetailsFragment :
    BaseBindingFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {

    override val screenTracker get() = Destination2.SkitourenguruDetails(requireArguments().getLong(ARG_SKITOURENGURU_ID))

    override fun shouldHandleFullscreen(currentState: Int?) = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.label_layer_skitourenguru))
        setBackButtonVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 0 when the layer has no bulletin, and then no validity line shows
        val validUntil = requireArguments().getLong(ARG_VALID_UNTIL).takeIf { it > 0 }?.let {
            val time = LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault())
            "${DateUtil.formatDayMonthYear(time.toLocalDate())} ${DateUtil.formatHourMinute(time)}"
        }
        binding.composeContent.setContent {
            AppTheme {
                SkitourenguruScreen(requireArguments().getBoolean(ARG_AFTERNOON_WARNING), validUntil) {
                    startActivity(IntentFactory.createUrlIntent(getString(R.string.layers_legend_guru_link)))
                }
            }
        }
    }

    companion object {
        val tag: String = SkitourenguruDetailsFragment::class.java.canonicalName!!

        private const val ARG_SKITOURENGURU_ID = "ARG_SKITOURENGURU_ID"
        private const val ARG_VALID_UNTIL = "ARG_VALID_UNTIL"
        private const val ARG_AFTERNOON_WARNING = "ARG_AFTERNOON_WARNING"

        /** [validUntil] and [showAfternoonWarning] are what the map's risk layer loaded with its symbols. */
        fun newInstance(skitourenguruId: Long, validUntil: Long?, showAfternoonWarning: Boolean) = SkitourenguruDetailsFragment().apply {
            arguments = bundleOf(
                ARG_SKITOURENGURU_ID to skitourenguruId,
                ARG_VALID_UNTIL to (validUntil ?: 0L),
                ARG_AFTERNOON_WARNING to showAfternoonWarning,
            )
        }
    }
}
