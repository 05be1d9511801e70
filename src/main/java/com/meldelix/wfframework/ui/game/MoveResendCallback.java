/*
 * Resumes a MoveResendTask after its test-mode inventory fetch, on success or error alike; the
 * fetched list is not used.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class MoveResendCallback implements ResultCallback<List<WFGameInventoryItem>> {
  public final MoveResendTask task;

  public MoveResendCallback(MoveResendTask task) {
    this.task = task;
  }

  @Override
  public void onComplete(List<WFGameInventoryItem> result) {
    MoveResendTask.completeMoveResend(task);
  }

  @Override
  public void onError(ServiceErrorCode errorCode, String errorMessage) {
    MoveResendTask.completeMoveResend(task);
  }
}
