/*
 * Holds an error report until the Facebook logout started by UserCenter.deliverError ends, then
 * posts it to the UI thread through an ErrorRunnable. The same stored error type and message reach
 * callback whether the logout completes or fails. A completed logout with a current user also logs
 * an association event first.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public class PendingErrorCallback implements ResultCallback<Void> {
  public final UserCenter userCenter;
  public final ResultCallback callback;
  public final ServiceErrorCode errorType;
  public final String message;

  public PendingErrorCallback(UserCenter userCenter, ResultCallback callback, ServiceErrorCode errorType, String message){
    this.userCenter = userCenter;
    this.callback = callback;
    this.errorType = errorType;
    this.message = message;
  }

  @Override
  public void onComplete(Void data) {
    if(this.userCenter.hasCurrentUser()){
      WFUser user = this.userCenter.requireCurrentUser();
      Analytics.getTracker().logAssociation(Long.toString(user.getUserId()),
          Integer.toString(22),
          Integer.toString(1),
          user.getFacebookId(),
          true);
    }
    notifyErrorOnUiThread();
  }

  @Override
  public void onError(ServiceErrorCode errorType, String data) {
    // The logout's own error code and data are dropped; the stored error is reported instead.
    notifyErrorOnUiThread();
  }

  public final void notifyErrorOnUiThread() {
    ThreadUtils.runOnUiThread(new ErrorRunnable(this));
  }
}
