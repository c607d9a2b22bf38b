package com.velmenex.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back AutoScrollTextView's saved state (its scrolling flag and offset) as its SavedState writes it. */
class ScrollStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        AutoScrollTextView.SavedState state = new AutoScrollTextView.SavedState(in.readParcelable(getClass().getClassLoader()));
        boolean[] flags = new boolean[1];
        in.readBooleanArray(flags);
        state.scrolling = flags[0];
        state.scrollOffset = in.readFloat();
        return state;
    }

    @Override
    public Object[] newArray(int size) {
        return new AutoScrollTextView.SavedState[size];
    }
}
