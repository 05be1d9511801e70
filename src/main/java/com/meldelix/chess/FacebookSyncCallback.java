/*
 * Finishes a Facebook connect once users have been looked up by the Facebook friend ids.
 * onComplete and onError do nearly the same thing, and both ignore the lookup's own data. When a
 * current user exists, each logs the connect for Attach and Login, marks the user service as
 * Facebook-connected, tells the optional provider and completes resultCallback with that user.
 * Without a current user, each clears user data, logs out and reports FacebookAttachFailed through
 * fallbackToAttachFailure.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.Build;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class FacebookSyncCallback implements ResultCallback<List<WFUser>> {
  /**
   * Supplies the user center, operation, context, result callback and deferErrors flag that every
   * path here uses.
   */
  public final FacebookConnectCallback connectCallback;

  public FacebookSyncCallback(FacebookConnectCallback connectCallback) {
    this.connectCallback = connectCallback;
  }

  @Override
  public void onComplete(List<WFUser> users) {
    // The user is read from UserCenter rather than from users, so it is whoever is current once
    // FacebookConnectCallback has stored the account.
    WFUser user = connectCallback.userCenter.getCurrentUser();
    if(user != null) {
      if(connectCallback.operation == UserCenter.AccountOperation.Attach || connectCallback.operation == UserCenter.AccountOperation.Login) {
        Analytics.getTracker().logConnect(user.getFacebookId(),
            "fb_connect",
            Analytics.getSettings().getVersionName(),
            Build.VERSION.RELEASE,
            Build.MODEL,
            DeviceUtils.getInstanceId(connectCallback.getContext()),
            false);
      }
      AppServices2.getUserService().setFacebookConnected(true);
      // Notify the optional component
      if (WFApplication.getInstance().hasOptionalProvider()) {
        ExtraProvider extra = WFApplication.getInstance().getOptionalProvider();
        Context applicationContext = connectCallback.getContext().getApplicationContext();
        WFApplication.getInstance().getOptionalComponent();
        extra.onUserLoggedIn(applicationContext, user, null);
      }
      connectCallback.resultCallback.onComplete(user);
      // Only this success path clears the guest flag; onError leaves it as it was.
      connectCallback.userCenter.setGuestFlag(false);
    }
    else {
      this.fallbackToAttachFailure();
    }
  }

  @Override
  public void onError(ServiceErrorCode errorCode, String data) {
    // A failed friend lookup still completes the connect with the current user when one exists;
    // the lookup's error code and data are dropped.
    WFUser user = connectCallback.userCenter.getCurrentUser();
    if(user != null) {
      if(connectCallback.operation == UserCenter.AccountOperation.Attach || connectCallback.operation == UserCenter.AccountOperation.Login) {
        Analytics.getTracker().logConnect(user.getFacebookId(),
            "fb_connect",
            Analytics.getSettings().getVersionName(),
            Build.VERSION.RELEASE,
            Build.MODEL,
            DeviceUtils.getInstanceId(connectCallback.getContext()),
            false);
      }
      AppServices2.getUserService().setFacebookConnected(true);
      // Notify the optional component
      if (WFApplication.getInstance().hasOptionalProvider()) {
        ExtraProvider extra = WFApplication.getInstance().getOptionalProvider();
        Context applicationContext = connectCallback.getContext().getApplicationContext();
        WFApplication.getInstance().getOptionalComponent();
        extra.onUserLoggedIn(applicationContext, user, null);
      }
      connectCallback.resultCallback.onComplete(user);
    }
    else {
      this.fallbackToAttachFailure();
    }
  }

  /**
   * Clears stored user data and logs the user service out before reporting FacebookAttachFailed
   * with the generic message. Whether the report waits for a Facebook logout follows the connect's
   * deferErrors flag.
   */
  public final void fallbackToAttachFailure() {
    ManagerLocator.getPreferencesManager().clearUserData();
    AppServices2.getUserService().logout();
    this.connectCallback.userCenter.deliverError(
        this.connectCallback.resultCallback,
        ServiceErrorCode.FacebookAttachFailed,
        this.connectCallback.getContext().getString(R.string.error_message_facebook_attach_failed_unknown_error),
        this.connectCallback.deferErrors);
  }
}
