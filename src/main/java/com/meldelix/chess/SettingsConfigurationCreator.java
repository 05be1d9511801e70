/*
 * Parcelable creator that rebuilds settings configurations from a parcel and makes arrays for them
 * during unparceling.
 */
package com.meldelix.chess;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

public final class  SettingsConfigurationCreator implements Parcelable.Creator {
   @Override
   public SettingsFragment.SettingsConfiguration createFromParcel(Parcel in) {
      return createConfiguration(in);
   }
   
   @Override
   public SettingsFragment.SettingsConfiguration[] newArray(int size) {
      return createConfigurationArray(size);
   }

   /**
    * Delegates to the configuration's parcel constructor, which reads fields in the order they
    * were written.
    */
   public SettingsFragment.SettingsConfiguration createConfiguration(Parcel in) {
      return new SettingsFragment.SettingsConfiguration(in);
   }

   public SettingsFragment.SettingsConfiguration[] createConfigurationArray(int size) {
      // Slots start null and are filled by the caller.
      return new SettingsFragment.SettingsConfiguration[size];
   }
}
