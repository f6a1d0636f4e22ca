/*
 * Lets Android rebuild OneTimeLoginNumber objects from a Parcel: createFromParcel reads from the
 * parcel's current position, and newArray returns an array of size nulls for the framework to
 * fill.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nid.login.otn.OneTimeLoginNumber;

/**
 * Parcelable.Creator of OneTimeLoginNumber: reads one with its Parcel constructor.
 */
public final class OneTimeLoginNumberCreator implements Parcelable.Creator<OneTimeLoginNumber> {

    @Override
    public OneTimeLoginNumber createFromParcel(Parcel parcel) {
        return new OneTimeLoginNumber(parcel);
    }

    @Override
    public OneTimeLoginNumber[] newArray(int size) {
        return new OneTimeLoginNumber[size];
    }
}
