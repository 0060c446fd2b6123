/*
 * Saved view state that carries a scrolling flag and a scroll position across a save and restore.
 * Both are written to the Parcel after the superclass state.
 */
package cn.galvizo.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrollTextSavedState extends android.view.View.BaseSavedState {

    /**
     * Fields are read in the order writeToParcel writes them: a one-element boolean array, then a
     * float.
     */
    private ScrollTextSavedState(Parcel parcel){
        super(parcel);
        isScrolling = false;
        scrollPosition = 0.0F;
        boolean flags[] = new boolean[1];
        parcel.readBooleanArray(flags);
        isScrolling = flags[0];
        scrollPosition = parcel.readFloat();
    }

    /**
     * The marker is ignored. This constructor only gives package code access to the private Parcel
     * constructor.
     */
    ScrollTextSavedState(Parcel parcel, byte marker){
        this(parcel);
    }

    /**
     * Used when saving: it wraps the superclass state, and the flag stays false and the position 0
     * until the caller sets them.
     */
    ScrollTextSavedState(Parcelable parcelable){
        super(parcelable);
        isScrolling = false;
        scrollPosition = 0.0F;
    }

    /**
     * This write order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i){
        super.writeToParcel(parcel, i);
        parcel.writeBooleanArray(new boolean[] {
            isScrolling
        });
        parcel.writeFloat(scrollPosition);
    }

    /**
     * Parcelable needs this public static CREATOR field for the state to be read back from a
     * Parcel.
     */
    public static final android.os.Parcelable.Creator CREATOR = new SavedStateCreator();
    public boolean isScrolling;
    public float scrollPosition;

}
