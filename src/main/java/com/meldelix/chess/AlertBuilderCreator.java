package com.meldelix.chess;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Parcelable creator that rebuilds a dialog builder from a parcel.
 */
public final class AlertBuilderCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel paramParcel)
  {
    return newBuilder(paramParcel);
  }
  
  public Object[] newArray(int paramInt)
  {
    return newBuilderArray(paramInt);
  }
  
  public WFNewAlertDialogFragment.Builder newBuilder(Parcel paramParcel)
  {
    return new WFNewAlertDialogFragment.Builder(paramParcel, null);
  }
  
  public WFNewAlertDialogFragment.Builder[] newBuilderArray(int paramInt)
  {
    // Returns an array of nulls that the caller fills.
    return new WFNewAlertDialogFragment.Builder[paramInt];
  }
}
