/*
 * Runnable posted by BaseGameFragment.onGameEvent when the current game changes. In test mode it
 * shows a non-cancelable updating dialog and fetches inventory with an InventorySyncCallback,
 * which closes the dialog and then finishes the task. Outside test mode it finishes at once.
 * Finishing hands the triggering event's gameOutcomes to the fragment's onInventoryUpdated.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameEvent;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class InventorySyncTask implements Runnable {
  public final BaseGameFragment fragment;
  public final GameEvent event;

  public InventorySyncTask(BaseGameFragment fragment, GameEvent event) {
    this.fragment = fragment;
    this.event = event;
  }

  @Override
  public void run() {
    if (AppServices2.getGameManager().isTestMode()) {
      String message = fragment.getStringRes(R.string.game_list_user_inventory_updating);
      fragment.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
            fragment.getContext(), DialogKey.GameFragment_UpdatingUserData.ordinal(), message));
      AppServices2.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(),
            new InventorySyncCallback(this));
    } else {
      finishInventorySync(this);
    }
  }

  public final void applyInventory() {
    fragment.onInventoryUpdated(event.gameOutcomes);
  }

  /**
   * Static entry point used by the callback; it does the same as calling applyInventory.
   */
  public static void finishInventorySync(InventorySyncTask syncTask) {
    syncTask.applyInventory();
  }
}
