/*
 * Processes the reply to a full sync with the server. The result step runs a SyncGamesRunnable on
 * this thread to store games, moves and chats; that runnable fills the id sets and result map
 * created here. Those collections then drive notifications, test-mode inventory fetches and the
 * updates sent to both kinds of listener. Failures of background and forced polls are retried with
 * a growing delay up to a limit, and other failures are reported to game listeners. A sync that
 * finishes or gives up clears the manager's syncInProgress flag and posts a GameListSyncEvent.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.appmodel.sync.WFSyncService.PollType;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RemoteSyncCallback extends ServiceCallbackBase {
   final GameManager manager;
   /**
    * The date and the last chat and move ids are starting points that SyncGamesRunnable raises and
    * then saves as the new sync state.
    */
   final Date syncDate;
   final long lastChatId;
   final long lastMoveId;
   final boolean fullSync;
   final PollType syncTrigger;
   /**
    * This counts the failed attempts before this one; on retry, syncWithServer receives this value
    * plus one.
    */
   final int retryCount;
   RemoteSyncCallback(GameManager manager, Context context, ServiceCallback callback, Date syncDate, long lastChatId, long lastMoveId, boolean fullSync, PollType syncTrigger, int retryCount) {
      super(context, callback);
      this.manager = manager;
      this.syncDate = syncDate;
      this.lastChatId = lastChatId;
      this.lastMoveId = lastMoveId;
      this.fullSync = fullSync;
      this.syncTrigger = syncTrigger;
      this.retryCount = retryCount;
   }

   @Override
   public void onSuccess(int connectionId, Object object) {
      WFRemoteServiceSyncResult result = (WFRemoteServiceSyncResult)object;
      handleSyncSuccess(connectionId, result);
   }

   @Override
   public void handleResult(int connectionId, Object object) {
      WFRemoteServiceSyncResult result = (WFRemoteServiceSyncResult)object;
      handleSyncResult(connectionId, result);
   }

   public void handleSyncResult(int connectionId, WFRemoteServiceSyncResult syncResult) {
      try {
         // These collections start empty and only SyncGamesRunnable fills them, so a sync with no
         // games, chats or moves leaves every later step with no updated games.
         Set<Long> updatedGameIds = new HashSet();
         Set<Long> newMoveIds = new HashSet();
         Set<Long> newChatIds = new HashSet();
         Set<Long> opponentIds = new HashSet();
         LongSparseArray<GameResult> gameResults = new LongSparseArray();
         Set<Long> matchMakingGameIds = new HashSet();
         Set<Long> chatGameIds = new HashSet();
         Set<Long> yourTurnGameIds = new HashSet();
         // Only a sync that brought games, chats or moves runs store updates. An empty result
         // skips them.
         if (syncResult.getGames().size() > 0 || syncResult.getChatMessages().size() > 0 || syncResult.getMoves().size() > 0) {
            // A poll triggered by a failed push delivery is tracked and restarts the poll
            // scheduler, but only when the sync brought data.
            if (this.syncTrigger == PollType.C2dmFail) {
               ServiceLocator.getAnalytics().trackEvent("notification_android", "c2dm", "24h_no_delivery", null, null, null, null);
               Context context = this.getContext();
               if (context != null) {
                  PollScheduler.getInstance().start(context);
               }
            }

            // run() is called directly, so the stores are updated on this thread before the steps
            // below read the filled sets.
            new SyncGamesRunnable(this, syncResult, opponentIds, updatedGameIds, matchMakingGameIds, yourTurnGameIds, gameResults, newMoveIds, newChatIds, chatGameIds).run();
         }

         // When the reply carries the current user, it updates the user manager, the manager's
         // server properties and, if one exists, the ad provider.
         if (syncResult.getCurrentUser() != null) {
            ManagerLocator.getUserManager().updateUser(syncResult.getCurrentUser());
            this.manager.applyServerProperties(syncResult.getCurrentUser());
            if (WFApplication.getInstance().hasAdProvider()) {
               WFApplication.getInstance().getAdProvider().updateUser(this.getContext().getApplicationContext(), syncResult.getCurrentUser(), WFApplication.getInstance().getAnalyticsProvider());
            }
         }

         List<WFLocalNotification> badgeNotifications = null;
         if (syncResult.getLocalNotifications() != null) {
            badgeNotifications = syncResult.getLocalNotifications();
         }

         // Notifications are shown only for background polls, and exactly one kind is chosen. No
         // changed game shows local notifications, and every changed game being a chat game shows
         // chat notifications. Every changed game being a new your-turn nudge sends nudges, and
         // anything else shows move notifications. For example, updated {5} with chat {5} gives a
         // chat notification, while updated {5, 8} with chat {5} gives move notifications.
         if (this.syncTrigger == PollType.Background) {
            // Equal size plus containsAll means both sets hold exactly the same ids, and an empty
            // set never counts as all.
            boolean allChats = chatGameIds.size() > 0 && chatGameIds.size() == updatedGameIds.size() && chatGameIds.containsAll(updatedGameIds);
            boolean allNudges = yourTurnGameIds.size() > 0 && yourTurnGameIds.size() == updatedGameIds.size() && yourTurnGameIds.containsAll(updatedGameIds);
            if (updatedGameIds.size() <= 0) {
               if (badgeNotifications != null && badgeNotifications.size() > 0) {
                  this.manager.showLocalNotifications(badgeNotifications);
               }
            } else if (allChats) {
               this.manager.showChatNotifications(chatGameIds);
            } else if (allNudges) {
               Iterator iterator = yourTurnGameIds.iterator();

               // stops after the first nudge notification that was sent
               while(iterator.hasNext()) {
                  Long yourTurnGameId = (Long)iterator.next();
                  // Set iteration order is unspecified, so which game receives the nudge
                  // notification is not fixed.
                  if (this.manager.sendNudgeNotification(yourTurnGameId)) {
                     break;
                  }
               }
            } else {
               this.manager.showMoveNotifications(updatedGameIds);
            }
         }

         WFAppConfig.saveExperimentVariants(syncResult.getExperimentVariants());
         // In test mode, the inventory of every updated game is fetched synchronously, one game
         // after another.
         if (this.manager.isTestMode()) {
            Iterator iterator = updatedGameIds.iterator();

            while(iterator.hasNext()) {
               long gameId = ((Long)iterator.next()).longValue();
               this.manager.fetchGameInventory(gameId, null, ThreadMode.CurrentThread);
            }
         }

         if (ManagerLocator.getUserManager().needsUserRefresh()) {
            this.manager.loadCurrentUser(null, ThreadMode.CurrentThread);
         }

         if (ManagerLocator.getUserManager().isSyncNeeded()) {
            this.manager.onPause();
         }

         // Contacts are loaded only when telephony is present and none are loaded yet.
         if (WFApplication.getInstance().hasTelephony() && ManagerLocator.getContactsManager().getContacts().size() == 0) {
            ManagerLocator.getContactsManager().refresh();
         }

         if (!ManagerLocator.getAppManager().getConfig().isLapserBadgingEnabled()) {
            if (this.manager.isAutoSyncEnabled()) {
               this.manager.updateBadgeCount();
            } else {
               this.manager.updateBadge();
            }
         }

         // Listeners are called while holding the list's lock, so changes to the list from other
         // threads wait until all have run. Each listener gets its own FriendData built over the
         // same collections.
         synchronized(this.manager.gameListeners) {
            Iterator iterator = this.manager.gameListeners.iterator();

            while(iterator.hasNext()) {
               GameMoveListener gameListener = (GameMoveListener)iterator.next();
               gameListener.onUpdate(new FriendData(updatedGameIds, newMoveIds, newChatIds, opponentIds, gameResults, matchMakingGameIds, true));
            }
         }

         // The game screens and the game controller listen as GameListeners.
         androidx.collection.LongSparseArray<GameResult> outcomes = new androidx.collection.LongSparseArray<>();
         // The results are copied key by key from the support LongSparseArray into an androidx one
         // for GameEvent, which receives the androidx type here.
         for (int i = 0; i < gameResults.size(); i++) {
            outcomes.put(gameResults.keyAt(i), gameResults.valueAt(i));
         }
         synchronized(this.manager.listeners) {
            for (GameListener listener : this.manager.listeners) {
               listener.onGameEvent(new GameEvent(updatedGameIds, newMoveIds, newChatIds, opponentIds, outcomes, matchMakingGameIds, true));
            }
         }

      } catch (Throwable e) {
         // Any throwable is logged and swallowed. A failure partway through keeps the store
         // updates already made and skips the remaining steps.
         Log.e(GameManager.logTag, "Throwable: " + e.toString());
      } finally {
         // This runs on success and on failure, so the manager is not left marked as syncing after
         // this result is handled.
         this.manager.syncInProgress = false;
         EventBus.getDefault().post(new GameListSyncEvent());
      }
   }

   public void handleSyncSuccess(int connectionId, WFRemoteServiceSyncResult syncResult) {
   }

   @Override
   public void onFailure(int connectionId, ApiError error, String message) {
      int newRetryCount = this.retryCount + 1;
      // && binds tighter than ||, so the sync gives up when the trigger is neither Background nor
      // Force, or when the new count reaches 3. Traced: retryCount 0 gives 1 and waits 5000 ms, 1
      // gives 2 and waits 10000 ms, and 2 gives 3 and reports the error. Background and forced
      // polls are therefore retried at most twice.
      if (this.syncTrigger != PollType.Background && this.syncTrigger != PollType.Force || newRetryCount >= 3) {
         try {
            ErrorCode errorCode = ErrorCode.UnexpectedFailure;
            Context context = this.getContext();
            String errorMessage;
            // Without a context, no message text is built and the code stays UnexpectedFailure.
            if (context != null) {
               if (error == ApiError.NoConnection) {
                  errorCode = ErrorCode.NoConnection;
                  String authType = WFApplication.getAppDisplayNameFor(context);
                  errorMessage = String.format(context.getString(StringIds.error_message_internet_connection_required_message), authType);
               } else if (error == ApiError.InternalServerError) {
                  errorCode = ErrorCode.UnknownServerFailure;
                  errorMessage = context.getString(StringIds.error_message_remote_service_command_unknown_server_error);
               } else if (error == ApiError.Timeout) {
                  errorCode = ErrorCode.Timeout;
                  errorMessage = context.getString(StringIds.error_message_remote_service_command_timeout);
               } else if (error == ApiError.UnauthorizedAccess) {
                  errorCode = ErrorCode.UnauthorizedAccess;
                  errorMessage = context.getString(StringIds.error_message_remote_service_command_access_unauthorized);
               } else {
                  errorCode = ErrorCode.UnexpectedFailure;
                  errorMessage = context.getString(StringIds.error_message_remote_service_command_unknown_error);
               }
            } else {
               errorMessage = "";
            }

            synchronized(this.manager.gameListeners) {
               Iterator iterator = this.manager.gameListeners.iterator();

               while(iterator.hasNext()) {
                  GameMoveListener gameListener = (GameMoveListener)iterator.next();
                  gameListener.onMoveError(errorCode, errorMessage);
               }
            }
         } finally {
            this.manager.syncInProgress = false;
            EventBus.getDefault().post(new GameListSyncEvent());
         }

      } else {
         try {
            // The wait blocks the calling thread. An interrupt ends it early, and the retry still
            // runs.
            Thread.sleep(newRetryCount * 5000L);
         } catch (InterruptedException e) {
         }

         // syncInProgress is left set while the retry is issued.
         this.manager.syncWithServer(this.syncTrigger, this.fullSync, newRetryCount);
      }
   }
}
