/*
 * Callback that receives the clicked view together with the alert builder behind the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public abstract interface AlertButtonClickListener
{
  public abstract void onButtonClicked(View view, WFNewAlertDialogFragment.Builder builder);
}
