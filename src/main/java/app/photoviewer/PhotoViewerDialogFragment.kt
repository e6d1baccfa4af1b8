package app.photoviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.databinding.DialogPhotoViewerBinding
import app.navigation.Destination2 as Destination
import ch.sac.common.data.models.ImageModel
import ch.sac_cas.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

internal class PhotoViewerDialogFragment : BaseDialogFragment() {

    companion object {

        private val TAG = PhotoViewerDialogFragment::class.java.canonicalName!!

        /**
         * Creates the dialog and shows it at once; ImageModel must be serializable, because the
         * list is stored in the arguments bundle.
         */
        fun newInstance(fragmentManager: FragmentManager, images: List<ImageModel>, selection: Int): PhotoViewerDialogFragment {
            return PhotoViewerDialogFragment().apply {
                arguments = bundleOf(
                    "ARG_IMAGES" to images,
                    "ARG_SELECTION" to selection
                )
                show(fragmentManager, TAG)
            }
        }
    }

    private var binding: DialogPhotoViewerBinding? = null

    private lateinit var images: List<ImageModel>

    private var selectedIndex = 0

    private val adapter = PhotoPagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Sac_FullScreenDialog_PhotoViewer)
        val images = requireArguments().getSerializable("ARG_IMAGES")
        // If the argument is missing or is not a list, the viewer opens with no images.
        this.images = (images as? List<ImageModel>) ?: listOf()
        selectedIndex = requireArguments().getInt("ARG_SELECTION", selectedIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogPhotoViewerBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        // With a single image the counter is hidden.
        binding.imageCount.isVisible = images.size > 1
        binding.imageSlider.setPageTransformer(MarginPageTransformer(resources.getDimensionPixelSize(R.dimen.dp15)))
        binding.imageSlider.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateCounter(position)
                val image = images[position]
                binding.imageCaption.isVisible = image.caption.isNullOrEmpty().not()
                binding.imageCaption.text = image.caption
                val copyright = getString(R.string.label_copyright).replace(oldValue = "{NAME}", newValue = image.copyright)
                    .let { author ->
                        image.currentness?.let { "$it $author" } ?: author
                    }

                binding.imageCopyright.isVisible = image.currentness.isNullOrEmpty().not() || image.copyright.isNotEmpty()
                binding.imageCopyright.text = copyright
            }
        })
        binding.imageSlider.adapter = adapter
        // Posted so that the jump to the chosen page runs after setImages below has filled the
        // adapter and the pager has laid out; it is not animated.
        binding.imageSlider.post {
            binding.imageSlider.setCurrentItem(selectedIndex, false)
        }
        binding.closeButton.setOnClickListener {
            // Allowing state loss lets the close button work even after the state has been saved.
            dismissAllowingStateLoss()
        }
        adapter.setImages(images)
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window fill the screen once it exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the viewer logs another screen view.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(
                FirebaseAnalytics.Param.SCREEN_NAME,
                Destination.ImageGalleryDestination.name
            )
            param(FirebaseAnalytics.Param.SCREEN_CLASS, PhotoViewerDialogFragment::class.java.canonicalName!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the old view is not kept alive; any use of binding after this point would
        // throw.
        binding = null
    }

    private fun updateCounter(selectedIndex: Int) {
        // The position is zero-based, so index 2 of 5 images reads "3/5".
        binding!!.imageCount.text = "${selectedIndex + 1}/${images.size}"
    }
}
