/*
 * Rebuilds a ClientIdentity from a Parcel by walking its tagged fields up to the object's end
 * position, and creates typed ClientIdentity arrays when a Parcelable array is read.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;

import parcel.ParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        String packageName = null;

        // k is where this object's data ends; each field read moves dataPosition toward it.
        int k = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < k) {
            int first = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(first)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, first);
                    break;
                case 2:
                    packageName = ParcelReader.createString(parcel, first);
                    break;
                default:
                    // Unknown field ids are skipped, so extra fields don't break reading; absent
                    // fields keep 0 or null.
                    ParcelReader.skipUnknownField(parcel, first);
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new ClientIdentity(versionCode, packageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
