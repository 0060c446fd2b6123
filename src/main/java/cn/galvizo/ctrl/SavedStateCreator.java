package cn.galvizo.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Create the new object from parcel and create the new array for object.
 */
final class SavedStateCreator implements Parcelable.Creator
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object createFromParcel(final Parcel parcel)
    {
        // Rebuilds the saved state from the parcel.
        return new ScrollTextSavedState(parcel, (byte) 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object[] newArray(final int size)
    {
        // Array form required by the Parcelable creator contract.
        return new ScrollTextSavedState[size];
    }
}
