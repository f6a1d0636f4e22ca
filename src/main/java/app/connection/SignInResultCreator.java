/*
 * Rebuilds a zat object from a Parcel, reading an int, an Account, another int and a
 * GoogleSignInAccount from fields 1 to 4 until the object's end position, and supplies typed zat
 * arrays.
 */
package app.connection;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.zat;

import parcel.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // k is the end offset of this object, passed to ensureAtEnd once the loop stops.
        int k = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        Account account = null;
        int i2 = 0;
        GoogleSignInAccount googleSignInAccount = null;
        while (parcel.dataPosition() < k) {
            int first = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(first)) {
                case 1:
                    i = ParcelReader.readInt(parcel, first);
                    break;
                case 2:
                    // Account and GoogleSignInAccount are read as nested parcelables with their
                    // own CREATORs and stay null when their fields are absent.
                    account = ParcelReader.createParcelable(parcel, first, Account.CREATOR);
                    break;
                case 3:
                    i2 = ParcelReader.readInt(parcel, first);
                    break;
                case 4:
                    googleSignInAccount = ParcelReader.createParcelable(parcel, first, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields don't break reading; a field that
                    // repeats overwrites the earlier value.
                    ParcelReader.skipUnknownField(parcel, first);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new zat(i, account, i2, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zat[i];
    }
}
