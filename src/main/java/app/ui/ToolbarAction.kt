/*
 * Defines two fixed toolbar actions, each carrying its own icon and color resource ids. Each one
 * is a Parcelable singleton that writes a single int. Its CREATOR reads that int back and returns
 * the same object, so unparceling never creates a second instance.
 */
package app.ui

import android.os.Parcel
import android.os.Parcelable
import ch.sac_cas.R

/**
 * A toolbar action is defined by an icon id and a color id.
 */
sealed class ToolbarAction(val iconId: Int, val colorId: Int) : Parcelable {
    object CloseAction : ToolbarAction(R.drawable.ic_close, R.color.grey_700) {
        @JvmField
        val CREATOR: Parcelable.Creator<CloseAction> = object : Parcelable.Creator<CloseAction> {
            override fun createFromParcel(parcel: Parcel): CloseAction {
                // Reads the one int that writeToParcel wrote, so the parcel moves past it; the
                // value itself is never checked.
                parcel.readInt() // Ignore
                return CloseAction
            }

            override fun newArray(size: Int): Array<CloseAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one placeholder int; CREATOR reads exactly one int, so change both together.
            out.writeInt(1)
        }
    }

    object ShareAction : ToolbarAction(R.drawable.ic_share, R.color.sac_medium) {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareAction> = object : Parcelable.Creator<ShareAction> {
            override fun createFromParcel(parcel: Parcel): ShareAction {
                parcel.readInt() // Ignore
                // Returns the existing object, so an unparceled action still equals ShareAction by
                // identity.
                return ShareAction
            }

            override fun newArray(size: Int): Array<ShareAction?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
