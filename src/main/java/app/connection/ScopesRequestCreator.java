/*
 * Rebuilds a zax object from a Parcel: three ints from fields 1 to 3 and a Scope array from field
 * 4, read until the object's end position.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zax;

import parcel.ParcelReader;

public final class ScopesRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // k marks the end of this object's data in the parcel.
        int k = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        Scope[] scopeArr = null;
        int i2 = 0;
        int i3 = 0;
        while (parcel.dataPosition() < k) {
            int first = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(first)) {
                case 1:
                    i = ParcelReader.readInt(parcel, first);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(parcel, first);
                    break;
                case 3:
                    i3 = ParcelReader.readInt(parcel, first);
                    break;
                case 4:
                    // The Scope array is built with Scope.CREATOR; without field 4, null is passed
                    // to the constructor.
                    scopeArr = ParcelReader.createTypedArray(parcel, first, Scope.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so added fields don't break reading; missing int
                    // fields stay 0.
                    ParcelReader.skipUnknownField(parcel, first);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new zax(i, i2, i3, scopeArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zax[i];
    }
}
