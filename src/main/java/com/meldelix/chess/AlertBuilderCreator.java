/*
 * Parcelable creator that rebuilds alert dialog builders from a Parcel. createFromParcel and
 * newArray delegate to typed helpers, which return WFNewAlertDialogFragment.Builder values.
 */
package com.meldelix.chess;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public final class AlertBuilderCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel parcel)
  {
    return newBuilder(parcel);
  }
  
  public Object[] newArray(int size)
  {
    return newBuilderArray(size);
  }
  
  public WFNewAlertDialogFragment.Builder newBuilder(Parcel parcel)
  {
    // The second constructor argument is always passed as null here.
    return new WFNewAlertDialogFragment.Builder(parcel, null);
  }
  
  public WFNewAlertDialogFragment.Builder[] newBuilderArray(int size)
  {
    return new WFNewAlertDialogFragment.Builder[size];
  }
}
