/*
 * Plain holder of alert options: every default is off, null or zero, except maxLines at 16.
 */
package com.meldelix.chess;

public class AlertConfig
{
  public boolean cancelable = false;
  public AlertButtonClickListener clickListener = null;
  public boolean dismissOnTap = false;
  public int iconResId = 0;
  public int layoutResId = 0;
  public int maxLines = 16;
}
