/*
 * Wraps the four fields of a mapscore Coord in a Parcelable data class so coordinates can be put
 * into Bundles or Intents. fromCoord and toCoord convert in each direction, and writeToParcel and
 * the creator must handle the fields in the same order.
 */
package map.coord

import android.os.Parcel
import android.os.Parcelable
import io.ralmetra.mapscore.shared.map.coordinates.Coord

data class ParcelableCoord(
    val systemIdentifier: String,
    val x: Double,
    val y: Double,
    val z: Double
): Parcelable {
    fun toCoord(): Coord {
        return Coord(systemIdentifier, x, y, z)
    }

    companion object {

        fun fromCoord(coord: Coord): ParcelableCoord {
            return ParcelableCoord(coord.systemIdentifier,coord.x,coord.y,coord.z)
        }

        @JvmField val CREATOR: Parcelable.Creator<ParcelableCoord> = ParcelableCoordCreator()
    }

    class ParcelableCoordCreator :Parcelable.Creator<ParcelableCoord> {
        override fun createFromParcel(parcel: Parcel): ParcelableCoord {
            // Reads the identifier first, then x, y and z, matching writeToParcel; any other order
            // would swap values, and the !! throws on a null string.
            return ParcelableCoord(parcel.readString()!!,parcel.readDouble(),parcel.readDouble(),parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ParcelableCoord?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(systemIdentifier)
        out.writeDouble(x)
        out.writeDouble(y)
        out.writeDouble(z)
    }


}
