/*
 * Base for app models. It keeps an application context that initialize sets, falling back to the
 * application instance when given null or never called. It tells whether a stored current user id
 * resolves to a known user. It loads that user's data from the remote service, and when there is
 * no current user it reports an error on the UI thread instead of sending a request.
 */
package com.meldelix.chess;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

public class BaseAppModel {
    private static final String TAG;

    private Context appContext;

    static {
        TAG = BaseAppModel.class.getSimpleName();
    }

    protected BaseAppModel() {
    }

    public void initialize(final Context context) {
        // A null context is logged to Crashlytics as a message and an exception before falling
        // back. The catch keeps a failure while gathering the log details from stopping
        // initialization.
        if (context == null) {
            try {
                Crashlytics.log(String.format("Encountered null context, className=%s, packageInfo=%s",
                        WFApplication.getInstance().getApplicationInfo().className,
                        WFApplication.getInstance().getApplicationInfo().packageName));
                Crashlytics.logException(new IllegalStateException("Encountered null context when initializing base app model centre"));
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            this.appContext = WFApplication.getInstance().getApplicationContext();
        } else {
            // Only the application context is kept, so passing an Activity does not tie its
            // lifetime to this model.
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Called by the application when the device configuration (locale, screen) changes. Models
     * that keep data depending on it override this.
     */
    public void onConfigurationChanged() {
    }

    protected Context getAppContext() {
        // Lazy fallback for subclasses that read the context before initialize has run.
        if (this.appContext == null) {
            this.appContext = WFApplication.getInstance().getApplicationContext();
        }
        return this.appContext;
    }

    protected boolean hasCurrentUser() {
        // The id defaults to -1, and any negative value means no current user. A non-negative id
        // counts only if the user manager resolves it; an exception from the lookup is treated the
        // same as not found.
        final long currentUserId = ServiceLocator.getConfigService().getLong("CurrentUserId", -1L);
        if (currentUserId >= 0L) {
            WFUser user = null;
            try {
                user = ManagerLocator.getUserManager().getUserById(currentUserId);
            } catch (Exception e) {
                user = null;
            }
            return user != null;
        }
        return false;
    }

    protected void loadCurrentUserData(final ServiceCallback<WFUserData> callback, final ThreadMode threadMode) {
        // With no current user, no request is sent; ErrorNotifier is posted to the UI thread and
        // reports UnknownServerFailure to the callback.
        if (!this.hasCurrentUser()) {
            ThreadUtils.runOnUiThread(new ErrorNotifier(this, callback));
        }
        else {
            // The server result goes to a UserDataLoadCallback, which holds the caller's callback,
            // through a RequestCallbackBridge adapter.
            final UserDataLoadCallback serverCallback = new UserDataLoadCallback(this, this.getAppContext(), callback);
            ManagerLocator.getRemoteService().getUserData(this.getAppContext(), new RequestCallbackBridge<WFUserData>(serverCallback), threadMode);
        }
    }
}
