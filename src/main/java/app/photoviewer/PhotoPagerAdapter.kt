/*
 * Shows a list of images as swipeable, zoomable pages, putting a blurred preview in each page
 * first and then loading the full image from its URL. setImages fills the list and refreshes the
 * pager. onBindViewHolder draws the preview and starts the load, ImageLoadTarget shows and hides
 * each page's loading indicator and sets the loaded picture, and onViewRecycled clears the picture
 * so a reused page starts empty.
 */
package app.photoviewer

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.blurhash.BlurHashDecoder
import app.databinding.PhotoItemBinding
import app.extensions.dpToPx
import ch.sac.common.data.models.ImageModel
import coil.load
import coil.target.Target

internal class PhotoPagerAdapter : RecyclerView.Adapter<PhotoPagerAdapter.ImageViewHolder>() {

    private val images = mutableListOf<ImageModel>()

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        // The preview is 64 dp wide and 64 × aspectRatio dp tall, so an aspectRatio of 1.5 gives
        // 96 dp before the conversion to pixels.
        val thumbnailWidth = 64.dpToPx().toInt()
        val thumbnailHeight = (64 * image.aspectRatio).dpToPx().toInt()
        // If decoding returns null, no preview is set and the page shows nothing until the full
        // image arrives.
        BlurHashDecoder.decode(image.thumbnailBlurHash, thumbnailHeight, thumbnailWidth)?.let {
            holder.binding.image.setImageBitmap(it)
        }
        holder.binding.load(image.imageUrl)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = PhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.image.setMaxZoom(8f)
        // Keep the pager from intercepting touches while zooming or panning inside the image
        binding.image.setOnTouchListener { _, event ->
            if (event.pointerCount >= 2 || binding.image.canScrollHorizontally(1) && binding.image.canScrollHorizontally(-1)) {
                when (event.action) {
                    // Releasing the finger gives touch handling back to the pager, so swiping
                    // works again after a pan.
                    MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                        true
                    }
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        parent.requestDisallowInterceptTouchEvent(true)
                        // Returning false lets the image view handle the event itself for zoom and
                        // pan.
                        false
                    }
                    else -> true
                }
            } else {
                true
            }
        }
        return ImageViewHolder(binding)
    }

    override fun getItemCount(): Int = images.size

    override fun onViewRecycled(holder: ImageViewHolder) {
        // Clears the old photo so a reused page never flashes the previous image before its new
        // preview is set.
        holder.binding.image.setImageDrawable(null)
    }

    /**
     * Replaces the whole list and redraws every page rather than diffing the old and new items.
     */
    internal fun setImages(images: List<ImageModel>) {
        this.images.clear()
        this.images.addAll(images)
        notifyDataSetChanged()
    }

    class ImageViewHolder(val binding: PhotoItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/**
 * The same binding is passed for all three roles by load.
 */
private class ImageLoadTarget(
    private val bindingForStart: PhotoItemBinding,
    private val bindingForError: PhotoItemBinding,
    private val bindingForSuccess: PhotoItemBinding
) : Target {

    override fun onStart(placeholder: Drawable?) {
        bindingForStart.loadingIndicator.show()
    }

    override fun onSuccess(result: Drawable) {
        bindingForSuccess.loadingIndicator.hide()
        bindingForSuccess.image.setImageDrawable(result)
    }

    override fun onError(error: Drawable?) {
        // On failure only the indicator is hidden, so the blurred preview, if any, stays visible.
        bindingForError.loadingIndicator.hide()
    }
}

/**
 * Because a custom target is given, Coil does not set the image on the view itself, and onSuccess
 * puts the drawable in place.
 */
private fun PhotoItemBinding.load(imageUrl: String?) {
    val binding = this
    // Shown right away so the indicator is visible before Coil calls onStart.
    loadingIndicator.show()
    image.load(imageUrl) {
        target(
            ImageLoadTarget(
                bindingForStart = binding,
                bindingForError = binding,
                bindingForSuccess = binding
            )
        )
    }
}
