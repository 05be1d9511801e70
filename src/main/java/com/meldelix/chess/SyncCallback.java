/*
 * Handles the reply to a server sync. On success it passes the games, moves and chat messages to a
 * SyncResultApplier run through the app manager. It then updates the current user, shows
 * notifications for background polls, refreshes items, badges and config, and sends a GameEvent to
 * every registered listener. On failure it retries background and forced polls with growing
 * delays, or maps the error code to a message for listeners. Every path clears the game manager's
 * syncInProgress flag except the one that starts a retry.
 */
package com.meldelix.chess;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SyncCallback extends ServiceCallbackAdapter<WFRemoteServiceSyncResult, Void> {
    /**
     * date, lastChatId and lastMoveId are the sync markers the request was made with.
     * SyncResultApplier starts from them and stores the newest values back.
     */
    public final Date date;
    public final boolean forceRefresh;
    public final GameManager gameManager;
    public final long lastChatId;
    public final long lastMoveId;
    /**
     * Counts the retries made before this attempt. handleError adds one and stops retrying when
     * the count reaches three.
     */
    public final int retryCount;
    public final WFSyncService.PollType syncType;

    public SyncCallback(GameManager gameManager, Context context, ResultCallback callback, Date date, long lastChatId, long lastMoveId, boolean forceRefresh, WFSyncService.PollType syncType, int retryCount) {
        super(context, callback);
        this.gameManager = gameManager;
        this.date = date;
        this.lastChatId = lastChatId;
        this.lastMoveId = lastMoveId;
        this.forceRefresh = forceRefresh;
        this.syncType = syncType;
        this.retryCount = retryCount;
    }

    @Override
    public void handleResult(int requestId, WFRemoteServiceSyncResult data) {
    }

    @Override
    public void handleSuccess(int requestId, WFRemoteServiceSyncResult result) {
        try {
            // SyncResultApplier fills these collections, and this method then reads the same
            // instances for notifications and for the GameEvent sent to listeners.
            Set<Long> moveIds = new HashSet<>();
            Set<Long> changedGameIds = new HashSet<>();
            Set<Long> chatMessageIds = new HashSet<>();
            Set<Long> opponentIds = new HashSet<>();
            LongSparseArray<GameResult> gameOutcomes = new LongSparseArray<>();
            Set<Long> matchmakingGameIds = new HashSet<>();
            Set<Long> chatGameIds = new HashSet<>();
            Set<Long> yourTurnGameIds = new HashSet<>();
            // Removals are reported only on a forced refresh that also needs stale users cleared,
            // and they are reported from a copy of the returned game list.
            if (this.forceRefresh && this.gameManager.shouldClearStaleUsers()) {
                this.gameManager.notifyRemovedGames(new ArrayList<>(result.getGames()));
            }
            // The applier is built only when games, chat messages or moves arrived; otherwise the
            // sets stay empty.
            if (result.getGames().size() > 0 || result.getChatMessages().size() > 0 || result.getMoves().size() > 0) {
                // A C2dmFail poll that found data logs an analytics event and re-arms the
                // background alarm. The alarm step is skipped when the context is gone.
                if (this.syncType == WFSyncService.PollType.C2dmFail) {
                    AnalyticsTracker.getTracker().logEvent("notification_android", "c2dm", "24h_no_delivery", null, null, null, null);
                    Context context = getContext();
                    if (context != null) {
                        SyncScheduler.getInstance().scheduleBackgroundAlarm(context);
                    }
                }
                SyncResultApplier resultApplier = new SyncResultApplier(this, result, opponentIds, changedGameIds, matchmakingGameIds, yourTurnGameIds, gameOutcomes, moveIds, chatMessageIds, chatGameIds);
                ServiceRegistry.getAppManager().execute(resultApplier);
            }
            if (result.getCurrentUser() != null) {
                ServiceRegistry.getUserManager().setCurrentUser(result.getCurrentUser());
                this.gameManager.applyServerProperties(result.getCurrentUser());
                if (AppContext.getInstance().hasOptionalProvider()) {
                    AppOptionalProvider optionalProvider = AppContext.getInstance().getOptionalProvider();
                    Context applicationContext = getContext().getApplicationContext();
                    WFUser currentUser = result.getCurrentUser();
                    AppContext.getInstance().getOptionalComponent();
                    optionalProvider.onUserUpdated(applicationContext, currentUser, null);
                }
            }
            List<WFLocalNotification> localNotifications = result.getLocalNotifications() != null ? result.getLocalNotifications() : null;
            // Notifications are shown only for background polls. If every changed game changed
            // only by chat, chat notifications are shown. If every changed game is a new your-turn
            // nudge, nudge notifications are sent. Otherwise move notifications are shown. With no
            // changed games, any local notifications from the server are shown instead.
            if (this.syncType == WFSyncService.PollType.Background) {
                if (changedGameIds.size() > 0) {
                    boolean isOnlyChatMessages = false;
                    // For example, changed {1,2} with chat {1,2} counts as chat-only. Changed
                    // {1,2} with chat {1} does not, so move notifications follow unless the turn
                    // set covers both games.
                    if (chatGameIds.size() > 0 && chatGameIds.size() == changedGameIds.size() && chatGameIds.containsAll(changedGameIds)) {
                        isOnlyChatMessages = true;
                    }
                    boolean isOnlyTurns = false;
                    if (yourTurnGameIds.size() > 0 && yourTurnGameIds.size() == changedGameIds.size() && yourTurnGameIds.containsAll(changedGameIds)) {
                        isOnlyTurns = true;
                    }
                    if (isOnlyChatMessages) {
                        this.gameManager.showChatNotifications(chatGameIds);
                    } else if (isOnlyTurns) {
                        // stops after the first nudge notification that was sent
                        Iterator<Long> it = yourTurnGameIds.iterator();
                        while (it.hasNext() && !this.gameManager.sendNudgeNotification(it.next())) {
                        }
                    } else {
                        this.gameManager.showMoveNotifications(changedGameIds);
                    }
                } else if (localNotifications != null && localNotifications.size() > 0) {
                    this.gameManager.showLocalNotifications(localNotifications);
                }
            }
            WFAppConfig.saveExperimentVariants(result.getExperimentVariants());
            // In test mode the inventory of each changed game is fetched on this thread.
            if (this.gameManager.isTestMode()) {
                for (Long gameId : changedGameIds) {
                    this.gameManager.fetchGameInventory(gameId, null, ThreadMode.CurrentThread);
                }
            }
            if (ServiceRegistry.getUserManager().isProfileRefreshNeeded()) {
                this.gameManager.loadCurrentUser(null, ThreadMode.CurrentThread);
            }
            if (ServiceRegistry.getUserManager().isPauseNeeded()) {
                this.gameManager.onPause();
            }
            if (AppContext.getInstance().isAnyFeature() && ServiceRegistry.getItemManager().getItems().size() == 0) {
                ServiceRegistry.getItemManager().loadItems();
            }
            // Badges are updated here only when lapser badging is off. With auto-sync on,
            // updateBadgeCount is used; otherwise updateBadge is used.
            if (!ServiceRegistry.getAppManager().getAppConfig().isLapserBadgingEnabled()) {
                if (this.gameManager.isAutoSyncEnabled()) {
                    this.gameManager.updateBadgeCount();
                } else {
                    this.gameManager.updateBadge();
                }
            }
            synchronized (this.gameManager.listeners) {
                for (GameListener listener : this.gameManager.listeners) {
                    // Each listener gets its own GameEvent built from the same shared sets.
                    // Iteration holds the listeners' monitor.
                    listener.onGameEvent(new GameEvent(changedGameIds, moveIds, chatMessageIds, opponentIds, gameOutcomes, matchmakingGameIds, true));
                }
            }
        } catch (Throwable e) {
            // Any failure above is reported to listeners as UnexpectedFailure with the generic
            // message, or with an empty message when no context is available.
            try {
                Log.e(GameManager.LOG_TAG, "Throwable: " + e.toString());
                Context context = getContext();
                String message = context != null ? context.getString(com.meldelix.wfframework.R.string.error_message_remote_service_command_unknown_error) : "";
                synchronized (this.gameManager.listeners) {
                    for (GameListener listener : this.gameManager.listeners) {
                        listener.onGameError(ServiceErrorCode.UnexpectedFailure, message);
                    }
                }
            } catch (Throwable logError) {
                // If the reporting itself throws, the flag is cleared before the throwable
                // propagates, because the line after this try is then skipped.
                this.gameManager.syncInProgress = false;
                throw logError;
            }
        }
        // This is reached after a normal run or after a failure that was reported.
        this.gameManager.syncInProgress = false;
    }

    @Override
    public void handleError(int requestId, ApiError code, String errMessage) {
        // For example, with a first attempt at 0, the first error waits 5 s and resyncs with 1.
        // The second waits 10 s and resyncs with 2. The third reaches 3 and reports the error.
        // Other poll types report at once.
        int retryCount = this.retryCount + 1;
        if ((this.syncType == WFSyncService.PollType.Background || this.syncType == WFSyncService.PollType.Force) && retryCount < 3) {
            try {
                // The sleep blocks the calling thread. An interrupt cuts the wait short, and the
                // retry still runs.
                Thread.sleep(retryCount * 5000L);
            } catch (InterruptedException e) {
            }
            this.gameManager.syncWithServer(this.syncType, this.forceRefresh, retryCount);
            // Returning here skips the finally below, so syncInProgress stays set while the retry
            // runs.
            return;
        }
        try {
            ServiceErrorCode type = ServiceErrorCode.UnexpectedFailure;
            String message = "";
            Context context = getContext();
            // Without a context the type stays UnexpectedFailure and the message stays empty,
            // whatever the code is.
            if (context != null) {
                if (code == ApiError.NoConnection) {
                    type = ServiceErrorCode.NoConnection;
                    // The connection message is a format string that is filled with the app name.
                    message = String.format(context.getString(com.meldelix.wfframework.R.string.error_message_internet_connection_required_message), AppContext.getAppName(context));
                } else if (code == ApiError.InternalServerError) {
                    type = ServiceErrorCode.UnknownServerFailure;
                    message = context.getString(com.meldelix.wfframework.R.string.error_message_remote_service_command_unknown_server_error);
                } else if (code == ApiError.Timeout) {
                    type = ServiceErrorCode.Timeout;
                    message = context.getString(com.meldelix.wfframework.R.string.error_message_remote_service_command_timeout);
                } else if (code == ApiError.UnauthorizedAccess) {
                    type = ServiceErrorCode.UnauthorizedAccess;
                    message = context.getString(com.meldelix.wfframework.R.string.error_message_remote_service_command_access_unauthorized);
                } else {
                    message = context.getString(com.meldelix.wfframework.R.string.error_message_remote_service_command_unknown_error);
                }
            }
            synchronized (this.gameManager.listeners) {
                for (GameListener listener : this.gameManager.listeners) {
                    listener.onGameError(type, message);
                }
            }
        } finally {
            // The flag is cleared even if a listener throws.
            this.gameManager.syncInProgress = false;
        }
    }
}
