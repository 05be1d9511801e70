/*
 * Ends a move result once the inventory fetch that MoveResultTask starts in test mode returns;
 * success and error both call finishMove, so the move is finished either way.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class InventoryCallback implements ResultCallback<List<WFGameInventoryItem>> {
  private final MoveResultTask moveResult;

  public InventoryCallback(MoveResultTask moveResult) {
    this.moveResult = moveResult;
  }

  @Override
  public void onComplete(List<WFGameInventoryItem> inventory) {
    moveResult.finishMove();
  }

  @Override
  public void onError(ServiceErrorCode errorType, String s) {
    moveResult.finishMove();
  }
}
