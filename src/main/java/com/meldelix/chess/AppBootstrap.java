/*
 * Sets up and drives the app-level services. setupApp initialises the database, the remote
 * service, the user centre and the other service centres in a fixed order. loadConfig then fetches
 * the server configuration, saves it and may start the patcher. Flags in the saved configuration
 * steer later steps: needsDbReset and isVersionTooOld read them, and resetDatabase hands the reset
 * to a DbResetThread. At most one configuration load runs at a time, tracked in configLoadTask,
 * while fetchContent and sendInvite are separate asynchronous requests that report through
 * ResultCallback.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.Map;

public class AppBootstrap extends AppModelCenter
{
    /**
     * Non-null only while a configuration load is in flight; each outcome handler sets it back to
     * null, which lets the next loadConfig start a new request.
     */
    public ServiceCallbackAdapter<Map<String, Object>, Map<String, Object>> configLoadTask;
    public int errorCode;
    
    public AppBootstrap() {
        this.configLoadTask = null;
    }
    
    /**
     * Forces a fresh sync. The last sync time is reset, and for a signed-in user the
     * first-time-sync flag is cleared and saved so it persists. Both reset paths of DbResetThread
     * call this.
     */
    public static void resetSyncState() {
        WFSyncService.resetLastSyncTime();
        if (ServiceRegistry.getUserCenter().isLoggedIn()) {
            ServiceRegistry.getUserCenter().getUserPreferences().setFirstTimeSyncCompleted(false);
            ServiceRegistry.getUserCenter().getUserPreferences().save();
        }
    }
    
    /** The app's id on the platform, set by the application at start. */
    public int appId;

    public void setAppId(final int appId) {
        this.appId = appId;
    }

    public void clearErrorCode() {
        this.errorCode = 0;
    }
    
    public Drawable createRoundedDrawable(final Bitmap bitmap, final float radius, final int width, final int height, final int color) {
        return new RoundedBitmapDrawable(bitmap, radius, width, height, color);
    }
    
    /**
     * Downloads remote content off the calling thread. onPreExecute runs on the caller's thread,
     * then the background task runs execute and onResultReady and passes the task to
     * onPostExecute, which calls onFinished. A non-zero statusCode there becomes
     * RemoteContentFetchFailed with the task's statusMessage, while zero yields a ContentResponse
     * echoing url, path and name. With a null callback the outcome is dropped.
     */
    public void fetchContent(final String url, final String path, final String name, final ResultCallback<ContentResponse> gameCallback) {
        final AssetDownloadTask downloadTask = new AssetDownloadTask(this.getContext(), url, path, name, null) {
            @Override
            public void onFinished() {
                if (gameCallback != null) {
                    if (this.statusCode != 0) {
                        gameCallback.onError(ServiceErrorCode.RemoteContentFetchFailed, this.statusMessage);
                    }
                    else {
                        gameCallback.onComplete(new ContentResponse(url, path, name));
                    }
                }
            }
        };
        downloadTask.onPreExecute();
        new BackgroundTask<AssetDownloadTask, AssetDownloadTask>() {
            @Override
            public AssetDownloadTask doInBackground(final AssetDownloadTask... tasks) {
                // Guards against a null or empty varargs array; returning null makes onPostExecute
                // skip onFinished, so the callback never fires.
                if (tasks != null && tasks.length > 0 && tasks[0] != null) {
                    tasks[0].execute();
                    tasks[0].onResultReady();
                    return tasks[0];
                }
                return null;
            }
            
            @Override
            public void onPostExecute(final AssetDownloadTask assetDownloadTask) {
                if (assetDownloadTask != null) {
                    assetDownloadTask.onFinished();
                }
            }
        }.execute(new AssetDownloadTask[] { downloadTask });
    }
    
    public int getErrorCode() {
        return this.errorCode;
    }
    
    /**
     * A call while a load is pending starts no second request. A non-null callback replaces the
     * pending one, so only the latest caller is told, and a null callback keeps the existing one.
     * Example: loadConfig(a) then loadConfig(b) before the reply notifies only b, while
     * loadConfig(a) then refreshConfig() still notifies a.
     */
    public void loadConfig(final ResultCallback<Map<String, Object>> gameCallback) {
        if (this.configLoadTask != null) {
            if (gameCallback != null) {
                this.configLoadTask.callback = gameCallback;
            }
            return;
        }
        this.configLoadTask = new ServiceCallbackAdapter<Map<String, Object>, Map<String, Object>>(this.getContext(), gameCallback) {
            @Override
            public void handleError(final int code, final ApiError serviceErrorCode, final String message) {
                // Cleared before delegating, so a callback that calls loadConfig again starts a
                // new request instead of being folded into this finished one.
                AppBootstrap.this.configLoadTask = null;
                super.handleError(code, serviceErrorCode, message);
            }
            
            @Override
            public void handleResult(final int code, final Map<String, Object> map) {
                AppBootstrap.this.configLoadTask = null;
                if (this.callback != null) {
                    // Callers learn only that the load completed, with null rather than the map;
                    // the configuration itself reaches WFAppConfig through handleSuccess.
                    this.callback.onComplete(null);
                }
                final Context context = this.getContext();
                // The patcher starts only when the saved configuration enables it, a context is
                // still available, the device is online and the patcher's autoPatch is set.
                if (WFAppConfig.isPatcherEnabled() && context != null && AppContext.isOnline(context) && AnalyticsTracker.getPatcher().autoPatch) {
                    final String patchServer = WFAppConfig.getPatchServer();
                    AnalyticsTracker.getPatcher().start(patchServer, null);
                }
            }
            
            @Override
            public void handleSuccess(final int code, final Map<String, Object> map) {
                if (map != null) {
                    WFAppConfig.saveConfig(map);
                }
            }
        };
        // The field is assigned before the request is issued, so both the reply handlers and any
        // concurrent loadConfig see the pending task.
        ServiceRegistry.getRemoteService().getServerConfig(this.getContext(), this.configLoadTask, ThreadMode.BackgroundThreadCallbackToUI);
    }
    
    /**
     * Either flag asks for a reset; DbResetThread gives DbReset precedence when both are set.
     */
    public boolean needsDbReset() {
        final boolean gameDbReset = AnalyticsTracker.getConfig().getBoolean("GameDbReset", false);
        final boolean dbReset = AnalyticsTracker.getConfig().getBoolean("DbReset", false);
        return gameDbReset || dbReset;
    }
    
    /**
     * Returns at once; the reset and the callback run from a new DbResetThread.
     */
    public void resetDatabase(final ResultCallback<Void> gameCallback) {
        new DbResetThread(this, gameCallback).start();
    }
    
    /**
     * Passes null, so an in-flight load keeps its existing callback and no new request is made.
     */
    public void refreshConfig() {
        this.loadConfig(null);
    }
    
    /**
     * Requests a session token for an invite_user request carrying the payload. Only the token
     * string from handleResult reaches the callback, and handleSuccess does nothing.
     */
    public void sendInvite(final String userId, final String userName, final String email, final String payload, final ResultCallback<String> gameCallback) {
        ServiceRegistry.getRemoteService().getSessionToken(this.getContext(), "request", "invite_user", null, payload, new ServiceCallbackAdapter<String, String>(this.getContext(), gameCallback) {
            @Override
            public void handleResult(final int code, final String result) {
                gameCallback.onComplete(result);
            }
            
            @Override
            public void handleSuccess(final int code, final String result) {
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }
    
    /** Runs the task on the UI thread. */
    public void post(final Runnable task) {
        ThreadUtils.runOnUiThread(task);
    }

    /** The signed-in user's preferences. */
    public WFUserPreferences getSettings() {
        return ServiceRegistry.getUserCenter().getUserPreferences();
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }
    
    /**
     * The base context is set first, and the database and remote service are initialised before
     * the user centre is queried and before the remote service receives the current user. Social
     * features are enabled only when a social session exists and is connected. The remaining
     * centres start after that user and session state is in place.
     */
    public void setupApp(final Context context, final String databaseKey, final String serverUrl, final String appName, final String appVersion) {
        super.initContext(context);
        ServiceRegistry.getDatabaseManager().initialize(context, "WFDatabase", databaseKey, 192);
        ServiceRegistry.getRemoteService().initialize(context, serverUrl, appName, appVersion);
        ServiceRegistry.getUserCenter().initContext(context);
        // user id 4 is the local pass-and-play opponent
        if (ServiceRegistry.getUserCenter().getUserById(4L) == null) {
            ServiceRegistry.getUserCenter().storeUser(new WFUser(4L, context.getString(com.meldelix.wfframework.R.string.pass_and_play_opponent_username)), false);
        }
        if (ServiceRegistry.getUserCenter().isLoggedIn()) {
            ServiceRegistry.getRemoteService().setCurrentUser(ServiceRegistry.getUserCenter().getCurrentUser());
        }
        if (AnalyticsTracker.getFacebookManager().getCurrentSession() != null && AnalyticsTracker.getFacebookManager().isConnected()) {
            ServiceRegistry.getRemoteService().setSocialEnabled(true);
        }
        ServiceRegistry.getGameCenter().initContext(context);
        ServiceRegistry.getChatCenter().initContext(context);
        ServiceRegistry.getPushCenter().start(context);
        ServiceRegistry.getFriendCenter().initialize(context);
        ServiceRegistry.getStoreCenter().initContext(context);
        ServiceRegistry.getRatingCenter().initialize();
        ServiceRegistry.getInventoryCenter().initialize(context);
    }
    
    /**
     * A missing MinimumClientVersion reads as -1, and zero or negative values never block.
     * Example: a minimum of 120 with version code 118 returns true, while 118 with 118 returns
     * false.
     */
    public boolean isVersionTooOld() {
        final int minimumVersion = AnalyticsTracker.getConfig().getInt("MinimumClientVersion", -1);
        return minimumVersion > 0 && minimumVersion > AnalyticsTracker.getConfig().getVersionCode();
    }

}
