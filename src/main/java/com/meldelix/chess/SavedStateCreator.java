/*
 * Parcelable creator for the seek-bar preference's saved state. The untyped interface methods
 * forward to typed methods that build a SavedState from a parcel or an array of the requested size
 * with every element null.
 */
package com.meldelix.chess;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.common.SeekBarPreference;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    public SeekBarPreference.SavedState createSavedState(Parcel parcel) {
        return new SeekBarPreference.SavedState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public SeekBarPreference.SavedState[] newSavedStateArray(int size) {
        return new SeekBarPreference.SavedState[size];
    }
}
