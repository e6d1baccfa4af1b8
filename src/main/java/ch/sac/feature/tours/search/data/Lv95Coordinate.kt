/*
 * Holds an east/north pair with an optional elevation, readable by Moshi and passable between
 * Android components as a Parcelable.
 */
package ch.sac.feature.tours.search.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Lv95Coordinate(
    val e: Double,
    val n: Double,
    val elevation: Double? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(e)
        parcel.writeDouble(n)
        // An int flag is written before the elevation so null can round-trip: 0 means absent, 1
        // means a double follows. createFromParcel must read in exactly this order.
        if (elevation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(elevation)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Lv95Coordinate> {
        override fun createFromParcel(parcel: Parcel): Lv95Coordinate {
            return Lv95Coordinate(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readDouble() },
            )
        }

        override fun newArray(size: Int): Array<Lv95Coordinate?> {
            return arrayOfNulls(size)
        }
    }
}
