/*
 * Service callback for connecting a Facebook account to the app's user. handleSuccess writes the
 * returned account into the local user store, applies its server settings and refreshes the
 * current user. When the Facebook session is valid, handleResult looks up users by the session's
 * friend ids and hands off to a FacebookSyncCallback, which answers resultCallback. Server errors
 * go through UserCenter.deliverError, which logs the Facebook session out before reporting when
 * deferErrors is set.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;

public class FacebookConnectCallback extends ServiceCallbackAdapter<WFUser,WFUser> {
  public final UserCenter.AccountOperation operation;
  public final ResultCallback resultCallback;
  public final UserCenter userCenter;

  /**
   * When true, errors reach resultCallback only after a Facebook logout. connectFacebookAccount
   * sets it for Login always, and for Attach only while the account-merge feature is off.
   */
  public final boolean deferErrors;

  public FacebookConnectCallback(UserCenter userCenter, Context context, ResultCallback callback, UserCenter.AccountOperation operation, ResultCallback resultCallback, boolean deferErrors){
    super(context, callback);
    this.userCenter = userCenter;
    this.operation = operation;
    this.resultCallback = resultCallback;
    this.deferErrors = deferErrors;
  }

  @Override
  public void handleError(int serverStatus, ApiError errorNum, String raw) {
    // Every server error is reported as FacebookAttachFailed with the generic message; the status,
    // api error and raw body are not passed on.
    this.userCenter.deliverError(
        this.resultCallback,
        ServiceErrorCode.FacebookAttachFailed,
        this.getContext().getString(R.string.error_message_facebook_attach_failed_unknown_error),
        this.deferErrors);
  }

  @Override
  public void handleResult(int serverStatus, WFUser account) {
    // Without a valid session there are no friend ids to look up, so the connect fails as
    // FacebookUserNotFound through the adapter's own error path instead of deliverError, with no
    // deferral.
    if (Analytics.getFacebook().isSessionValid()) {
      this.userCenter.fetchUsersByFacebookIds(Analytics.getFacebook().getContactList().getFriendIds(), new FacebookSyncCallback(this));
    } else {
      this.notifyErrorResource(ServiceErrorCode.FacebookUserNotFound, R.string.error_message_facebook_attach_failed_unknown_error);
    }
  }

  @Override
  public void handleSuccess(int serverStatus, WFUser account) {
    FacebookContactList saveFacebookFriends = Analytics.getFacebook().getContactList();

    // update the user if it is already on the device, otherwise add it to the local store
    if (userCenter.isUserCached(account.getUserId())) {
      userCenter.updateUserRecord(account);
    } else {
      // An account not yet cached gets authentication encoded from its email and the device key,
      // then is stored as the current user (storeUser with true).
      account.setEncodedAuthentication(account.getEmailAddress(), UserCenter.getAuthenticationKey(this.getContext()));
      userCenter.storeUser(account, true);
      if (saveFacebookFriends != null) {
        userCenter.updateFacebookInfo(account, saveFacebookFriends.getFacebookUserId(), account.getFacebookInviteFeed(), account.getFacebookShareFeed(), account.getLastGameActiveDate());
      }
    }

    // Apply user settings from the server.
    UserCenter.applyUserSettings(account);

    if(saveFacebookFriends != null) {
      userCenter.updateFacebookName(account, saveFacebookFriends.getUserName());
    }

    // The current user is pushed to the user service only after the store is written; when
    // connected it is also reloaded on this thread.
    if(userCenter.hasCurrentUser()) {
      AppServices2.getUserService().setCurrentUser(userCenter.getCurrentUser());

      if(AppServices2.getUserCenter().isConnected()) {
        userCenter.loadCurrentUser(null, ThreadMode.CurrentThread);
      }
    }
  }
}
