package ch.sac.common.data.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageModel(
    val imageUrl: String,
    val thumbnailBlurHash: String,
    val thumbnailUrl: String,
    val caption: String?,
    val copyright: String,
    val currentness: String?,
    val aspectRatio: Double,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(imageUrl)
        writeString(thumbnailBlurHash)
        writeString(thumbnailUrl)
        writeString(caption)
        writeString(copyright)
        writeString(currentness)
        writeDouble(aspectRatio)
    }

    class ParcelCreator : Parcelable.Creator<ImageModel> {
        /**
         * Non-null fields use !!, so a null string at those positions throws instead of building
         * the object.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ImageModel(
                readString()!!,
                readString()!!,
                readString()!!,
                readString(),
                readString()!!,
                readString(),
                readDouble(),
            )
        }

        override fun newArray(size: Int): Array<ImageModel?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ImageModel> = ParcelCreator()
    }
}
