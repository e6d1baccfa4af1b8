/*
 * Bundles an offline map download request (an identifier, meta info, a corner-to-corner area and
 * two sets of layer enums) and moves it through an Android Parcel by hand. writeToParcel and
 * CalriVikDownloadInfoCreator.createFromParcel must walk the fields in the same order, since a
 * Parcel carries no field names.
 */
package app.offline2

import android.os.Parcel
import android.os.Parcelable
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.tours.offline.data.CalriVikMetaInfo
import ch.sac.shared.map.SacLayerType
import map.coord.ParcelableCoord

data class CalriVikDownloadInfo(
    val identifier: String,
    val metaInfo: CalriVikMetaInfo,
    val topLeft: ParcelableCoord,
    val bottomRight: ParcelableCoord,
    val baseLayers: Set<SwisstopoLayerType>,
    val mapLayers: Set<SacLayerType>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(identifier)
        metaInfo.writeToParcel(out, flags)
        topLeft.writeToParcel(out, flags)
        bottomRight.writeToParcel(out, flags)

        // Each layer set goes out as a count followed by that many enum names, so the reader knows
        // how many strings to pull; two base layers write 2, then two names.
        out.writeInt(baseLayers.size)
        baseLayers.forEach {
            out.writeString(it.name)
        }

        out.writeInt(mapLayers.size)
        mapLayers.forEach {
            out.writeString(it.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CalriVikDownloadInfo> = CalriVikDownloadInfoCreator()
    }

    class CalriVikDownloadInfoCreator : Parcelable.Creator<CalriVikDownloadInfo> {
        override fun createFromParcel(parcel: Parcel): CalriVikDownloadInfo {
            // The identifier is written as a non-null String, so the non-null assertion holds for
            // parcels produced by writeToParcel.
            val identifier = parcel.readString()!!
            val metaInfo = CalriVikMetaInfo.CREATOR.createFromParcel(parcel)
            val topLeft = ParcelableCoord.CREATOR.createFromParcel(parcel)
            val bottomRight = ParcelableCoord.CREATOR.createFromParcel(parcel)
            val baseLayersSize = parcel.readInt()
            val baseLayers = mutableSetOf<SwisstopoLayerType>()
            repeat(baseLayersSize) {
                val name = parcel.readString()!!
                // valueOf throws IllegalArgumentException if a name written earlier no longer
                // matches any enum constant.
                baseLayers.add(SwisstopoLayerType.valueOf(name))
            }
            val mapLayersSize = parcel.readInt()
            val mapLayers = mutableSetOf<SacLayerType>()
            repeat(mapLayersSize) {
                val name = parcel.readString()!!
                mapLayers.add(SacLayerType.valueOf(name))
            }
            return CalriVikDownloadInfo(identifier, metaInfo, topLeft, bottomRight, baseLayers, mapLayers)
        }

        override fun newArray(size: Int): Array<CalriVikDownloadInfo?> {
            return arrayOfNulls(size)
        }
    }

}
