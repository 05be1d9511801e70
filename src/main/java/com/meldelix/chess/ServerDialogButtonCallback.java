/*
 * Callback that receives the server dialog fragment and the button that was selected on it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog.WFCustomServerDialogButton;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public abstract interface ServerDialogButtonCallback
{
  public abstract void onButtonSelected(WFCustomServerDialogFragment fragment, WFCustomServerDialogButton button);
}
