/*
 * Rebuilds a zav object from a Parcel by reading tagged fields (an int, an IBinder, a nested
 * ConnectionResult and two booleans) up to the object's end position, and supplies typed zav
 * arrays.
 */
package app.connection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import parcel.ParcelReader;

public final class ResolveAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // k is where this object's data ends; the loop stops there, and ensureAtEnd is called with
        // it once the loop finishes.
        int k = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder iBinder = null;
        ConnectionResult connectionResult = null;
        boolean z = false;
        boolean z2 = false;
        while (parcel.dataPosition() < k) {
            int first = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(first)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, first);
                    break;
                case 2:
                    iBinder = ParcelReader.readIBinder(parcel, first);
                    break;
                case 3:
                    // The nested ConnectionResult is read with its own CREATOR; if field 3 is
                    // absent it stays null.
                    connectionResult = ParcelReader.createParcelable(parcel, first, ConnectionResult.CREATOR);
                    break;
                case 4:
                    z = ParcelReader.readBoolean(parcel, first);
                    break;
                case 5:
                    z2 = ParcelReader.readBoolean(parcel, first);
                    break;
                default:
                    // Unknown field ids are skipped, and a field that appears twice overwrites the
                    // earlier value.
                    ParcelReader.skipUnknownField(parcel, first);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new zav(versionCode, iBinder, connectionResult, z, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zav[i];
    }
}
