/*
 * Rebuilds an NidSecureString from a parcel's char array and supplies null-filled arrays for
 * Parcelable array creation.
 */
package app.security.parcel

import android.os.Parcel
import android.os.Parcelable
import com.navercorp.nid.security.NidSecureString

internal class SecureStringCreator : Parcelable.Creator<NidSecureString> {
    override fun createFromParcel(parcel: Parcel): NidSecureString =
        NidSecureString(parcel.createCharArray())

    override fun newArray(size: Int): Array<NidSecureString?> = arrayOfNulls(size)
}
