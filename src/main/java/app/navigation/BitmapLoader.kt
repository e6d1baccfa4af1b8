package app.navigation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.BufferedInputStream
import java.io.IOException
import kotlin.math.min

internal object BitmapLoader {

    // Calculate an inSampleSize for use in a [BitmapFactory.Options] object when decoding
    // bitmap using the decode* methods from [BitmapFactory]. This implementation calculates
    // the closest inSampleSize that is a power of 2 and will result in the final decoded bitmap
    // having a width and height equal to or larger than the requested width and height.
    fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /** Load a bitmap from [uri], scaled down so that its longer side is at most [maxLength], for memory efficiency. */
    @Throws(IOException::class)
    fun loadScaledBitmap(context: Context, uri: Uri, maxLength: Int): Bitmap {
        val imageStream = BufferedInputStream(context.contentResolver.openInputStream(uri))
        try {
            // The mark limit is Int.MAX_VALUE so that reset() can rewind to the start after the
            // bounds pass, however many bytes the header read consumed.
            imageStream.mark(Int.MAX_VALUE)

            val options = BitmapFactory.Options().apply { this.inJustDecodeBounds = true }
            BitmapFactory.decodeStream(imageStream, null, options)
            val imageHeight: Int = options.outHeight
            val imageWidth: Int = options.outWidth

            // Calculate the maximum dimension, keeping aspect ratio
            val (width, height) = if (imageWidth / imageHeight.toFloat() > 1) {
                val newWidth: Int = min(imageWidth, maxLength)
                val ratio: Float = newWidth / imageWidth.toFloat()
                val newHeight = (imageHeight * ratio).toInt()
                newWidth to newHeight
            } else {
                val newHeight: Int = min(imageHeight, maxLength)
                val ratio = newHeight / imageHeight.toFloat()
                val newWidth = (imageWidth * ratio).toInt()
                newWidth to newHeight
            }

            // This reads outWidth/outHeight from the bounds-only pass, so it must run before
            // inJustDecodeBounds is cleared.
            options.inSampleSize = calculateSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            imageStream.reset()
            // decodeStream returns null for undecodable data, and !! then throws.
            val bitmap = BitmapFactory.decodeStream(imageStream, null, options)!!
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            // createScaledBitmap returns the source itself when the size already matches, and
            // recycling it then would destroy the result.
            if (bitmap != resizedBitmap) bitmap.recycle()
            return resizedBitmap
        } finally {
            imageStream.close()
        }
    }
}
