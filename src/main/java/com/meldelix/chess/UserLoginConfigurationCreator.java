/*
 * Parcelable creator for UserLoginConfiguration. createFromParcel builds a configuration through
 * its Parcel constructor, and newArray returns a typed array of the requested size. Both
 * Parcelable overrides delegate to the named helper methods.
 */
package com.meldelix.chess;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.login.UserLoginFragment.UserLoginConfiguration;

/**
 * Parcel Creator/helper for UserLoginConfiguration
 */
public final class UserLoginConfigurationCreator implements Parcelable.Creator<UserLoginConfiguration>
{

    public UserLoginConfiguration createConfiguration(Parcel source)
    {
        // The Parcel must be positioned at the configuration's data; the constructor does the
        // reading.
        return new UserLoginConfiguration(source);
    }

    /**
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public UserLoginConfiguration[] newConfigurationArray(int size)
    {
        // Every element stays null until it is filled; a negative size throws
        // NegativeArraySizeException.
        return new UserLoginConfiguration[size];
    }

    @Override
    public UserLoginConfiguration createFromParcel(Parcel source)
    {
        return createConfiguration(source);
    }

    @Override
    public UserLoginConfiguration[] newArray(int size)
    {
        return newConfigurationArray(size);
    }
}
