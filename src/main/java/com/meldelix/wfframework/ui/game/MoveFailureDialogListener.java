/*
 * Listens to the network move-error dialog that MoveFailureTask shows. The positive button and
 * cancelling both send the user back to the game list through the fragment, while the negative and
 * neutral buttons do nothing.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class MoveFailureDialogListener implements WFNewAlertDialogFragment.DialogResultListener {
  public final MoveFailureTask task;

  public MoveFailureDialogListener(MoveFailureTask task) {
    this.task = task;
  }

  @Override
  public void onPositiveClicked(int requestCode, String action) {
    task.fragment.exitToGameList();
  }

  @Override
  public void onDialogCancelled(int requestCode) {
    task.fragment.exitToGameList();
  }

  @Override
  public void onNegativeClicked(int requestCode, String action) {
    //Ignore
  }

  @Override
  public void onNeutralClicked(int requestCode, String action) {
    //Ignore
  }
}
