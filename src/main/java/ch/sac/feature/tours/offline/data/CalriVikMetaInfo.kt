/*
 * Holds an offline area's display name and optional Base64 thumbnail, read from JSON by the
 * generated Moshi adapter and passed between Android components as a Parcelable.
 */
package ch.sac.feature.tours.offline.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalriVikMetaInfo(
    val name: String,
    val thumbnailBase64: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(thumbnailBase64)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalriVikMetaInfo> =
            object : Parcelable.Creator<CalriVikMetaInfo> {
                // Reads the fields in the order writeToParcel wrote them; a null name throws here.
                override fun createFromParcel(parcel: Parcel): CalriVikMetaInfo =
                    CalriVikMetaInfo(parcel.readString()!!, thumbnailBase64 = parcel.readString())

                override fun newArray(size: Int): Array<CalriVikMetaInfo?> = arrayOfNulls(size)
            }
    }
}
