/*
 * Resumes a MoveFailureTask after its test-mode inventory fetch. The failure is reported whether
 * the fetch succeeds or fails, and the fetched list is not used.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class MoveFailureCallback implements ResultCallback<List<WFGameInventoryItem>> {
  public final MoveFailureTask task;

  public MoveFailureCallback(MoveFailureTask task) {
    this.task = task;
  }

  @Override
  public void onComplete(List<WFGameInventoryItem> result) {
    MoveFailureTask.completeMoveFailure(task);
  }

  @Override
  public void onError(ServiceErrorCode errorCode, String errorMessage) {
    MoveFailureTask.completeMoveFailure(task);
  }
}
