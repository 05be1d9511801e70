package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Map;

/**
 * Holds the context used for user service calls; it is either set by initContext or filled lazily
 * from the application.
 */
public class AppModelCenter
{
  public Context context;
  
  

  /**
   * @return the application context, loaded lazily when not yet set
   */
  public Context getContext () {
    if (context==null) {
      context = WFApplication.getInstance().getApplicationContext();
    }
    
    return context;
  }
  
  
  /**
   * Loads the current user's data from the service and updates the locally stored user.
   * 
   * @param callback
   * @param threadMode - passed on to the service call.
   */
  public void loadCurrentUser (final ResultCallback<WFUserData> callback, ThreadMode threadMode) {

    // Without a signed-in user the service is never called; the error is posted to the UI thread
    // instead, and a null callback is skipped.
    if (!hasCurrentUser()) {
      // No current user: report the error on the UI thread
      ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              if (callback != null) {
                callback.onError(ServiceErrorCode.UnknownServerFailure, "A current user is required");
              }
          }
      });
      return;
    }
      
             
    ServiceCallbackAdapter<WFUserData, WFUserData> serviceCallback = new ServiceCallbackAdapter<WFUserData, WFUserData>(getContext(), callback) {
      @Override
      public void handleResult(int errorCode, WFUserData result)
      {
        ResultCallback<WFUserData> listener = this.callback;
        if (listener != null) {
          listener.onComplete(result);
        }
      }
      
      @Override
      public void handleSuccess(int transactionId, WFUserData result)
      {
        // Stats and inventory are written before onUserDataUpdated is called, so that notification
        // comes after the new values are in place.
        AppServices2.getUserCenter().updateUserBalance(result.getXp(), result.getLevel(), result.getCoin(), result.getExtendedData(), result.getRecentOpponents());
        AppServices2.getUserCenter().setInventory(result.getInventory());
        AppServices2.getUserCenter().onUserDataUpdated();

        //
        // Cache general user settings
        //
        Map<String, String> extendedData = result.getExtendedData();
        // Settings are only updated when the result carries extended data; a null map leaves the
        // cached settings as they were.
        if (extendedData != null) {
            AppServices2.getSettingsCenter().updateSettings(extendedData);
        }
      }      
    };

    AppServices2.getUserService().getUserData(getContext(), serviceCallback, threadMode);
  }
  
  /**
   * Determines if we have a valid, signed in user
   */
  public boolean hasCurrentUser() {
    // A missing "CurrentUserId" reads as -1, so any negative id means no user is signed in.
    long currentUserId = Analytics.getInstance().getLong("CurrentUserId", -1L);
    if (currentUserId < 0)
      return false;
    
    // A failed lookup counts as no user, so this check never throws from the user center.
    try {
      WFUser user = AppServices2.getUserCenter().getUser(currentUserId);
      return user != null;  
    } catch (Exception e) {
      return false;
    }
    
    
  }
  
  /**
   * Initializes the context, falling back to the application's context when none is given.
   * @param context
   */
  public void initContext(Context context) {
    // A null context is reported, and any failure while reporting is itself logged, before falling
    // back to the application context.
    if (context == null) {
      try {
        String errorMsg = String.format("Encountered null context, className=%s, packageInfo=%s",WFApplication.getInstance().getApplicationInfo().className,WFApplication.getInstance().getApplicationInfo().packageName);
          ErrorReporter.getInstance().log(errorMsg);
          ErrorReporter.getInstance().logException(new IllegalStateException("Encountered null context when initializing base app model centre"));
      } catch (Exception e) {
          ErrorReporter.getInstance().logException(e);
      }
      
      this.context = WFApplication.getInstance().getApplicationContext();
    } else {
      // Only the application context is kept, so this object never holds on to a shorter-lived
      // context such as an activity.
      this.context = context.getApplicationContext();  
    }
    
  }
  
  
}
