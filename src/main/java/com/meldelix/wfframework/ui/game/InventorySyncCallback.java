/*
 * Ends a test-mode inventory fetch started by InventorySyncTask. Success and error both dismiss
 * the updating dialog and apply the task's inventory, so a failed fetch still refreshes the game.
 * The fetched list itself is not passed on.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class InventorySyncCallback implements ResultCallback<List<WFGameInventoryItem>> {
  public final InventorySyncTask task;

  public InventorySyncCallback(InventorySyncTask task) {
    this.task = task;
  }

  @Override
  public void onComplete(List<WFGameInventoryItem> result) {
    task.fragment.dismissDialog(DialogKey.GameFragment_UpdatingUserData.ordinal());
    InventorySyncTask.finishInventorySync(task);
  }

  @Override
  public void onError(ServiceErrorCode errorCode, String errorMessage) {
    task.fragment.dismissDialog(DialogKey.GameFragment_UpdatingUserData.ordinal());
    InventorySyncTask.finishInventorySync(task);
  }
}
