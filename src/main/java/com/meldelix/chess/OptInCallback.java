/*
 * Completes the leaderboard opt-in started by LeaderboardRepository. On success it stores the
 * prepared extended data on the user, pushes it through the user manager and posts
 * BooleanValue(true). On failure it sets the flag back to "0", stores and pushes that map instead,
 * and reports the message to the callback with a null error code.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

class OptInCallback extends RequestCallback<Void> {
  final LeaderboardRepository owner;
  final WFUser user;
  final Map extendedData;
  final ServiceCallback callback;

  OptInCallback(LeaderboardRepository owner, WFUser user, Map extendedData, ServiceCallback callback) {
    this.owner = owner;
    this.user = user;
    this.extendedData = extendedData;
    this.callback = callback;
  }

  @Override
  public void onSuccess(int requestCode, Void aVoid) {
    this.user.setExtendedData(this.extendedData);
    ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, this.extendedData, null);
    EventBus.getDefault().post(new BooleanValue(true));
  }

  @Override
  public void onFailure(int requestCode, ApiError serverErrorCode, String errorMessage) {
    // This is the same map the repository set to "1", so the revert also changes the user's local
    // copy.
    this.extendedData.put("leaderboard_show_user", "0");
    this.user.setExtendedData(this.extendedData);
    ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, this.extendedData, null);
    this.callback.onError(null, errorMessage);
  }

  @Override
  public void onProgress(int requestCode, int progress, int total, boolean isFirst, boolean isLast, Void aVoid) {
  }
}
