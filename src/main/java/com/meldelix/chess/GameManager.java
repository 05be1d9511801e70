/*
 * Keeps the client-side state of the user's games: an in-memory cache of games keyed by id, backed
 * by a game table, a move table and an inventory store, plus the game that is open as a
 * GameSession. Game creation goes through the remote service with adapter callbacks that cache the
 * created game through addGame and then hand it to the caller. A move is first written and applied
 * locally through createAndSubmitMove and applyMoves. submitMove then sends the oldest pending
 * move of that game, using pendingMoves as a per-game lock, and the server's copy comes back
 * through applyMoves. Sync requests, notifications, badge counts, nudges and the web view config
 * fetch share the same cache, listener sets and flags.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.appmodel.WFDayOneAlarmReceiver;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;
import com.meldelix.wfframework.ui.launch.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state sits in public fields. The listener set is guarded by synchronizing on it. The game
 * cache uses a ConcurrentHashMap, so single reads and writes need no lock, but a check followed by
 * a put is not atomic.
 */
public class GameManager extends AppModelCenter
{
    /**
     * Tag for every Log call in this class; logTag is an alias with package access.
     */
    public static final String LOG_TAG = "wa2";
    static final String logTag = LOG_TAG;

    /**
     * Fixed at construction. makeGameCurrent reads it, through ServiceRegistry's game manager, to
     * decide whether to fetch the game inventory synchronously before building the session.
     */
    public final boolean testMode;

    /**
     * Cache of games by game id. getGame and getGames fill it lazily from gameStore, and cacheGame
     * writes it directly. A ConcurrentHashMap lets loops over entrySet run while other threads put
     * or remove entries without a ConcurrentModificationException. removeCachedGames also
     * synchronizes on it.
     */
    public final Map<Long, WFGame> gamesById = new ConcurrentHashMap<>();
    /**
     * A plain HashSet, so every read and write here happens inside synchronized(listeners).
     * Callbacks are invoked while that lock is held, so a slow listener delays addListener and
     * removeListener on other threads.
     */
    public final Set<GameListener> listeners = new HashSet<>();

    /**
     * Guard for loadWebViewConfig: it is set under this object's monitor, and a call that finds it
     * set returns without fetching.
     */
    public boolean userConfigLoading;
    /**
     * Guard for loadWebViewConfigForUrl: it is set under this object's monitor, and that method's
     * callback clears it on both success and error.
     */
    public boolean webConfigLoading;
    /**
     * The open game. makeGameCurrent's onPostExecute sets it and clearCurrentGame nulls it. For
     * remote moves of the same game, applyMoves reuses this session instead of building a new one.
     */
    public GameSession currentGame;

    /**
     * Game rows. init binds this store to a context and user, and the create, drop, clear and
     * upgrade methods forward to it.
     */
    public final GameTable gameStore;
    /**
     * Move rows for every game. Unlike the other two stores, it is not touched by init,
     * createTables, dropTables, clearCache or upgradeTables.
     */
    public final MoveTable moveStore;
    /**
     * Inventory items per game. fetchGameInventory replaces a game's items in this store on
     * success.
     */
    public final GameInventoryDao inventoryStore;

    /**
     * The config last delivered to loadWebViewConfigForUrl; it is null before that and after
     * clearWebViewConfig.
     */
    public WFWebViewConfig webViewConfig;
    /**
     * True from the start of makeGameCurrent until its onPostExecute has stored the session.
     */
    public boolean makingCurrent = false;
    /**
     * Per-game submission lock: an entry means a move of that game is in flight. submitMove puts
     * the entry; the success, error and logout paths of submitMoveWithRetry remove it, and
     * submitPassAndPlayMove removes it right after posting. LongSparseArray is not synchronized.
     */
    public final LongSparseArray<WFMove> pendingMoves = new LongSparseArray<>();
    /**
     * Start time in milliseconds of the last game-creation request, or -1 for none.
     * reportMoveResponseTime logs the elapsed whole seconds and resets it. Example: start at 1,000
     * ms, addGame at 4,500 ms, logged value 3.
     */
    public long moveRequestStartTime = -1;
    /**
     * Set true by syncWithServer when it sends a request; that method clears it only when it
     * cannot sync. While it is true, a call with attempt 0 returns at once, but retries with a
     * higher attempt number go through.
     */
    public boolean syncInProgress;

    public GameManager()
    {
        // Production instance: testMode false, so makeGameCurrent skips the synchronous inventory
        // fetch.
        this(false);
    }

    public GameManager(boolean testMode)
    {
        // The three stores are created here but are bound to a context and user only by init.
        this.testMode = testMode;

        gameStore = new GameTable();
        moveStore = new MoveTable();
        inventoryStore = new GameInventoryDao();
    }

    public WFUser getLocalUser()
    {
        // Reads the current user from the user center on each call; nothing is cached here.
        return ServiceRegistry.getUserCenter().getCurrentUser();
    }

    public void fetchUserData(ResultCallback<WFUserData> continuation)
    {
        // Loads the user on a background thread and delivers the result to the continuation on the
        // UI thread.
        super.loadCurrentUser(continuation, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public WFWebViewConfig getWebViewConfig()
    {
        return webViewConfig;
    }

    public void clearWebViewConfig() {
        // Until a later loadWebViewConfigForUrl completes, getWebViewConfig returns null.
        this.webViewConfig = null;
    }

    @Override
    public void initContext(Context context) {
        // The base class stores the context first. getGames then fills an empty cache from
        // gameStore, so the game table must be readable at this point.
        super.initContext(context);
        getGames();
    }

    public boolean isTestMode()
    {
        // Same flag the constructor fixed.
        return testMode;
    }

    @SuppressWarnings("unchecked")
    public void applyServerProperties(WFUser user)
    {
        if (user.getServerProperties() == null)
        {
            // With no property map, no setting changes.
            return;
        }

        final Map<String, Object> serverProperties = user.getServerProperties();
        // The casts are unchecked: a value stored under one of these keys as another type, such as
        // an Integer or a Double, throws ClassCastException here and aborts the whole method.
        final Long backgroundPollTimer = (Long) serverProperties.get("BackgroundPollTimer");
        final Long shortPollTimer = (Long) serverProperties.get("ShortPollTimer");
        final Long longPollTimer = (Long) serverProperties.get("LongPollTimer");
        final String features = (String) serverProperties.get("features");
        final Long mergeLockedNotificationTimer = (Long) serverProperties.get("MergeLockedNotificationTimer");

        // Each timer is written only when present, so a partial map updates just those keys.
        if (shortPollTimer != null)
        {
            AnalyticsTracker.getSettings().putLong("ShortPollTimer", shortPollTimer);
        }
        if (longPollTimer != null)
        {
            AnalyticsTracker.getSettings().putLong("LongPollTimer", longPollTimer);
        }
        if (backgroundPollTimer != null)
        {
            AnalyticsTracker.getSettings().putLong("BackgroundPollTimer", backgroundPollTimer);
        }
        if (mergeLockedNotificationTimer != null)
        {
            AnalyticsTracker.getSettings().putLong("MergeLockedNotificationTimer", mergeLockedNotificationTimer);
        }
        if (features != null)
        {
            // An empty string is handled apart because "".split(",") returns one empty element
            // rather than none; here it clears the feature list instead.
            if (features.length() == 0)
            {
                AnalyticsTracker.getFeatures().setFeatures(new ArrayList<String>());
            }
            else
            {
                // Example: "a,b" gives [a, b], and "a,,b" gives [a, "", b] because split keeps
                // inner empty fields and drops trailing ones only. Arrays.asList returns a
                // fixed-size list backed by the array.
                final String[] featuresArray = features.split(",");
                AnalyticsTracker.getFeatures().setFeatures(Arrays.asList(featuresArray));
            }
        }
    }

    /**
     * The game data store of DatabaseManager2: the game and game inventory tables. The move table
     * is its own data store (ManagerLocator.getMoveDataStore).
     */
    public void dropTables()
    {
        // Only rows are deleted. The move table and the gamesById cache are untouched, so cached
        // games remain readable through getGame.
        gameStore.deleteAll();
        inventoryStore.deleteAll();
    }

    public void createTables()
    {
        // The move table is not created here; only games and inventory.
        gameStore.createTable();
        inventoryStore.createTable();
    }

    public void init(Context context, String userId)
    {
        // Binds both stores to the given context and user id; this must run before either store is
        // read or written.
        gameStore.init(context, userId);
        inventoryStore.init(context, userId);
    }

    public void clearCache()
    {
        // Calls clear on the two stores. gamesById is left as it is, so cached games still come
        // back from getGame.
        gameStore.clear();
        inventoryStore.clear();
    }

    public void upgradeTables(int oldVersion, int newVersion)
    {
        // The same version pair goes to both stores, in this order: games, then inventory.
        gameStore.onUpgrade(oldVersion, newVersion);
        inventoryStore.onUpgrade(oldVersion, newVersion);
    }

    /****************************************************************
     *
     * Game Creation
     *
     ****************************************************************/

    public WFGame.WFGameCreationType adjustCreationType(WFGame.WFGameCreationType in)
    {
        // With deferred rounds switched off, the type passes through unchanged.
        if (!AppContext.getInstance().isDeferredRoundEnabled())
        {
            return in;
        }

        // With deferred rounds on, every type other than Random becomes DeferredRound. Example:
        // Rematch or ContactList becomes DeferredRound, and Random stays Random.
        if (WFGame.WFGameCreationType.Random != in)
        {
            return WFGame.WFGameCreationType.DeferredRound;
        }

        return in;
    }

    public void createGameOfType(long opponentId, final ResultCallback<WFGame> callback, WFGame.WFGameCreationType type)
    {
        // No source tag is sent.
        createGameWithOpponentId(opponentId, callback, type, null);
    }

    public void createGame(long opponentId, final ServiceCallback<WFGame> callback, WFGame.WFGameCreationType type)
    {
        // ServiceResultCallback adapts the ServiceCallback to the ResultCallback that the creation
        // path expects.
        createGameWithOpponentId(opponentId, new ServiceResultCallback<WFGame>(callback), type, null);
    }

    public void createGame(long opponentId, final ServiceCallback<WFGame> callback, WFGame.WFGameCreationType type, String zSource)
    {
        createGameWithOpponentId(opponentId, new ServiceResultCallback<WFGame>(callback), type, zSource);
    }

    public void createGame(long opponentId, final ResultCallback<WFGame> callback, WFGame.WFGameCreationType type, String zSource)
    {
        createGameWithOpponentId(opponentId, callback, type, zSource);
    }

    /**
     * Creates a game against the first player matching a contact's phone numbers or email
     * addresses. No match reports UserNotFound.
     */
    public void createGame(List<String> phoneNumbers, List<String> emailAddresses, final ServiceCallback<WFGame> callback)
    {
        // searchUsers receives the email list as its first list and the phone list as its second.
        createGameWithOpponents(emailAddresses, phoneNumbers, new ServiceResultCallback<WFGame>(callback));
    }

    public void createGameWithOpponentId(long opponentId, final ResultCallback<WFGame> outsideWorld, WFGame.WFGameCreationType creationType, String zSource)
    {
        // An Unknown or null type is only reported to the error reporter; the request below still
        // goes ahead with it.
        if (creationType == WFGame.WFGameCreationType.Unknown || creationType == null)
        {
            ErrorReporter.getInstance().recordException(new IllegalStateException("Created an unkown game type"));
        }

        // Without a current user, or when the opponent id is the user's own id, no request is made
        // and the caller gets InvalidOpponent on the UI thread.
        if (hasCurrentUser() && ServiceRegistry.getUserCenter().getCurrentUserId() != opponentId)
        {
            // The start time is logged as a response time once addGame runs for the created game.
            markRequestStart();

            // Three ApiErrors map to specific service codes with localized messages, and all
            // others get the adapter's default handling. handleSuccess caches the game and
            // handleResult delivers it.
            final ServiceCallbackAdapter<WFGame, WFGame> creationCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), outsideWorld)
            {
                @Override
                public void handleError(final int requestId, final ApiError error, final String message)
                {
                    switch (error)
                    {
                        case TooManyGames:
                            notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                            break;
                        case ServiceTooManyGames:
                            notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                            break;
                        case InvalidOpponent:
                            notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                            break;
                        default:
                            super.handleError(requestId, error, message);
                    }
                }

                @Override
                public void handleSuccess(final int requestId, final WFGame result)
                {
                    GameManager.this.addGame(result);
                }

                @Override
                public void handleResult(int requestId, final WFGame result)
                {
                    // The opponent's user record is fetched before the caller is told. onError
                    // also completes with the game, so a failed user lookup never fails the
                    // creation.
                    ServiceRegistry.getUserCenter().fetchUserById(result.getOpponentId(), new ResultCallback<WFUser>()
                    {
                        @Override
                        public void onComplete(WFUser wfUser)
                        {
                            callback.onComplete(result);
                        }

                        @Override
                        public void onError(ServiceErrorCode errorType, String message)
                        {
                            callback.onComplete(result);
                        }
                    });
                }
            };

            // The creation type is run through adjustCreationType here. getDeviceTokenForUser
            // returns null in this class.
            ServiceRegistry.getRemoteService().createGameWithSource(getContext(), opponentId, getDeviceTokenForUser(opponentId), adjustCreationType(creationType), zSource, creationCallback, ThreadMode.BackgroundThreadCallbackToUI);

        }
        else
        {
            // Posted to the UI thread, so the caller gets the error on the same thread as network
            // results.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    outsideWorld.onError(ServiceErrorCode.InvalidOpponent, getContext().getString(R.string.error_message_game_create_opponent_invalid_self));
                }
            });
        }
    }


    public void createInstabotGame(final ResultCallback<WFGame> externalCallback)
    {
        // Unlike the other creators, this one makes no current-user check and sets no start time.
        // It uses the same error mapping.
        final ServiceCallbackAdapter<WFGame, WFGame> creationCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), externalCallback)
        {
            @Override
            public void handleError(final int requestId, final ApiError error, final String message)
            {
                switch (error)
                {
                    case TooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                        break;
                    case ServiceTooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                        break;
                    case InvalidOpponent:
                        notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                        break;
                    default:
                        super.handleError(requestId, error, message);
                }
            }

            @Override
            public void handleSuccess(final int requestId, final WFGame result)
            {
                GameManager.this.addGame(result);
            }


            @Override
            public void handleResult(int requestId, final WFGame result)
            {
                callback.onComplete(result);
            }
        };

        // Opponent id 0, the device token for -1, and the InstaBot type passed as is, without
        // adjustCreationType.
        ServiceRegistry.getRemoteService().createGame(getContext(),
                             0L,
                             getDeviceTokenForUser(-1L),
                             WFGame.WFGameCreationType.InstaBot,
                             creationCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void createRematch(long rematchGameId, final ResultCallback<WFGame> callback)
    {
        // If there's no game by this Id, then we can't create a rematch against it
        final WFGame game = !hasCurrentUser() ? null : getGame(rematchGameId);
        // No current user, or a game id found neither in the cache nor in the store, ends with
        // InvalidOpponent and the self-opponent message on the UI thread.
        if (game == null)
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    callback.onError(ServiceErrorCode.InvalidOpponent, getContext().getString(R.string.error_message_game_create_opponent_invalid_self));
                }
            });

            return;
        }

        // The rematch goes to the old game's opponent as type Rematch, which adjustCreationType
        // turns into DeferredRound when deferred rounds are on.
        createGameOfType(game.getOpponentId(), callback, WFGame.WFGameCreationType.Rematch);
    }

    public void rematch(long rematchGameId, ServiceCallback<WFGame> callback)
    {
        // ServiceCallback form of createRematch.
        createRematch(rematchGameId, new ServiceResultCallback<WFGame>(callback));
    }

    public void createGameWithOpponents(final List<String> facebookOpponentNames, final List<String> shadowOpponentNames, final ResultCallback<WFGame> callback)
    {
        // Without a current user, no search is made and the caller gets InvalidOpponent on the UI
        // thread.
        if (!hasCurrentUser())
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    callback.onError(ServiceErrorCode.InvalidOpponent, getContext().getString(R.string.error_message_game_create_invalid_opponent));
                }
            });
            return;
        }

        // The clock starts before the user search, so the response time that addGame logs covers
        // both the search and the creation request.
        markRequestStart();
        // Second stage: the creation request for the found opponent. It caches the game on success
        // and maps the three creation errors.
        final ServiceCallbackAdapter<WFGame, WFGame> countCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), callback)
        {
            @Override
            public void handleError(final int requestId, final ApiError error, final String message)
            {
                switch (error)
                {
                    case TooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                        break;
                    case ServiceTooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                        break;
                    case InvalidOpponent:
                        notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                        break;
                    default:
                        super.handleError(requestId, error, message);
                }
            }

            @Override
            public void handleResult(int requestId, final WFGame result)
            {
                callback.onComplete(result);
            }

            @Override
            public void handleSuccess(final int requestId, final WFGame result)
            {
                GameManager.this.addGame(result);
            }
        };

        // First stage: the user search. Its handleSuccess has nothing to cache, and its result
        // starts the creation request.
        final ServiceCallbackAdapter<List<WFUser>, WFGame> findUserCallback = new ServiceCallbackAdapter<List<WFUser>, WFGame>(getContext(), callback)
        {

            @Override
            public void handleSuccess(int requestId, List<WFUser> result)
            {
            }

            @Override
            public void handleResult(int requestId, List<WFUser> result)
            {
                // Only the first user of the search result becomes the opponent; any further
                // matches are ignored.
                final WFUser opponent = result.get(0);

                // The type is ContactList, run through adjustCreationType.
                ServiceRegistry.getRemoteService().createGame(getContext(),
                        opponent.getUserId(), GameManager.this.getDeviceTokenForUser(opponent.getUserId()),
                        GameManager.this.adjustCreationType(WFGame.WFGameCreationType.ContactList), countCallback, ThreadMode.BackgroundThreadCallbackToUI);
            }

            @Override
            public void handleError(int requestId, ApiError error, String message)
            {
                switch (error)
                {
                    // A search that finds nobody reports UserNotFound with the email-not-found
                    // message.
                    case UserNotFound:
                        notifyErrorResource(ServiceErrorCode.UserNotFound, R.string.error_message_user_search_email_not_found);
                        break;
                    default:
                        super.handleError(requestId, error, message);
                }
            }
        };

        ServiceRegistry.getRemoteService().searchUsers(getContext(), facebookOpponentNames, shadowOpponentNames, findUserCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void createGameWithUsername(String opponent, final ResultCallback<WFGame> resultCallback, final boolean suggested)
    {
        // Without a current user, the caller gets InvalidOpponent on the UI thread.
        if (!hasCurrentUser())
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    resultCallback.onError(ServiceErrorCode.InvalidOpponent, getContext().getString(R.string.error_message_game_create_invalid_opponent));
                }
            });

            return;
        }

        markRequestStart();

        final ServiceCallbackAdapter<List<WFUser>, WFGame> userCallback = new ServiceCallbackAdapter<List<WFUser>, WFGame>(getContext(), resultCallback)
        {

            @Override
            public void handleResult(int requestId, List<WFUser> result)
            {
                // An empty lookup result reports UserNotFound; otherwise the first user found is
                // the opponent.
                if (result.size() == 0)
                {
                    notifyErrorResource(ServiceErrorCode.UserNotFound, R.string.error_message_facebook_user_search_id_not_found);
                }
                else
                {
                        final WFUser opponent = result.get(0);
                        GameManager.this.createGameWithUser(opponent, resultCallback, suggested);
                }
            }

            @Override
            public void handleSuccess(int requestId, List<WFUser> result)
            {
            }
        };

        // The user center is asked first. A cached user skips the network lookup, so no user
        // search is made.
        final WFUser cachedUser = ServiceRegistry.getUserCenter().findUserByFacebookId(opponent);
        if (cachedUser != null)
        {
            createGameWithUser(cachedUser, resultCallback, suggested);
        }
        else
        {
                final List<String> thatList = new ArrayList<>(1);
                thatList.add(opponent);

                // The opponent string is sent as a one-element id list, and the reply is handled
                // by userCallback above.
                ServiceRegistry.getRemoteService().findUsersByFacebookIds(getContext(), thatList, userCallback, ThreadMode.BackgroundThreadCallbackToUI);

        }
    }

    /**
     * Sends the creation request with no current-user check. The suggested flag selects the
     * creation type, and errors use the same three-way mapping as the other creators.
     */
    public final void createGameWithUser(WFUser user, final ResultCallback<WFGame> callback, boolean suggested)
    {
        final ServiceCallbackAdapter<WFGame, WFGame> gameCreationCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), callback)
        {
            @Override
            public void handleError(int requestId, ApiError error, String message)
            {
                switch (error)
                {
                    case TooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                        break;
                    case ServiceTooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                        break;
                    case InvalidOpponent:
                        notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                        break;
                    default:
                        super.handleError(requestId, error, message);
                }
            }

            @Override
            public void handleSuccess(int requestId, WFGame result)
            {
                GameManager.this.addGame(result);
            }

            @Override
            public void handleResult(int requestId, WFGame result)
            {
                callback.onComplete(result);
            }
        };

        // SuggestedFriend when suggested, otherwise Facebook; either may become DeferredRound in
        // adjustCreationType.
        WFGame.WFGameCreationType creationType = suggested ? WFGame.WFGameCreationType.SuggestedFriend : WFGame.WFGameCreationType.Facebook;
        ServiceRegistry.getRemoteService().createGame(getContext(), user.getUserId(), getDeviceTokenForUser(user.getUserId()), adjustCreationType(creationType),
								gameCreationCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void updateOpponentUser(WFGame game)
    {
        // Matchmaking games and games with opponent -1 are skipped, except when the opponent id is
        // 4, the id that createPassAndPlayGame gives its system opponent.
        if (game.getOpponentId() != 4L)
        {
            if (game.isMatchMaking() || game.getOpponentId() == -1)
            {
                return;
            }
        }

        try
        {
            // A known user takes the game's opponent name, and an open session refreshes its
            // opponent. An unknown id stores a new user built from the game, so the opponent has a
            // record afterwards.
            final WFUser u = ServiceRegistry.getUserCenter().getUserById(game.getOpponentId());
            if (u != null)
            {
                ServiceRegistry.getUserCenter().renameUser(u, game.getOpponentName());

                // Read once into a local, so a clearCurrentGame on another thread cannot null it
                // between the check and the call.
                final GameSession session = currentGame;
                if (session != null)
                {
                    session.refreshOpponent();
                }
            }
            else
            {
                WFUser newUser = new WFUser(game.getOpponentId(), game.getOpponentName());
                ServiceRegistry.getUserCenter().storeUser(newUser, false);
            }
        }
        catch (IllegalArgumentException ee)
        {
            // An IllegalArgumentException from the lookup is treated like an unknown user: a new
            // user with the game's id and name is stored.
            WFUser newUser = new WFUser(game.getOpponentId(), game.getOpponentName());
            ServiceRegistry.getUserCenter().storeUser(newUser, false);
        }
    }

    public void addGame(WFGame game)
    {
        // Order: update or store the opponent, ask for the opponent's public data, cache and save
        // the game, then log the response time if a request start was marked.
        updateOpponentUser(game);
        final List<String> opponentIds = new ArrayList<>();
        opponentIds.add(String.valueOf(game.getOpponentId()));
        ServiceRegistry.getUserCenter().refreshPublicUserData(opponentIds);
        cacheGame(game);
        reportMoveResponseTime();
    }

    public void createRandomGame(final ResultCallback<WFGame> callback)
    {
        // Without a current user, the caller gets UserNotFound on the UI thread.
        if (!hasCurrentUser())
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    callback.onError(ServiceErrorCode.UserNotFound, getContext().getString(R.string.error_message_game_create_user_not_found_message));
                }
            });

            return;
        }

        // Counts matchmaking games in the cache, or in the store when the cache is empty. A
        // matchmaking game still at opponent -1 means a search is already running and ends the
        // call. The others add to the count checked against the maximum.
        int maxRandom = WFAppConfig.getMaxRandomGames();
        int randomGamesCount = 0;
        for (WFGame other : getGames())
        {
            if (other.getDisplayState() == WFGame.WFGameDisplayState.MATCHMAKING)
            {
                if (other.getOpponentId() == -1L)
                {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            callback.onError(ServiceErrorCode.RandomGameAlreadyPending, getContext().getString(R.string.error_message_game_create_matchmaking_game_already_searching));
                        }
                    });

                    return;
                }
                else
                {
                    randomGamesCount = randomGamesCount + 1;
                }

            }
        }
        // Example: with a maximum of 2, two matchmaking games against opponents 10 and 11 give a
        // count of 2, and 2 >= 2 rejects the request. With a maximum of 0, every request is
        // rejected.
        if (randomGamesCount >= maxRandom)
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    callback.onError(ServiceErrorCode.RandomGameAlreadyPending, getContext().getString(R.string.error_message_game_create_matchmaking_game_count_maximum_reached));
                }
            });

            return;
        }

        markRequestStart();
        final ServiceCallbackAdapter<WFGame, WFGame> gameCreationCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), callback)
        {
            @Override
            public void handleError(int requestId, ApiError error, String message)
            {
                switch (error)
                {
                    case TooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                        break;
                    case ServiceTooManyGames:
                        notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                        break;
                    case InvalidOpponent:
                        notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                        break;
                    default:
                        super.handleError(requestId, error, message);
                }
            }

            @Override
            public void handleSuccess(int requestId, WFGame result)
            {
                GameManager.this.addGame(result);
            }

            @Override
            public void handleResult(int requestId, final WFGame result)
            {
                final WFGame game = result;
                // A positive opponent id means the server already paired the game, so that user is
                // fetched and stored before the caller is told. For other ids the game is
                // delivered at once.
                if (game.getOpponentId() > 0)
                {
                    // A one-element list built with an anonymous subclass initializer.
                    List<Long> opplist = new ArrayList<Long>(1) {{ add(game.getOpponentId()); }};
                    ServiceRegistry.getUserCenter().fetchAndStoreUsers(opplist, new ResultCallback<List<WFUser>>()
                    {
                        @Override
                        public void onComplete(List<WFUser> wfUsers)
                        {
                            callback.onComplete(game);
                        }

                        @Override
                        public void onError(ServiceErrorCode errorType, String message)
                        {
                            // Doesn't really matter if the opponent update fails.
                            // Just call the completion event.
                            callback.onComplete(game);
                        }
                    });
                }
                else
                {
                    callback.onComplete(game);
                }
            }
        };

        // Random games are sent with the device token for -1 and no opponent id.
        ServiceRegistry.getRemoteService().createRandomGame(getContext(), getDeviceTokenForUser(-1L), adjustCreationType(WFGame.WFGameCreationType.Random), gameCreationCallback, ThreadMode.BackgroundThreadCallbackToUI);

    }

    public void createPassAndPlayGame(final ResultCallback<WFGame> callback)
    {
        // Without a current user, the caller gets InvalidOpponent on the UI thread.
        if (!hasCurrentUser())
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    callback.onError(ServiceErrorCode.InvalidOpponent, getContext().getString(R.string.error_message_game_create_invalid_opponent));
                }
            });

            return;
        }

        markRequestStart();

        // With the offline-pnp feature on, the game is built locally and never reaches the server.
        // Otherwise a server game against opponent 4 is requested.
        if (AnalyticsTracker.getFeatures().isEnabled("offline-pnp"))
        {
            final Random r = new Random(System.currentTimeMillis());

            // A random id from a generator seeded with the current time; any positive value is
            // negated below.
            long gameId = r.nextLong();
            // offline game ids are kept non-positive
            if (gameId > 0)
            {
                // Long.MIN_VALUE is already negative and never reaches this negation, so it cannot
                // overflow. Zero stays zero.
                gameId = 0 - gameId;
            }

            final String passAndPlaySystemOpponentUsername = getContext().getString(R.string.pass_and_play_opponent_username);
            // The id is passed twice, the current user and opponent 4 with the localized system
            // opponent name are set, and the remaining arguments are zero, false or null.
            final WFGame wfGame = new WFGame(gameId, new Date(), ServiceRegistry.getUserCenter().getCurrentUserId(), 4L, passAndPlaySystemOpponentUsername, false, false, gameId, 0, null, null, 0, null, 0);
            // addGame stores the system opponent user, caches and saves the game, and logs the
            // time since markRequestStart above.
            addGame(wfGame);
            // The offline path completes synchronously on the caller's thread, unlike the server
            // path, which completes on the UI thread.
            callback.onComplete(wfGame);
        }
        else
        {
            final ServiceCallbackAdapter<WFGame, WFGame> countCallback = new ServiceCallbackAdapter<WFGame, WFGame>(getContext(), callback)
            {
                @Override
                public void handleError(final int requestId, final ApiError error, final String message)
                {
                    switch (error)
                    {
                        case TooManyGames:
                            notifyErrorResource(ServiceErrorCode.TooManyGames, R.string.error_message_game_create_game_count_maximum_reached);
                            break;
                        case ServiceTooManyGames:
                            notifyErrorResource(ServiceErrorCode.TooManyGamesInvite, R.string.error_message_game_create_invitee_too_many_games);
                            break;
                        case InvalidOpponent:
                            notifyErrorResource(ServiceErrorCode.InvalidOpponent, R.string.error_message_game_create_invalid_opponent);
                            break;
                        default:
                            super.handleError(requestId, error, message);
                    }
                }

                @Override
                public void handleSuccess(final int requestId, final WFGame result)
                {
                    GameManager.this.addGame(result);
                }


                @Override
                public void handleResult(int requestId, final WFGame result)
                {
                    callback.onComplete(result);
                }
            };

            // The server game uses the same opponent id 4, its device token, and PassAndPlay
            // through adjustCreationType.
            ServiceRegistry.getRemoteService().createGame(getContext(), 4L, getDeviceTokenForUser(4L), adjustCreationType(WFGame.WFGameCreationType.PassAndPlay), countCallback, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    public boolean hasMatchmakingGame()
    {
        // Reads only the cache; unlike getGames, it does not load from the store when the cache is
        // empty.
        for (Map.Entry<Long, WFGame> gameEntry : gamesById.entrySet())
        {
            final WFGame g = gameEntry.getValue();
            if (g != null && g.getDisplayState() == WFGame.WFGameDisplayState.MATCHMAKING)
            {
                return true;
            }
        }

        return false;
    }

    public int countAllYourTurnGames()
    {
        // -1 is passed as the excluded id, so no game is left out unless its server id is -1.
        return countYourTurnGames(-1L);
    }

    public int countYourTurnGames(long excludeGameId)
    {
        int count = 0;
        for (WFGame other : getGames())
        {
            // Compares getServerId, not getGameId, with the excluded id. Example: games in
            // MOVE_USER with server ids 5 and 8 and exclude 5 give 1.
            if (other.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER && other.getServerId() != excludeGameId)
            {
                count = count + 1;
            }
        }
        return count;
    }


    public WFGame findOtherYourTurnGame(long excludeGameId)
    {
        for (WFGame other : getGames())
        {
            // Returns the first match in getGames order, which is newest first by WFGame's
            // descending date comparator.
            if (other.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER && other.getServerId() != excludeGameId)
            {
                return other;
            }
        }
        return null;
    }

    public int countOpponentTurnGames(long excludeGameId)
    {
        int count = 0;
        for (WFGame other : getGames())
        {
            if (other.getDisplayState() == WFGame.WFGameDisplayState.MOVE_OPPONENT && other.getServerId() != excludeGameId)
            {
                count = count + 1;
            }
        }
        return count;
    }

    public int countActiveGamesAgainst(long opponentId)
    {
        final List<WFGame> games = getGames();
        int count = 0;
        // null entries are skipped, and finished games are not counted, so only unfinished games
        // against that opponent are counted.
        if (games == null)
        {
            return 0;
        }
        for (WFGame other : games)
        {
            if (other != null && !other.isGameOver() && other.getOpponentId() == opponentId)
            {
                count++;
            }
        }
        return count;
    }

    public boolean shouldSendNudgeReminder(long gameId)
    {
        // Both switches must be on; canRemind is always true in this class.
        if (!canRemind() || !WFAppConfig.getNudgeRemindersEnabled())
        {
            return false;
        }

        final WFGame game = getGame(gameId);
        // Only a live game waiting on a real opponent qualifies: MOVE_OPPONENT, not over, and not
        // the pass-and-play opponent 4.
        if (game == null || game.getDisplayState() != WFGame.WFGameDisplayState.MOVE_OPPONENT || game.isGameOver() || game.getOpponentId() == 4L)
        {
            return false;
        }

        // A game with a nudge timestamp already set gets no second reminder.
        if (game.getNudgeTimestamp() != null)
        {
            return false;
        }

        final Date timestamp = game.getUpdatedAt();
        if (timestamp == null)
        {
            return false;
        }

        // Whole hours since the last update, by integer division. The minimum is in minutes,
        // divided by 60 as a float. Example: 5 h 59 min gives 5, a minimum of 360 gives 6.0, and 5
        // >= 6.0 is false.
        final long diffHours = (System.currentTimeMillis() - timestamp.getTime()) / 3600000;
        return diffHours >= WFAppConfig.getNudgeMinimumTime() / 60f;
    }

     public boolean sendNudgeNotification(long gameId)
    {
        // if notifications are disabled return
        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        // The user preference switch silences this notification before any lookup.
        if (!prefs.areNotificationsEnabled())
        {
            return false;
        }

        final WFGame g = getGame(gameId);
        // Only a game where it is the user's move qualifies; pass-and-play games, finished games
        // and unknown games do not.
        if (g == null || g.getDisplayState() != WFGame.WFGameDisplayState.MOVE_USER || g.getOpponentId() == 4L || g.isGameOver())
        {
            return false;
        }

        // Without a stored opponent, no display name can be shown, so nothing is posted.
        final WFUser u = ServiceRegistry.getUserCenter().getUserById(g.getOpponentId());
        if (u == null)
        {
            return false;
        }
        AnalyticsTracker.getLogger().logCount("notification_android", "nudge", "sent", AppInfo.getNetworkType(getContext()), AppInfo.getVersionName(getContext()), null, null);

        final String title = getContext().getString(R.string.nudge_notification_title);
        final String message = getContext().getString(R.string.nudge_notification_message, u.getDisplayName());

        // The extras tell the game list that it was opened from a nudge for this game.
        final Intent activityLaunchIntent = new Intent(getContext(), ActivityRegistry.getInstance().getGameListClass());
        activityLaunchIntent.putExtra("FROM_NOTIFICATION", true);
        activityLaunchIntent.putExtra("FROM_NUDGE", true);
        activityLaunchIntent.putExtra("GAME_ID", gameId);
        activityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The notification id is the game id cast to int, which keeps only its low 32 bits.
        AnalyticsTracker.getNotifier().showSimpleNotification(getContext(), (int) g.getGameId(), R.drawable.notification_icon, title, message, activityLaunchIntent);

        return true;
    }

    public void sendNudge(final WFGame game, ResultCallback<Void> callback)
    {
        // When reminders are off, the callback is not called.
        if (!canRemind())
        {
            return;
        }

        final ServiceCallbackAdapter<Void, Void> nudgeCallback = new ServiceCallbackAdapter<Void, Void>(getContext(), callback)
        {
            @Override
            public void handleResult(int requestId, Void result)
            {
                // The adapter's callback may be null, so it is read into a local and checked.
                final ResultCallback<Void> localCallback = this.callback;
                if (localCallback != null)
                {
                    localCallback.onComplete(result);
                }
            }

            @Override
            public void handleSuccess(int requestId, Void result)
            {
                try
                {
                    // Adds a "nudged" key with the current milliseconds as a string to the game's
                    // JSON data and keeps every other key. Example: {"a":1} at 123456 ms becomes
                    // {"a":1,"nudged":"123456"}. Null or empty data starts from an empty object.
                    final String gameData = game.getGameData();
                    final JSONObject json;
                    if (gameData != null && gameData.length() > 0)
                    {
                        json = new JSONObject(gameData);
                    }
                    else
                    {
                        json = new JSONObject();
                    }
                    json.put("nudged", String.valueOf(System.currentTimeMillis()));
                    GameManager.this.setGameData(game.getGameId(), json.toString());
                }
                catch (JSONException e)
                {
                    // Game data that is not valid JSON is left unchanged, and only a warning is
                    // logged.
                    Log.w(LOG_TAG, "Unable to update game data with nudge information: ", e);
                }
            }
        };

        ServiceRegistry.getRemoteService().sendNudge(getContext(), game.getGameId(), nudgeCallback, ThreadMode.BackgroundThreadCallbackToUI);
        // The counter goes up as soon as the request is queued, whatever its outcome.
        incrementNudgesSent(game);
    }

    public void incrementNudgesSent(WFGame game)
    {
        // The in-memory count and the stored count are both incremented, so they stay in step.
        game.incrementNumNudgesSentSinceDisplayStateChange();
        gameStore.incrementNudgeCount(game.getGameId());
    }

    public boolean isNudgeNew(WFGame newGame, WFGame oldGame)
    {
        // True only when the nudge timestamp appears in the new copy and not in the old one, or
        // when there is no old copy.
        final Date oldTimestamp = oldGame != null ? oldGame.getNudgeTimestamp() : null;
        return newGame.getNudgeTimestamp() != null && oldTimestamp == null;
    }

    public boolean canRemind()
    {
        // Always true in this class, so sendNudge and shouldSendNudgeReminder never stop here.
        return true;
    }

    public void sendDrawMove(long gameId, String viewHash)
    {
        final WFGame g = getGame(gameId);

        final long activeUserId = ServiceRegistry.getUserCenter().getCurrentUserId();
        // The move is credited to the opponent in a pass-and-play game when it is their turn;
        // otherwise to the signed-in user.
        final long currentUserId = g.isPassAndPlay() && g.isTheirTurn() ? g.getOpponentId() : activeUserId;

        // The next index is one past the last stored move, or 0 for a game with no moves. Example:
        // last index 7 gives 8.
        final WFMove turn = moveStore.getLastMove(gameId);
        final int moveType = 96;

        // viewHash travels in the move-info slot; the four numeric parameters are 0.
        createAndSubmitMove(gameId, currentUserId, turn == null ? 0 : turn.getMoveIndex() + 1, moveType, 0, 0, 0, 0, viewHash, 0, null);
    }

    public void sendGameOverMoveDefault(long gameId, long currentUserId)
    {
        // An empty string is sent as the move info.
        sendGameOverMove(gameId, currentUserId, "");
    }

    public void sendDrawMoveDefault(long gameId)
    {
        // An empty string is sent as the view hash.
        sendDrawMove(gameId, "");
    }

    public void sendGameOverMove(long gameId, long currentUserId, String moveInfo)
    {
        final WFMove turn = moveStore.getLastMove(gameId);
        final int moveType = 100;

        // The player id, cast to int, also goes in the first numeric parameter. The cast keeps
        // only the low 32 bits of larger ids.
        createAndSubmitMove(gameId, currentUserId, turn == null ? 0 : turn.getMoveIndex() + 1, moveType, (int)currentUserId, 0, 0, 0, moveInfo, 0, null);
    }

    public void sendResignMoveDefault(long gameId)
    {
        // An empty string is sent as the resigning user text.
        sendResignMove(gameId, "");
    }

    /**
     * Both this and sendDrawMove credit the move to the opponent in a pass-and-play game when it
     * is their turn, since both players share this device and user id.
     */
    public void sendResignMove(long gameId, String resignedByUser)
    {
        final WFGame g = getGame(gameId);

        final long activeUserId = ServiceRegistry.getUserCenter().getCurrentUserId();
        final long currentUserId = g.isPassAndPlay() && g.isTheirTurn() ? g.getOpponentId() : activeUserId;

        int nextIndex = 0;
        // An IllegalArgumentException from the store leaves the index at 0 instead of failing the
        // resign.
        try
        {
            final WFMove turn = moveStore.getLastMove(gameId);
            if (turn != null)
            {
                nextIndex = turn.getMoveIndex() + 1;
            }
        }
        catch (IllegalArgumentException e)
        {
            // the first move index is used
        }

        final int moveType = 99;

        // resignedByUser travels in the move-info slot.
        createAndSubmitMove(gameId, currentUserId, nextIndex, moveType, 0, 0, 0, 0, resignedByUser, 0, null);
    }

    public final void sendDeclineInviteMoveDefault(long gameId)
    {
        // An empty string is sent as the move info.
        sendDeclineInviteMove(gameId, "");
    }

    public final void sendDeclineInviteMove(long gameId, String moveInfo)
    {
        // Like the resign path, this falls back to index 0 if the store throws
        // IllegalArgumentException.
        int nextIndex = 0;
        try
        {
            final WFMove turn = moveStore.getLastMove(gameId);
            if (turn != null)
            {
                nextIndex = turn.getMoveIndex() + 1;
            }
        } catch (IllegalArgumentException e)
        {
            // the first move index is used
        }

        final int moveType = 97;

        // Declining always acts as the signed-in user, even in pass-and-play games.
        createAndSubmitMove(gameId, ServiceRegistry.getUserCenter().getCurrentUserId(), nextIndex, moveType, 0, 0, 0, 0, moveInfo, 0, null);
    }

    public GameResult createMoveDefault(long gameId, long currentPlayer, int moveId, int moveType, int param1, int param2, int param3, int param4, String moveInfo, int timeStamp, Map<String, String> serverProperties)
    {
        // Creates and applies the move, then submits with no listener.
        return createMoveWithCallback(gameId, currentPlayer, moveId, moveType, param1, param2, param3, param4, moveInfo, timeStamp, serverProperties, null);
    }

    public GameResult createMove(long gameId, long currentPlayer, int moveId, int moveType, int param1, int param2, int param3, int param4, String moveInfo, int timeStamp, Map<String, String> serverProperties)
    {
        // Only creates and applies the move locally; nothing is sent.
        return createAndSubmitMove(gameId, currentPlayer, moveId, moveType, param1, param2, param3, param4, moveInfo, timeStamp, serverProperties);
    }

    /**
     * Hook called after the listeners when a move submission succeeds, on both the server and the
     * local pass-and-play path; empty here.
     */
    public void onMoveSubmitted(WFMove x)
    {
    }

    public void submitDeclineInviteMove(long gameId)
    {
        submitDeclineInviteMove(gameId, null);
    }

    public void submitDeclineInviteMove(long gameId, final MoveListener listener)
    {
        // The new move is stored as pending, and submitMoveToServer then sends the oldest pending
        // move of the game, which is this one only if no earlier move is still waiting.
        sendDeclineInviteMoveDefault(gameId);
        submitMoveToServer(gameId, listener);
    }

    public void submitGameOverMove(long gameId, long currentUser)
    {
        submitGameOverMove(gameId, currentUser, null);
    }

    public void submitGameOverMove(long gameId, long currentUser, final MoveListener listener)
    {
        sendGameOverMoveDefault(gameId, currentUser);
        submitMoveToServer(gameId, listener);
    }

    public void submitGameOverMove(long gameId, long currentUser, String moveInfo, final MoveListener listener)
    {
        sendGameOverMove(gameId, currentUser, moveInfo);
        submitMoveToServer(gameId, listener);
    }

    public void submitMoveNoListener(long gameId)
    {
        submitMoveToServer(gameId, null);
    }

    public void submitDrawMove(long gameId)
    {
        submitDrawMove(gameId, null);
    }

    public void submitResignMove(long gameId)
    {
        submitResignMove(gameId, null);
    }

    public void submitResignMove(long gameId, String timeoutMoveReason, final MoveListener listener)
    {
        sendResignMove(gameId, timeoutMoveReason);
        submitMoveToServer(gameId, listener);
    }

    public void submitDrawMove(long gameId, String postGameText, final MoveListener listener)
    {
        sendDrawMove(gameId, postGameText);
        submitMoveToServer(gameId, listener);
    }

    public void submitDeclineInviteMove(long gameId, String postGameText, final MoveListener listener)
    {
        sendDeclineInviteMove(gameId, postGameText);
        submitMoveToServer(gameId, listener);
    }

    public void submitResignMove(long gameId, final MoveListener listener)
    {
        sendResignMoveDefault(gameId);
        submitMoveToServer(gameId, listener);
    }

    public void submitDrawMove(long gameId, final MoveListener listener)
    {
        sendDrawMoveDefault(gameId);
        submitMoveToServer(gameId, listener);
    }

    public void submitMoveToServer(long gameId, final MoveListener listener)
    {
        // Submissions from these wrappers start on a background thread; retries then stay on the
        // callback thread.
        submitMove(gameId, ThreadMode.BackgroundThread, listener);
    }

    public GameResult createAndSubmitMove(long gameId,
                                              long currentPlayer,
                                              int moveId,
                                              int moveType,
                                              int param1,
                                              int param2,
                                              int param3,
                                              int param4,
                                              String moveInfo,
                                              int timeStamp,
                                              Map<String, String> serverProperties)
    {
        // The move is built without a server id; the null argument fills that slot until the
        // server's copy arrives.
        final WFMove m = new WFMove(gameId,
                                    currentPlayer,
                                    moveId,
                                    moveType,
                                    param1,
                                    param2,
                                    param3,
                                    param4,
                                    moveInfo,
                                    timeStamp,
                                    null,
                                    serverProperties);

        final GameSession session = getCurrentGame();
        // When this game is open, the move is also queued on the session as pending, so the screen
        // shows it before the server answers.
        final boolean isCurrent = session != null && session.getGameId() == gameId;
        if (isCurrent)
        {
            session.addPendingMove(m);
        }

        final List<WFMove> r = new ArrayList<>(1);
        r.add(m);
        // applyMoves with isLocal true builds a fresh session from the store, adds the move, saves
        // it if new, and returns the outcome only if this move finished the game.
        return applyMoves(r, true);
    }

    public GameResult createMoveWithCallback(long gameId,
                                              long currentPlayer,
                                              int moveId,
                                              int moveType,
                                              int param1,
                                              int param2,
                                              int param3,
                                              int param4,
                                              String moveInfo,
                                              int timeStamp,
                                              Map<String, String> serverProperties,
                                              MoveListener mover)
    {
        // Local creation happens before submission, so submitMove finds the move in the store.
        GameResult r = createMove(gameId, currentPlayer, moveId, moveType, param1, param2, param3, param4, moveInfo, timeStamp, serverProperties);
        submitMoveToServer(gameId, mover);
        return r;
    }

    /**
     * Submits the oldest pending local move of a game. At most one submission per game is in
     * flight; the pendingMoves entry is the lock. Listeners get onMoveSubmitStarted and the given
     * listener gets onMoveSending before any network call is made.
     */
    public void submitMove(long gameId, ThreadMode threadType, final MoveListener moveListener)
    {
        // The oldest pending move in the store is sent, not necessarily the one just created.
        final WFMove currentLocalMove = getLocalMove(gameId);
        if (currentLocalMove == null)
        {
            Log.w(LOG_TAG, "Cannot submit move.  No local move exists.");
            return;
        }

        // One submission per game at a time; a second call while one is in flight is only logged.
        if (isMoveSubmitting(gameId))
        {
            Log.w(LOG_TAG, "Cannot submit move.  Submit is already in progress");
            return;
        }

        // The lock is taken before the listeners are told, so a listener that calls submitMove
        // again is turned away.
        pendingMoves.put(gameId, currentLocalMove);
        synchronized (listeners)
        {
            for (GameListener l : listeners)
            {
                l.onMoveSending(currentLocalMove);
            }

            if (moveListener != null)
            {
                moveListener.onMoveSending(currentLocalMove);
            }
        }

        final WFGame g = getGame(gameId);
        // An offline pass-and-play game with offline-pnp on, or a practice-mode game, is
        // acknowledged locally. Everything else goes to the server starting at attempt 0.
        if (g.isPassAndPlay() && AnalyticsTracker.getFeatures().isEnabled("offline-pnp") && g.isOfflineGame())
        {
            submitPassAndPlayMove(gameId, currentLocalMove, moveListener);
        }
        else if (g.isPracticeModeCreateType())
        {
            submitPassAndPlayMove(gameId, currentLocalMove, moveListener);
        }
        else
        {
            submitMoveWithRetry(gameId, threadType, moveListener, currentLocalMove, 0);
        }
    }

    public WFMove getMove(long gameId)
    {
        // May throw for games the store does not know; getMoveSafely turns that into null.
        return moveStore.getLastMove(gameId);
    }

    public WFMove getMoveSafely(long gameId)
    {
        WFMove r = null;
        try
        {
            // Any exception from the store yields null instead of propagating.
            r = moveStore.getLastMove(gameId);
        }
        catch (Exception e)
        {
            // no move available
        }

        return r;
    }

    public WFMove getMoveByIndex(long gameId)
    {
        // Returns the store's latest move made by the user for the game; no index is passed.
        return moveStore.getLatestMoveByUser(gameId);
    }

    public void submitPassAndPlayMove(final long gameId, final WFMove currentLocalMove, final MoveListener moveListener)
    {
        // The copy stands in for a server reply: its move id is the negated game id plus the move
        // index, and it is timestamped now. Example: offline game -500 at index 3 gets 503; a
        // practice game 42 at index 3 gets -39.
        final WFMove clonedMove = new WFMove((gameId * -1L) + currentLocalMove.getMoveIndex(),
                                            gameId,
                                            new Date(),
                                            currentLocalMove.getUserId(),
                                            currentLocalMove.getMoveIndex(),
                                            currentLocalMove.getX1(),
                                            currentLocalMove.getX2(),
                                            currentLocalMove.getY1(),
                                            currentLocalMove.getY2(),
                                            currentLocalMove.getPromoted(),
                                            currentLocalMove.getText(),
                                            currentLocalMove.getBoardChecksum(),
                                            null);

        // simulate the server acknowledgement: the copy is applied first, and only then are the
        // listeners told, so a move they submit in turn (the game-over move after a mate) is
        // applied and shown after this one.
        ServiceRegistry.getAppCenter().post(new Runnable() {
            @Override
            public void run()
            {
                final List<WFMove> x  = new ArrayList<>(1);
                x.add(clonedMove);
                // isLocal false takes the remote path of applyMoves, which matches the stored
                // local move by index and checksum.
                applyMoves(x, false);
                synchronized (listeners)
                {
                    for (GameListener l : listeners)
                    {
                        l.onMoveSubmitted(clonedMove);
                    }

                    if (moveListener != null)
                    {
                        moveListener.onMoveSubmitted(clonedMove);
                    }

                    // The hook runs last, after every listener.
                    onMoveSubmitted(clonedMove);
                }
            }
        });

        // The marker is removed right away, before the posted runnable applies the copy and tells
        // the listeners.
        pendingMoves.remove(clonedMove.getGameId());
    }

    public WFMove getLocalMove(long gameId)
    {
        // The store's first pending move for the game, or null when nothing waits.
        return moveStore.getFirstPendingMove(gameId);
    }

    public boolean resubmitPendingGames()
    {
        boolean didSubmit = false;
        // During logout, nothing is resubmitted and false is returned.
        if (ServiceRegistry.isLoggingOut())
        {
            return didSubmit;
        }

        final List<Long> submittable = moveStore.getGameIdsWithPendingMoves();
        if (submittable.isEmpty())
        {
            return didSubmit;
        }

        // Each game with stored pending moves and no submission in flight is submitted, through
        // the registry's game manager. Example: pending in games 5 and 9 with 9 in flight submits
        // 5 and returns true.
        for (long i : submittable)
        {
            if (!ServiceRegistry.getGameManager().isMoveSubmitting(i))
            {
                ServiceRegistry.getGameManager().submitMoveNoListener(i);
                didSubmit = true;
            }
        }

        return didSubmit;
    }

    public boolean isSyncInProgressFlag()
    {
        return syncInProgress;
    }

    public void markAllGamesViewed()
    {
        // Only cached games change in memory, but markViewed updates every stored game.
        for (Map.Entry<Long, WFGame> gameEntry : gamesById.entrySet())
        {
            final WFGame g = gameEntry.getValue();
            if (g != null)
            {
                g.setCurrentDisplayStateViewed(true);
                g.setNumUnviewedNudges(0);
            }
        }
        gameStore.markViewed();
    }

    public void onPause()
    {
    }

    public void setGameData(long gameId, String data)
    {
        // An unknown game is not written at all, not even to the store.
        final WFGame game = getGame(gameId);
        if (game != null)
        {
            game.setGameData(data);
            gameStore.updateGameData(game.getGameId(), data);
        }
    }

    public void hideGame(long gameId)
    {
        // -1 and null fill the other fields, as at the other updateGameState calls here.
        updateGameState(gameId, -1L, WFGame.WFGameDisplayState.HIDDEN, null, -1L, null, -1, null);
    }

    public WFGame getGame(long gameId)
    {
        // Cache first. On a miss, the store is read and a found game is cached under its own id.
        // Any exception from the store leaves the result null.
        WFGame r = gamesById.get(gameId);
        if (r == null)
        {
            try
            {
                r = gameStore.getGame(gameId);
                if (r != null)
                {
                    gamesById.put(r.getGameId(), r);
                }
            } catch (Exception e)
            {
                // the game stays unknown
            }
        }

        return r;
    }

    public void setNudgeCount(WFGame forGame, int numNudges)
    {
        // The in-memory count is set first, then the store row is updated from the game object.
        forGame.setNumUnviewedNudges(numNudges);
        gameStore.updateUnviewedNudges(forGame);
    }

    public void updateChatCounts(Set<Long> gamesWithNewMessages)
    {
        final List<WFGame> modified = new ArrayList<>();
        // null ids and unknown games are skipped. Each found game takes its unread count from the
        // chat center, and all changed games are written to the store in one batch at the end.
        for (Long i : gamesWithNewMessages)
        {
            if (i != null)
            {
                WFGame g = getGame(i);
                if (g != null)
                {
                    modified.add(g);
                    final int unreadCount = ServiceRegistry.getChatCenter().getUnreadCount(i);
                    g.setNumberOfUnreadChatMessages(unreadCount);
                    // isAutoSyncEnabled is false in this class, so the badge is not recounted
                    // here.
                    if (isAutoSyncEnabled())
                    {
                        updateBadgeCount();
                    }
                }
            }
        }

        gameStore.updateUnreadCounts(modified);
    }

    public List<WFGame> getStoredGames()
    {
        // Reads the store directly and bypasses the cache.
        return gameStore.getAllGames();
    }

    public void showLocalNotifications(List<WFLocalNotification> x)
    {
        // if notifications are disabled return
        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        // With notifications off in the user preferences, nothing is shown.
        if (!prefs.areNotificationsEnabled())
        {
            return;
        }

        for (WFLocalNotification note : x)
        {
            // Entries without a launch URI or text are skipped and do not stop the loop.
            if (note == null || note.getLaunchUri() == null || note.getNotificationText() == null)
            {
                continue;
            }

            // Marker query parameters are added to the note's own URI, and the same markers go on
            // the intent as extras.
            final Uri.Builder uriBuilder = Uri.parse(note.getLaunchUri()).buildUpon();
            uriBuilder.appendQueryParameter("FROM_NOTIFICATION", "true");
            uriBuilder.appendQueryParameter("FROM_LOCAL_NOTIFICATION", "true");
            uriBuilder.appendQueryParameter("FROM_LOCAL_NOTIFICATION_CATEGORY", note.getZTrackNotificationCategory());
            final Uri launchUri = uriBuilder.build();

            if (note.getZTrackNotificationCategory() != null)
            {
                AnalyticsTracker.getLogger().logCount("notification_android", note.getZTrackNotificationCategory(), "sent", null, null, null, null);
            }

            Intent activityLaunchIntent = new Intent("android.intent.action.VIEW", launchUri);
            activityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLaunchIntent.putExtra("FROM_NOTIFICATION", true);
            activityLaunchIntent.putExtra("FROM_LOCAL_NOTIFICATION", true);
            activityLaunchIntent.putExtra("FROM_LOCAL_NOTIFICATION_CATEGORY", note.getZTrackNotificationCategory());

            final String msg = note.getNotificationText();
            final String gameName = AppContext.getAppName(getContext());

            // The id is the hash of the launch URI, so two notes with the same URI share one
            // notification id.
            final int notificationId = note.getLaunchUri().hashCode();
            AnalyticsTracker.getNotifier().showNotification(getContext(), notificationId, R.drawable.notification_icon, gameName,
                            msg, activityLaunchIntent,
                            prefs.isNotificationVibrationEnabled(),
                            null, // no ringtone
                            true);

            // Without the unique_notifications feature, only the first complete note is shown.
            if (!AnalyticsTracker.getFeatures().isEnabled("unique_notifications"))
            {
                break;
            }
        }
    }

    public void handleAlarmIntent(Intent intent)
    {
        final String intentAction = intent.getAction();

        // The day-one alarm shows its notification. After a reboot, with local notifications
        // enabled, the alarm is scheduled again from the stored time. Any other action is ignored.
        if ("com.meldelix.wfframework.day1AlarmNotification".equals(intentAction))
        {
            showDay1Notification();
        }
        else if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction) && AppContext.getInstance().isLocalNotificationsEnabled())
        {
            scheduleDay1Alarm(false, true);
        }

    }

    public void handleNotificationIntent(Intent intent)
    {
        // if notifications are disabled return
        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        // With notifications off, neither the badge nor a notification is touched.
        if (!prefs.areNotificationsEnabled())
        {
            return;
        }

        // Always true in this class.
        if (isNotificationHandled(intent))
        {
            final String gameName = AppContext.getAppName(getContext());
            // Without an app name there is no title, and nothing is shown.
            if (gameName == null)
            {
                return;
            }

            final long gameId = getGameIdFromIntent(intent);
            final String msg = intent.getStringExtra("alert");
            final String strBadgeCount = intent.getStringExtra("badge");

            int badgeCount = -1;

            if (strBadgeCount != null)
            {
                // The badge extra must be a decimal string; any other text throws
                // NumberFormatException here.
                badgeCount = Integer.parseInt(strBadgeCount);
            }

            // Only a positive count turns on lapser badging and sets the badge; 0 or a missing
            // value leaves the badge as it is.
            if (badgeCount > 0)
            {
                ServiceRegistry.getAppCenter().getSettings().setLapserBadgingEnable(true);
                setBadgeCount(badgeCount);
            }


            String launchUrl = intent.getStringExtra("launch_url");

            // A launch URL switches to a store notification, and the extras below are not used.
            if (launchUrl != null && launchUrl.length() > 0)
            {
                showUrlNotification(gameName, msg, gameId, launchUrl, prefs);

                return;
            }

            // The URI carries the push's action parameters; see buildNotificationUri.
            final Uri launchUri = buildNotificationUri(intent);
            final Intent activityLaunchIntent = new Intent("android.intent.action.VIEW",
                                                            launchUri,
                                                            getContext(),
                                                            ActivityRegistry.getInstance().getGameListClass());

            activityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLaunchIntent.putExtra("GAME_ID", gameId);
            activityLaunchIntent.putExtra("FROM_NOTIFICATION", true);

            final String ztrack_key = intent.getStringExtra("ztrack_key");

            // A push without ztrack_key shows no notification; only the badge step above has run.
            if (ztrack_key == null)
            {
                return;
            }
            else if (ztrack_key.equals("chat_notext"))
            {
                activityLaunchIntent.putExtra("FROM_CHAT_NOTIFICATION", true);
                // The defer flag is read from the flat action_params[defer] extra; a missing value
                // parses as false.
                activityLaunchIntent.putExtra("CHAT_DEFER", Boolean.parseBoolean(intent.getStringExtra(buildActionParamKey("defer"))));
                AnalyticsTracker.getLogger().logCount("notification_android", "chat", "sent", null, null, null, null);
            }
            else if (ztrack_key.equals("your_turn"))
            {
                activityLaunchIntent.putExtra("FROM_MOVE_NOTIFICATION", true);
                AnalyticsTracker.getLogger().logCount("notification_android", "game", "sent", AppInfo.getNetworkType( getContext() ), AppInfo.getVersionName( getContext() ), null, null);
            }
            else if (ztrack_key.equals("nudge"))
            {
                activityLaunchIntent.putExtra("FROM_NUDGE", true);
                AnalyticsTracker.getLogger().logCount("notification_android", "nudge", "sent", null, null, null, null);
            }
            else
            {
                activityLaunchIntent.putExtra("FROM_PN_BLAST", ztrack_key);
                AnalyticsTracker.getLogger().logCount("notification_android", ztrack_key, "sent", null, null, null, null);
            }

            // The notification id is the game id cast to int, which is -1 when the push named no
            // game.
            showNotification(gameId, gameName, msg, activityLaunchIntent, prefs);
        }
    }

    /*****************************************
     *
     *
     * Notifications
     *
     *
     ****************************************/

    public void showDay1Notification()
    {
        // The fired flag is saved before the preference check, so the alarm counts as used even
        // when notifications are off, and scheduleDay1Alarm does not set it again.
        final SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("alarm_prefs", 0);
        final SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean("day1AlarmFired", true);
        ed.apply();

        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        if (!prefs.areNotificationsEnabled())
        {
            return;
        }

        // A custom-scheme URI naming the game list class, with the GameList launch action, so the
        // tap opens the game list.
        final Uri.Builder uriBld = Uri.parse("zyngawf://"
                + ActivityRegistry.getInstance().getGameListClass().getCanonicalName()
                + "?").buildUpon();

        uriBld.appendQueryParameter(MainActivity.LaunchAction.getKey(), MainActivity.LaunchAction.GameList.getValue());

        final Intent i = new Intent(getContext(), ActivityRegistry.getInstance().getGameListClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.setData(uriBld.build());

        // An empty ringtone preference passes a null Uri instead of parsing an empty string.
        final Uri ringtoneUri = TextUtils.isEmpty(prefs.getNotificationRingetoneUri()) ?
                null : Uri.parse(prefs.getNotificationRingetoneUri());

        // The id is a fixed number, so every day-one notification uses the same id.
        AnalyticsTracker.getNotifier().showNotification(getContext(), 666, R.drawable.notification_icon,
                            AppContext.getAppName(getContext()),
                            getContext().getString(R.string.game_notification_day1),
                            i,
                            prefs.isNotificationVibrationEnabled(),
                            ringtoneUri,
                            true);

        AnalyticsTracker.getLogger().logCountWithValue("notification", "game", "local_notif", "d1_notif", null, null, null, null, true);
    }

    public void scheduleDay1Alarm(boolean testAlarm, boolean rebootSchedule)
    {
        // A timeMs of 0 means no alarm is set.
        long timeMs = 0;
        final SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("alarm_prefs", 0);

        if (testAlarm)
        {
            // A test alarm fires now, whatever the saved state.
            timeMs = System.currentTimeMillis();
        }
        else
        {
            if (!sharedPreferences.getBoolean("day1AlarmFired", false))
            {
                // On a reboot, the saved time is reused, and a saved 0 sets nothing. Otherwise,
                // only when no time is saved yet is the alarm set 24 hours ahead; a saved time
                // means it is already scheduled.
                final long alarmTimestamp = sharedPreferences.getLong("day1AlarmSetTime", 0);
                if (rebootSchedule)
                {
                    timeMs = alarmTimestamp;
                }
                else
                {
                    if (alarmTimestamp <= 0)
                    {
                        // Example: a first call at t ms saves and schedules t + 86,400,000.
                        timeMs = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
                    }
                }
            }
        }

        if (timeMs > 0)
        {
            SharedPreferences.Editor ed = sharedPreferences.edit();
            // The time is saved before the alarm is set, so a later reboot reschedules the same
            // moment instead of a new day.
            ed.putLong("day1AlarmSetTime", timeMs);
            ed.apply();

            final AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            final Intent notificationIntent = new Intent(getContext(), WFDayOneAlarmReceiver.class);
            notificationIntent.setAction("com.meldelix.wfframework.day1AlarmNotification");
            notificationIntent.putExtra("meldelixGameAlarmExpired", AppContext.getAppName(getContext()));

            // A one-shot, immutable broadcast to the day-one receiver; RTC alarms do not wake a
            // sleeping device, and a time already past fires right away.
            final PendingIntent evtPendingIntent =
                    PendingIntent.getBroadcast(getContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC, timeMs, evtPendingIntent);
        }
    }

    public String getGameStatusText(WFGame game)
    {
        // No status text for a game that is out of sync.
        if (game.getDisplayState() == WFGame.WFGameDisplayState.OUT_OF_SYNC)
        {
            return null;
        }

        String opponentName = game.getOpponentName();
        // The user center's short name replaces the game's stored name, except for the
        // pass-and-play opponent 4 or when no user is found.
        if (game.getOpponentId() != 4L)
        {
            final WFUser u = ServiceRegistry.getUserCenter().getUserById(game.getOpponentId());
            if (u != null)
            {
                opponentName = u.getShortDisplayName();
            }
        }

        final Context context = getContext();
        if (game.isGameOver())
        {
            // A declined invite takes priority over the outcome states.
            if (game.isDeclinedByOpponent())
            {
                return context.getString(R.string.game_status_invite_declined_opponent);
            }
            if (game.isDeclinedByYou())
            {
                return context.getString(R.string.game_status_invite_declined_user);
            }

            // Winning or the opponent resigning reads as a user win; the reverse reads as an
            // opponent win. DRAW has its own text, and any other finished state returns null.
            switch (game.getDisplayState())
            {
                case WON_USER:
                case RESIGNED_OPPONENT:
                    return context.getString(R.string.game_status_won_user, opponentName);
                case WON_OPPONENT:
                case RESIGNED_USER:
                    return context.getString(R.string.game_status_won_opponent, opponentName);
                case DRAW:
                    return context.getString(R.string.game_status_draw, opponentName);
                default:
                    break;
            }
        }
        else
        {
            // For an unfinished game, the turn comes from a full GameSession built from the store,
            // which loads and sorts every stored move of the game.
            final GameSession session = createGameSession(game.getGameId());
            if (session == null)
            {
                return null;
            }

            if (session.isUserTurn())
            {
                return context.getString(R.string.game_status_move_user, opponentName);
            }

            return context.getString(R.string.game_status_move_opponent, opponentName);
        }

        return null;
    }

    public void showUrlNotification(String title, String message, long gameId, String storeUrl, WFUserPreferences preferences)
    {
        try
        {
            // An unsupported URL gives a null Uri, no product id, and false from
            // isPackageInstalled, so a notification whose intent has no data is still posted.
            Uri storeUri = parseStoreUri(storeUrl);

            // An installed package means there is nothing to promote, so no notification is shown.
            if (isPackageInstalled(getStoreProductId(storeUri)))
            {
                // no notification when the package is already installed
            }
            else
            {
                final Intent storeLaunchIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because this starts an activity from a non-activity context.
                storeLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeLaunchIntent.setData(storeUri);

                AnalyticsTracker.getNotifier().showNotification(getContext(), (int) gameId, R.drawable.notification_icon,
                        title, message, storeLaunchIntent,
                        preferences.isNotificationVibrationEnabled(),
                        Uri.parse(preferences.getNotificationRingetoneUri()), true);
            }
        }
        catch (Exception e)
        {
            // errors are ignored here
        }
    }

    public void showNotification(long gameId, String title, String message, Intent launchIntent, WFUserPreferences preferences)
    {
        // The notification id is the game id cast to int, matching the cancel in makeGameCurrent.
        AnalyticsTracker.getNotifier().showNotification(getContext(), (int) gameId, R.drawable.notification_icon,
                title, message, launchIntent,
                preferences.isNotificationVibrationEnabled(),
                Uri.parse(preferences.getNotificationRingetoneUri()), true);
    }

    public void updateBadge()
    {
        final SamsungBadger badger = SamsungBadger.getInstance(getContext());

        // Clears the badge to 0, and only when both badge permissions are granted and the badger
        // reports support.
        if (hasBadgePermissions())
        {
            if (badger.isSupported())
            {
                badger.setBadgeCount(ActivityRegistry.getInstance().getMainClass(), 0);
            }
        }
    }

    public void updateBadgeCount()
    {
        // getSyncLimit is used as the count type; it returns 2 here, so unread chats add to the
        // count.
        final int badgeCount = countGamesNeedingAttention(getSyncLimit());
        setBadgeCount(badgeCount);
    }

    public void setBadgeCount(int badgeCount)
    {
        SamsungBadger b = SamsungBadger.getInstance(getContext());

        if (hasBadgePermissions())
        {
            if (b.isSupported())
            {
                // An IllegalArgumentException from the badger is logged and reported instead of
                // propagating.
                try
                {
                    b.setBadgeCount( ActivityRegistry.getInstance().getMainClass(), badgeCount);
                }
                catch (IllegalArgumentException e)
                {
                    Log.e(LOG_TAG, "You must pass a valid context to use the badger!");
                    ErrorReporter.getInstance().log("You must pass a valid context to use the badger!");
                }
            }
        }
    }

    /**
     * Counts active games where it is the user's turn.
     *
     * @param countType
     *            2 also counts games with unread chat messages,
     *            3 also counts games with unread chat messages that are not the user's turn
     */
    public final int countGamesNeedingAttention(int countType)
    {
        int result = 0;

        // Your-turn games among the active games are counted first, read through the registry's
        // game manager.
        for (WFGame game : ServiceRegistry.getGameManager().getActiveGames())
        {
            if (game != null && game.isYourTurn())
            {
                result++;
            }
        }

        // Example: game A is your turn with 1 unread chat, game B is their turn with 2 unread.
        // Type 1 gives 1, type 2 gives 1 + 2 = 3 (A counts twice), and type 3 gives 1 + 1 = 2.
        if (countType == 2 || countType == 3)
        {
            // copy the list for thread safety
            for (WFGame game : new ArrayList<>(ServiceRegistry.getGameManager().getActiveGames()))
                if (countType == 2 && game.getNumberOfUnreadChatMessages() != 0)
                {
                    result++;
                }
                else
                {
                    if (countType == 3 && game.getNumberOfUnreadChatMessages() != 0 && !game.isYourTurn())
                    {
                        result++;
                    }
                }
        }

        return result;
    }

    // override this method if you want to filter out certain types of notifications from being handled in the app
    public boolean isNotificationHandled(Intent notificationIntent)
    {
        // Always true in this class, so every push passes this check.
        return true;
    }

    public long getGameIdFromIntent(Intent intent)
    {
        // Reads the flat action_params[game_id] extra. A missing extra gives -1, and a non-numeric
        // value throws NumberFormatException.
        final String actionParams = intent.getStringExtra(buildActionParamKey("game_id"));
        return actionParams == null ? -1 : Long.parseLong(actionParams);
    }

    public static Uri buildNotificationUri(Intent intent)
    {
        // Starts with the custom-scheme URI of the game list class and two marker flags that are
        // always added.
        final Uri.Builder uriBld = Uri.parse("zyngawf://" + ActivityRegistry.getInstance().getGameListClass().getCanonicalName() + "?").buildUpon();

        uriBld.appendQueryParameter("FROM_NOTIFICATION", "true");
        uriBld.appendQueryParameter("FROM_LOCAL_NOTIFICATION", "true");

        String jsonStr = null;
        final Bundle b = intent.getExtras();
        if (b != null)
        {
            jsonStr = b.getString("action_params");
        }

        // Parameters come either from a JSON string in action_params or, when that is missing or
        // empty, from flat extras keyed action_params[name]. Empty values are left out.
        if (!TextUtils.isEmpty(jsonStr))
        {
            try
            {
                JsonObject jsonParams = JsonFields.parseJsonObject(jsonStr);
                appendQueryIfPresent(uriBld, "chat_id", JsonFields.getString(jsonParams, "chat_id"));
                appendQueryIfPresent(uriBld, "game_id", JsonFields.getString(jsonParams, "game_id"));
                appendQueryIfPresent(uriBld, "sender_id", JsonFields.getString(jsonParams, "sender_id"));
                appendQueryIfPresent(uriBld, "sender_name", JsonFields.getString(jsonParams, "sender_name"));
                appendQueryIfPresent(uriBld, "game_create_type", JsonFields.getString(jsonParams, "game_create_type"));
                appendQueryIfPresent(uriBld, MainActivity.LaunchAction.getKey(), JsonFields.getString(jsonParams, "launch_action"));
            }
            catch (Exception e)
            {
                // malformed parameters are skipped
            }
        }
        else if (b != null)
        {
            // Example: extras action_params[game_id] = "12" and ztrack_key = "nudge" add
            // game_id=12 and game_create_ztrack_key=nudge after the two flags.
            appendQueryIfPresent(uriBld, "chat_id", b.getString(buildActionParamKey("chat_id")));
            appendQueryIfPresent(uriBld, "game_id", b.getString(buildActionParamKey("game_id")));
            appendQueryIfPresent(uriBld, "sender_id", b.getString(buildActionParamKey("sender_id")));
            appendQueryIfPresent(uriBld, "sender_name", b.getString(buildActionParamKey("sender_name")));
            appendQueryIfPresent(uriBld, "game_create_type", b.getString(buildActionParamKey("game_create_type")));
            appendQueryIfPresent(uriBld, MainActivity.LaunchAction.getKey(), b.getString(buildActionParamKey("launch_action")));
        }
        final String ztrackKey = b != null ? b.getString("ztrack_key") : null;
        appendQueryIfPresent(uriBld, "game_create_ztrack_key", ztrackKey);

        return uriBld.build();
    }

    public static void appendQueryIfPresent(final Uri.Builder uriBld, final String key, final String value)
    {
        // Null and empty values add nothing, so the URI carries only known parameters.
        if (!TextUtils.isEmpty(value))
        {
            uriBld.appendQueryParameter(key, value);
        }
    }

    public static String buildActionParamKey(String key)
    {
        // Example: "game_id" becomes "action_params[game_id]".
        return "action_params[" + key + "]";
    }

    public static Uri parseStoreUri(String url)
    {
        if (url == null)
        {
            return null;
        }
        else if (url.startsWith("market://details?id="))
        {
            return Uri.parse(url);
        }
        else if (url.startsWith("amzn://apps/android?p="))
        {
            return Uri.parse(url);
        }
        else if (url.startsWith("https://play.google.com/store/apps/details?id="))
        {
            return Uri.parse(url.replace("https://play.google.com/store/apps/details?id=", "market://details?id="));
        }
        else if (url.startsWith("https://www.amazon.com/gp/mas/dl/android?p="))
        {
            return Uri.parse(url.replace("https://www.amazon.com/gp/mas/dl/android?p=", "amzn://apps/android?p="));
        }
        else
        {
            return null;
        }
    }

    public static String getStoreProductId(Uri storeUri)
    {
        // The scheme is compared ignoring case. market reads the id parameter and amzn reads p;
        // any other or missing scheme gives null.
        final String scheme = storeUri == null ? null : storeUri.getScheme();
        if (scheme == null)
        {
            return null;
        }
        else if (scheme.equalsIgnoreCase("market"))
        {
            return storeUri.getQueryParameter("id");
        }
        else if (scheme.equalsIgnoreCase("amzn"))
        {
            return storeUri.getQueryParameter("p");
        }
        else
        {
            return null;
        }
    }

    public int getSyncLimit()
    {
        // Used by updateBadgeCount as the count type; 2 also counts games with unread chat.
        return 2;
    }

    public void showChatNotifications(Set<Long> gamesWithNewMessages)
    {
        // if notifications are disabled return
        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        // With notifications off, nothing is shown.
        if (!prefs.areNotificationsEnabled())
        {
            return;
        }

        for (Long i : gamesWithNewMessages)
        {

            final WFGame g = getGame(i);
            final List<WFChatMessage> messages = ServiceRegistry.getChatCenter().getMessages(g.getGameId());
            // A game without messages is skipped.
            if (messages.size() == 0)
            {
                continue;
            }

            final WFChatMessage newestMessage = messages.get(messages.size() - 1);
            // Only a newest message from the opponent notifies; a game whose last message is the
            // user's own is skipped.
            if (newestMessage.getUserId() != g.getOpponentId())
            {
                continue;
            }

            String senderName = ServiceRegistry.getUserCenter().getUserById(newestMessage.getUserId()).getDisplayName();

            if (senderName != null)
            {
                senderName = senderName.trim();

                // The name is shortened to first name plus initial. Example: "First Middle Last"
                // becomes "First M.". Two spaces in a row leave an empty second part, and the name
                // then stays as it is.
                final String[] names = senderName.split(" ");

                if (names.length > 1 && names[0].length() > 0 && names[1].length() > 0)
                {
                    senderName = names[0] + " " + names[1].substring(0, 1) + ".";
                }
            }


            final Intent activityLaunchIntent = new Intent(getContext(), ActivityRegistry.getInstance().getGameListClass());
            activityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLaunchIntent.putExtra("GAME_ID", g.getGameId());
            activityLaunchIntent.putExtra("FROM_CHAT_NOTIFICATION", true);
            activityLaunchIntent.putExtra("FROM_NOTIFICATION", true);

            AnalyticsTracker.getLogger().logCount("notification_android", "chat", "sent", null, null, null, null);
            final String unreadMessageString = getContext().getString(R.string.game_notification_chat_message_received, senderName, newestMessage.getMessage());
            final String titleString = AppContext.getAppName(getContext());

            // The game id cast to int is the notification id, the same id move notifications use.
            AnalyticsTracker.getNotifier().showNotification(getContext(), (int) g.getGameId(), R.drawable.notification_icon,
                    titleString,
                    unreadMessageString,
                    activityLaunchIntent,
                    prefs.isNotificationVibrationEnabled(),
                    Uri.parse(prefs.getNotificationRingetoneUri()), true);

            // Without unique_notifications, only the first game that passes the checks is
            // notified.
            if (!AnalyticsTracker.getFeatures().isEnabled("unique_notifications"))
            {
                break;
            }
        }
    }

    public void showMoveNotifications(Set<Long> gamesWithNewMoves)
    {
        // if notifications are disabled return
        final WFUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        // With notifications off, nothing is shown.
        if (!prefs.areNotificationsEnabled())
        {
            return;
        }

        final boolean notifyGameOver = shouldSendGameOverNotifications();
        for (Long i : gamesWithNewMoves)
        {
            final WFGame g = getGame(i);
            // Pass-and-play games are skipped. Others notify when it is the user's turn, or when
            // they are over and game-over notifications are on, which they are not in this class.
            if (g.isPassAndPlay() || (!notifyGameOver || !g.isGameOver()) && !g.isYourTurn())
            {
                continue;
            }

            final Intent activityLaunchIntent = new Intent(getContext(), ActivityRegistry.getInstance().getGameListClass());
            activityLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityLaunchIntent.putExtra("GAME_ID", g.getGameId());
            activityLaunchIntent.putExtra("FROM_MOVE_NOTIFICATION", true);
            activityLaunchIntent.putExtra("FROM_NOTIFICATION", true);

            String message;
            if (g.isGameOver())
            {
                message = getContext().getString(R.string.game_notification_game_over);
            }
            else
            {
                // getGameStatusText builds a session for an unfinished game; when it gives null,
                // the generic your-move text is used.
                message = getGameStatusText(g);
                if (message == null)
                {
                    message = getContext().getString(R.string.game_notification_move_user);
                }
            }

            AnalyticsTracker.getLogger().logCount("notification_android", "game", "sent", AppInfo.getNetworkType(getContext()), AppInfo.getVersionName(getContext()), null, null);
            AnalyticsTracker.getNotifier().showNotification(getContext(), (int) g.getGameId(), R.drawable.notification_icon,
                    AppContext.getAppName(getContext()),
                    message,
                    activityLaunchIntent,
                    prefs.isNotificationVibrationEnabled(),
                    Uri.parse(prefs.getNotificationRingetoneUri()), true);

            // Without unique_notifications, the loop stops after the first notification.
            if (!AnalyticsTracker.getFeatures().isEnabled("unique_notifications"))
            {
                break;
            }
        }
    }

    public void syncGame(final long gameId, ResultCallback<WFGame> outsideWorldCallback)
    {
        // All stored moves of the game, from index 0, are deleted before the request, so the
        // server's moves rebuild the table.
        moveStore.deleteFromIndex(gameId, 0);

        final ServiceCallbackAdapter<WFRemoteServiceSyncResult, WFGame> syncCallback = new ServiceCallbackAdapter<WFRemoteServiceSyncResult, WFGame>(getContext(), outsideWorldCallback) {

            @Override
            public void handleResult(int requestId, WFRemoteServiceSyncResult result)
            {
                // The moves applied before this on the UI thread queue their writes on the
                // database; the game is handed on, on the UI thread, once that queue has run them.
                ServiceRegistry.getDatabaseManager().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ServiceRegistry.getAppCenter().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                final WFGame game = GameManager.this.getGame(gameId);
                                // The game is read again from the cache or store after the moves
                                // were applied; it may be null for an unknown id.
                                callback.onComplete(game);
                            }
                        });
                    }
                });
            }

            @Override
            public void handleSuccess(final int requestId, final WFRemoteServiceSyncResult result)
            {
                // A reply without moves applies nothing, though handleResult still delivers the
                // game.
                if (result.getMoves().size() == 0)
                {
                    return;
                }

                ServiceRegistry.getAppCenter().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Applied on the app center's thread as remote moves, which updates the
                        // open session when it shows this game.
                        applyMoves(result.getMoves(), false);
                    }
                });
            }
        };

        ServiceRegistry.getRemoteService().syncGame(getContext(), gameId, syncCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }


    /** Syncs the game from the server; nobody waits for the outcome. */
    public void refreshGame(long gameId)
    {
        syncGame(gameId, new ResultCallback<WFGame>()
        {
            @Override
            public void onComplete(WFGame game)
            {
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage)
            {
            }
        });
    }

    public void updateGameState(long gameId, long userId, WFGame.WFGameDisplayState displayState, Date date, long longValue, String text, int intValue, String gameData)
    {
        // The cached or stored game is passed to the store with the new state; -1 and null in the
        // other arguments are the values the callers here use when they do not set that field.
        final WFGame game = getGame(gameId);
        gameStore.updateDisplayState(game, userId, displayState, date, longValue, text, intValue, gameData);
    }


    public void updateOpponentAndSubmit(long gameId, long captureCount, MoveListener listener)
    {
        // captureCount goes to sendWaitEvent as its currentPlayer, so it becomes the wait move's
        // player and first parameter.
        sendWaitEvent(gameId, captureCount);
        submitMoveToServer(gameId, listener);
    }

    public boolean isMoveSubmitting(long gameId)
    {
        // True while an entry exists for the game, meaning a submission is in flight.
        return pendingMoves.get(gameId) != null;
    }

    public void setGameCustomData(long gameId, Map<String, String> serverProperties)
    {
        // A cached game is updated in memory. The store is written even when the game is not
        // cached.
        WFGame g = gamesById.get(gameId);
        if (g != null)
        {
            g.setCustomData(serverProperties);
        }
        gameStore.updateCustomData(gameId, serverProperties);
    }

    public void sendWaitEvent(long gameId, long currentPlayer)
    {
        final WFMove m = moveStore.getLastMove(gameId);
        // The next index is one past the last stored move, or 0 with none.
        final int nextIndex = m == null ? 0 : m.getMoveIndex() + 1;
        final int moveType = 101;

        // The player id, cast to int, goes in param1 and a fixed 10001 in param2.
        createAndSubmitMove(gameId, currentPlayer, nextIndex, moveType, (int)currentPlayer, 10001, 0, 0, "", 0, null);
    }

    public boolean cacheGame(WFGame wfGame)
    {
        // The game is cached before the save, so it stays in memory for this process even when
        // saving fails and false is returned.
        gamesById.put(wfGame.getGameId(), wfGame);
        try
        {
            gameStore.saveGame(wfGame);
            return true;
        } catch (Exception e)
        {
            Log.w(LOG_TAG, "Could not create game", e);
            return false;
        }
    }

    public List<WFGame> getFinishedGames()
    {
        // Cache only, in no set order.
        List<WFGame> r = new ArrayList<>();
        for (Map.Entry<Long, WFGame> gameEntry : gamesById.entrySet())
        {
            final WFGame g = gameEntry.getValue();
            if (g != null && g.isGameOver())
            {
                r.add(g);
            }
        }
        return r;
    }

    public boolean shouldSendGameOverNotifications()
    {
        return false;
    }

    public boolean shouldClearStaleUsers()
    {
        // Reads a flag from the cwf_data_request cache entry; missing means false.
        return PrefsCache.getBooleanValue(PrefsCache.getInstance().getEntry("cwf_data_request"), "clear_stale_users", false);
    }

    public boolean hasBadgePermissions()
    {
        boolean result = false;

        // Both the read and the write badge permission must be granted.
        final int readPerm = getContext().checkCallingOrSelfPermission("com.sec.android.provider.badge.permission.READ");
        final int writePerm = getContext().checkCallingOrSelfPermission("com.sec.android.provider.badge.permission.WRITE");

        if (readPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED)
        {
            result = true;
        }

        return result;
    }

    public String getDefaultToken()
    {
        // No default token in this class.
        return null;
    }

    public String getDeviceTokenForUser(long reference)
    {
        // Returns null for every id here, so the creation requests send a null token.
        return null;
    }

    public void makeGameCurrent(final long gameId, final ResultCallback<GameSession> continuation)
    {
        // Set first so other code can see that a switch is under way; the old session and its
        // sticky event are dropped before the background work starts.
        makingCurrent = true;
        if (hasCurrentGame())
        {
            clearCurrentGame();
        }

        new BackgroundTask<Void, GameSession>()
        {

            @Override
            public GameSession doInBackground(Void... params)
            {
                // The game comes from the cache or store on the background thread.
                final WFGame game = getGame(gameId);
                final boolean isTestMode = ServiceRegistry.getGameManager().isTestMode();
                GameSession toReturn = null;

                // In test mode, the inventory is fetched on this thread with no callback, so the
                // stored items are present before the session is built. The fetch uses the game's
                // server id.
                if (isTestMode && game != null)
                {
                    // we fetch the game inventory synchronously
                    fetchGameInventory(game.getServerId(), null, ThreadMode.CurrentThread);
                }

                try
                {
                    // The game's notification is cancelled under the same int id used when it was
                    // shown.
                    AnalyticsTracker.getNotifier().cancelNotification(GameManager.this.getContext(), (int) gameId);
                    toReturn = createGameSession(gameId);
                    if (ServiceRegistry.getUserCenter().hasCurrentUser())
                    {
                        // The hook runs on the background thread and only with a signed-in user.
                        onGameCurrent(toReturn);
                    }
                }
                catch (Throwable e)
                {
                    Log.e(LOG_TAG, "Failed to construct game manager: " + e.getLocalizedMessage());
                    // Any Throwable while building the session marks the game OUT_OF_SYNC, and the
                    // result stays null.
                    updateGameState(gameId, -1L, WFGame.WFGameDisplayState.OUT_OF_SYNC, null, -1L, null, -1, null);
                }

                // A non-null session implies a non-null game, because createGameSession returns
                // null for unknown games, so markGameViewed gets a real game.
                if (toReturn != null)
                {
                    markGameViewed(game);
                }
                return toReturn;
            }

            @Override
            public void onPostExecute(GameSession result)
            {
                // Runs on the UI thread. currentGame and the sticky event are set whether or not a
                // session was built, and makingCurrent is cleared before the continuation runs.
                currentGame = result;
                EventBus.getDefault().postSticky(new CurrentGameEvent(true));
                makingCurrent = false;

                if (result != null)
                {
                    continuation.onComplete(result);
                }
                else
                {
                    continuation.onError(ServiceErrorCode.CouldntMakeGameCurrent, GameManager.this.getContext().getString(R.string.error_message_game_make_current_failed, String.valueOf(gameId)));
                }
            }
        }.execute();
    }

    /**
     * Hook called from makeGameCurrent's background thread with the new session; empty here.
     */
    public void onGameCurrent(GameSession game)
    {

    }

    public void fetchInventoryNoPx(long gameId, ResultCallback<List<WFGameInventoryItem>> callback)
    {
        // The request runs in the background, and the result comes back on the UI thread.
        fetchGameInventory(gameId, callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public final void fetchGameInventory(final long gameId, final ResultCallback<List<WFGameInventoryItem>> callback, ThreadMode threadType)
    {
        ServiceCallbackAdapter<List<WFGameInventoryItem>, List<WFGameInventoryItem>> inventoryCallback = new ServiceCallbackAdapter<List<WFGameInventoryItem>, List<WFGameInventoryItem>>(getContext(), callback) {

            @Override
            public void handleSuccess(int requestId, List<WFGameInventoryItem> result) {
                // The server's list replaces every stored item of the game.
                inventoryStore.replaceItemsForGame(result, gameId);
            }

            @Override
            public void handleResult(int requestId, List<WFGameInventoryItem> result) {
                // The callback may be null, as in makeGameCurrent's test-mode fetch; the items are
                // then only stored.
                final ResultCallback<List<WFGameInventoryItem>> localCallback = this.callback;
                if (localCallback != null) {
                    localCallback.onComplete(result);

                }
            }
        };

        ServiceRegistry.getRemoteService().fetchGameInventory(getContext(), gameId, inventoryCallback, threadType);
    }

    public boolean isPackageInstalled(String packagename)
    {
        // Null or empty names are not looked up.
        if (packagename == null || packagename.length() < 1)
        {
            return false;
        }

        PackageManager myPackageMgr = getContext().getPackageManager();
        try
        {
            // Only whether the package is found matters; the returned info is ignored.
            myPackageMgr.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

        return true;
    }

    public void markGameViewed(WFGame g)
    {
        // Memory first, then the store row, so both show the current state as viewed with no
        // unviewed nudges.
        g.setCurrentDisplayStateViewed(true);
        g.setNumUnviewedNudges(0);
        gameStore.markDisplayStateViewed(g);
    }

    public List<WFMove> getMovesForGame(long gameId)
    {
        // Straight from the store, in the store's order; createGameSession sorts its own copy.
        return moveStore.getMovesForGame(gameId);
    }

    public List<WFGame> getActiveGames()
    {
        // Cache only. A game counts as active when it is the user's turn, the opponent's turn or
        // in matchmaking.
        final List<WFGame> x = new ArrayList<>();
        for (Map.Entry<Long, WFGame> gameEntry : gamesById.entrySet())
        {
            final WFGame g = gameEntry.getValue();
            if (g != null && (g.isYourTurn() || g.isTheirTurn() || g.isMatchMaking()))
            {
                x.add(g);
            }
        }
        return x;
    }

    public final void markRequestStart()
    {
        // Wall-clock start for reportMoveResponseTime.
        moveRequestStartTime = System.currentTimeMillis();
    }

    public final void reportMoveResponseTime()
    {
        // Logs only when a start was marked; the -1 reset stops a second report for the same
        // request.
        if (moveRequestStartTime != -1)
        {
            final long timeDiffSeconds = ((System.currentTimeMillis() - moveRequestStartTime) / 1000);
            AnalyticsTracker.getLogger().logCount("server_performance_tracking", "new_game_request", "time_to_respond", AppInfo.getNetworkType(getContext()), AppInfo.getVersionName(getContext()), String.valueOf(timeDiffSeconds), null);
            moveRequestStartTime = -1;
        }
    }

    public void removeCachedGames(List<Long> discardedGameIds)
    {
        // An empty list touches neither the cache nor the stores.
        if (discardedGameIds.isEmpty())
        {
            return;
        }

        synchronized (gamesById)
        {
            for (long gameId : discardedGameIds)
            {
                gamesById.remove(gameId);
                // Locale.ENGLISH keeps the log format the same on every device.
                Log.d(LOG_TAG, String.format(Locale.ENGLISH, "Removed cached game: %d", gameId));
            }
        }

        // The game rows and all their moves are deleted after the cache, so the game disappears
        // from memory first.
        gameStore.deleteByIds(discardedGameIds);
        moveStore.deleteGames(discardedGameIds);
    }

    public void loadWebViewConfigForUrl(String url, final ResultCallback<Object> resultCallback)
    {
        // When the feature is off, the callback is not called.
        if (!AppContext.getInstance().isWebViewConfigEnabled())
        {
            return;
        }
        // The check and set under the monitor let only one fetch run. A second call meanwhile
        // returns without calling its callback.
        synchronized (this)
        {
            if (webConfigLoading)
            {
                return;
            }
            else
            {
                webConfigLoading = true;
            }
        }

        fetchWebViewConfig(url, new ResultCallback<WFWebViewConfig>()
        {
            @Override
            public void onComplete(WFWebViewConfig result)
            {
                // The flag is cleared outside the monitor after the new config is stored.
                webViewConfig = result;
                webConfigLoading = false;
                if (resultCallback != null)
                {
                    resultCallback.onComplete(null);
                }
            }

            @Override
            public void onError(ServiceErrorCode errorType, String message)
            {
                webConfigLoading = false;
                if (resultCallback != null)
                {
                    resultCallback.onError(errorType, message);
                }
            }
        });
    }

    public void loadWebViewConfig(final ResultCallback<Object> resultCallback)
    {
        // When the feature is off, the callback is not called.
        if (!AppContext.getInstance().isWebViewConfigEnabled())
        {
            return;
        }

        // The same check and set as loadWebViewConfigForUrl, but with userConfigLoading.
        synchronized (this)
        {
            if (userConfigLoading)
            {
                return;
            }
            else
            {
                userConfigLoading = true;
            }
        }

        // The fetch has no base URL; WebViewConfigCallback receives this manager and the caller's
        // callback.
        fetchWebViewConfig(null, new WebViewConfigCallback(this, resultCallback));
    }

    public final void fetchWebViewConfig(String baseUrl, final ResultCallback<WFWebViewConfig> continuation)
    {
        // A null continuation means no request is made.
        if (continuation == null)
        {
            return;
        }

        final ServiceCallbackAdapter<WFWebViewConfig, WFWebViewConfig> serviceCallback = new ServiceCallbackAdapter<WFWebViewConfig, WFWebViewConfig>(getContext(), continuation) {

            @Override
            public void handleError(final int requestId, final ApiError error, final String message)
            {
                // Errors reach the continuation with a null error code and the server message.
                final ResultCallback<WFWebViewConfig> configCallback = this.callback;
                if (configCallback != null)
                {
                    configCallback.onError(null, message);
                }
            }

            @Override
            public void handleSuccess(final int requestId, final WFWebViewConfig result)
            {

            }


            @Override
            public void handleResult(int requestId, WFWebViewConfig result)
            {
                // The config is delivered here; handleSuccess stores nothing.
                final ResultCallback<WFWebViewConfig> callbackLocal = this.callback;
                if (callbackLocal != null)
                {
                    callbackLocal.onComplete(result);
                }
            }
        };

        ServiceRegistry.getRemoteService().requestWebViewConfig(getContext(), baseUrl, serviceCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public final void syncWithServer(WFSyncService.PollType trigger, boolean fullSync, int attempt)
    {
        // A first attempt during a running sync is dropped; retries, with attempt above 0, pass.
        if (syncInProgress && attempt == 0)
        {
            return;
        }

        // Syncs only with a signed-in user who is not logging out; otherwise the flag is cleared
        // below.
        if (hasCurrentUser() && !ServiceRegistry.isLoggingOut())
        {
            syncInProgress = true;
            synchronized (listeners)
            {
                for (GameListener l : listeners)
                {
                    l.onSyncStarted();
                }
            }

            // The cursors are read where SyncGamesRunnable saves them (UserManager's user).
            final WFUser user = ServiceRegistry.getUserManager().findCurrentUser();
            Date lastSyncGameDate;
            long lastSyncChatMessageId;
            long lastSyncMoveId;
            // A full sync sends no game date and zero ids, so the server sends everything and the
            // poll type becomes EmptyDB.
            if (fullSync)
            {
                lastSyncGameDate = null;
                lastSyncChatMessageId = 0L;
                lastSyncMoveId = 0L;
            }
            else
            {
                lastSyncGameDate = user.getLastSyncGameDate();
                lastSyncChatMessageId = user.getLastSyncChatMessageId();
                lastSyncMoveId = user.getLastSyncMoveId();
            }

            WFRemoteServicePollType pollType;
            // Without a last game date, EmptyDB is used whatever the trigger. Example: with a
            // saved date, C2dm gives Timer, Force gives Load and any other trigger gives Game.
            if (lastSyncGameDate == null)
            {
                pollType = WFRemoteServicePollType.EmptyDB;
            }
            else
            {
                switch (trigger)
                {
                    case Background:
                    case C2dm:
                    case C2dmFail:
                        pollType = WFRemoteServicePollType.Timer;
                        break;
                    case Force:
                        pollType = WFRemoteServicePollType.Load;
                        break;
                    default:
                        pollType = WFRemoteServicePollType.Game;
                        break;
                }
            }

            // The callback keeps the cursors sent, the full-sync flag, the trigger and the attempt
            // number; the three handlers below forward to it.
            final RemoteSyncCallback syncCallback = new RemoteSyncCallback(this, getContext(), null, lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId, fullSync, trigger, attempt);
            Log.i(LOG_TAG, "Requesting remote sync");
            // The number of pending remote requests is logged at once, before this one is sent.
            AnalyticsTracker.getLogger().logCountImmediate("client_performance_tracking", "request_game", "remote_call_count", AppInfo.getNetworkType(getContext()), AppInfo.getVersionName(getContext()),
                    Integer.toString(ServiceRegistry.getRemoteService().getPendingRequestCount()), null, true);
            // The sync request reports through ResponseCallback2; the callback is of the RequestCallback kind.
            ServiceRegistry.getRemoteService().sync(getContext(), lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId, pollType, new ResponseCallback2<WFRemoteServiceSyncResult>()
            {
                @Override
                public void handleResponse(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, WFRemoteServiceSyncResult result)
                {
                    syncCallback.onProgress(requestId, versionMajor, versionMinor, forceUpgrade, maintenanceMode, result);
                }

                @Override
                public void handleResult(int requestId, WFRemoteServiceSyncResult result)
                {
                    syncCallback.onSuccess(requestId, result);
                }

                @Override
                public void handleError(int requestId, ApiError error, String errorMessage)
                {
                    // Indexing values() by the constant's own ordinal yields the same constant.
                    syncCallback.onFailure(requestId, ApiError.values()[error.ordinal()], errorMessage);
                }
            });
            return;
        }

        // Reached only without a user or during logout, so a stale flag cannot block later syncs.
        syncInProgress = false;
    }

    public long getCurrentGameId()
    {
        // -1 when no game is open.
        return currentGame == null ? -1L : currentGame.getGameId();
    }

    public boolean isAutoSyncEnabled()
    {
        // False in this class, so updateChatCounts leaves the badge alone.
        return false;
    }

    public final void notifyRemovedGames(List<WFGame> freshGames)
    {
        // Compares the stored games with the fresh list. Opponents found only in the stored games,
        // with the ids of their stored games, go to syncFriendLists.
        final List<WFGame> cachedVisibleGames = gameStore.getAllGames();
        // Nothing is reported without a fresh list or with no stored games.
        if (freshGames == null || cachedVisibleGames == null || cachedVisibleGames.isEmpty())
        {
            return;
        }

        // Example: stored games against 5 and 7 and fresh games against 7 give removed opponent
        // {5} and the stored game ids against 5.
        Set<Long> removedOpponentIds = getRemovedOpponentIds(cachedVisibleGames, freshGames);
        if (!removedOpponentIds.isEmpty())
        {
            List<Long> removedGameIds = getGameIdsForOpponents(cachedVisibleGames, removedOpponentIds);
            ArrayList<Long> opponentList = new ArrayList<Long>(removedOpponentIds);
            AppContext.getInstance().syncFriendLists(opponentList, removedGameIds);
        }
    }

    public final Set<Long> getRemovedOpponentIds(List<WFGame> oldGames, List<WFGame> newGames)
    {
        // The set from getOpponentIdsOfGames is new on each call, so removing from it leaves no
        // other state changed.
        final Set<Long> oldOpponentIds = getOpponentIdsOfGames(oldGames);
        oldOpponentIds.removeAll(getOpponentIdsOfGames(newGames));
        return oldOpponentIds;
    }

    public final Set<Long> getOpponentIdsOfGames(List<WFGame> oldGames)
    {
        // Only games that isOpponentGame accepts contribute ids; duplicates collapse in the set.
        final Set<Long> result = new HashSet<>();
        for (WFGame g : oldGames)
        {
            if (isOpponentGame(g))
            {
                result.add(g.getOpponentId());
            }
        }
        return result;
    }

    public final List<Long> getGameIdsForOpponents(List<WFGame> gamesList, Set<Long> opponentIds)
    {
        List<Long> result = new ArrayList<>();
        for (WFGame g : gamesList)
        {
            // Keeps the list's order; games against other opponents are skipped.
            if (opponentIds.contains(g.getOpponentId()))
            {
                result.add(g.getGameId());
            }
        }
        return result;
    }

    public final boolean isOpponentGame(WFGame g)
    {
        // Positive opponent ids only, excluding matchmaking, instabot and practice-mode games.
        return g != null
                && g.getOpponentId() > 0
                && !g.isMatchMaking()
                && !g.isInstabotCreateType()
                && !g.isPracticeModeCreateType();
    }

    public boolean isPracticeGame(long gameId)
    {
        // No game is a practice game in this class.
        return false;
    }

    public void acceptInvite(final long gameId)
    {
        // The store is marked even when the game is in neither cache nor store, and the open
        // session is told only when it shows this game.
        WFGame wfGame = getGame(gameId);
        if (wfGame != null)
        {
            wfGame.setAcceptedInvite(true);
        }
        gameStore.markInviteAccepted(gameId);
        if (getCurrentGameId() == gameId)
        {
            getCurrentGame().onInviteAccepted();
        }
    }

    public GameSession getCurrentGame()
    {
        return currentGame;
    }

    /** Listeners of the sync results that RemoteSyncCallback reports (the game list, and the game screens of the older stack). */
    final List<GameMoveListener> gameListeners = new ArrayList<>();

    /** The sync results reach every registered listener, so a listener is added only once. */
    public void registerListener(GameMoveListener listener)
    {
        // contains uses equals, so an equal listener is not added twice.
        synchronized (gameListeners)
        {
            if (!gameListeners.contains(listener))
            {
                gameListeners.add(listener);
            }
        }
    }

    /** Registers the listener for the results of a game it has just created or opened. */
    public void addMoveListener(long gameId, GameMoveListener listener)
    {
        // gameId is not used; the listener joins gameListeners and receives results for every
        // game.
        registerListener(listener);
    }

    public void unregisterListener(GameMoveListener listener)
    {
        // Removes the listener if present; a missing listener is ignored.
        synchronized (gameListeners)
        {
            gameListeners.remove(listener);
        }
    }

    public WFUserPreferences getUserPreferences()
    {
        // Same object as the user center's preferences.
        return ServiceRegistry.getUserCenter().getUserPreferences();
    }

    public void addListener(GameListener listener)
    {
        // A HashSet, so adding an equal listener again has no effect.
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(GameListener listener)
    {
        synchronized (listeners)
        {
            // Removing a listener that was never added is ignored.
            listeners.remove(listener);
        }
    }

    public List<WFGame> getVisibleGames(int maxGames)
    {
        // Games come newest first from getGames.
        List<WFGame> games = getGames();
        // The feature flag is read once for the whole loop.
        final boolean isOfflinePnp = AnalyticsTracker.getFeatures().isEnabled("offline-pnp");
        // An empty list, or a negative maxGames, returns getGames unfiltered, with offline games
        // included.
        if (games == null || games.size() == 0)
        {
            return games;
        }
        if (maxGames < 0)
        {
            return games;
        }

        List<WFGame> result = new ArrayList<>();
        int lastIndex = 0;
        for (int idx = 0; idx < games.size(); idx++)
        {
            // null entries are skipped, and offline games are skipped unless offline-pnp is on.
            if (games.get(idx) == null || !isOfflinePnp && games.get(idx).isOfflineGame())
            {
                continue;
            }

            // Games in matchmaking, your turn or their turn are always kept and do not count
            // against maxGames.
            if (games.get(idx).getDisplayState() == WFGame.WFGameDisplayState.MATCHMAKING || games.get(idx).getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER || games.get(idx).getDisplayState() == WFGame.WFGameDisplayState.MOVE_OPPONENT)
            {
                result.add(games.get(idx));
            }
            else if (lastIndex < maxGames)
            {
                lastIndex++;
                result.add(games.get(idx));
            }
            else
            {
                // With maxGames 0, no finished game is returned and none is hidden.
                if (maxGames > 0)
                {
                    updateGameState(games.get(idx).getGameId(), -1L, WFGame.WFGameDisplayState.HIDDEN, null, -1L, null, -1, null);
                }
            }
        }

        return result;
    }

    public List<WFGame> getGames()
    {
        final Map<Long, WFGame> games = gamesById;

        // The store is read only when the cache is empty; a cache holding even one game is
        // returned as it is.
        if (games.size() == 0)
        {
            List<WFGame> gamesL = gameStore.getVisibleGames();
            for (int idx = 0; idx < gamesL.size(); idx++)
            {
                WFGame g = gamesL.get(idx);
                games.put(g.getGameId(), g);
            }
        }

        // A sorted copy, so callers can change it without touching the cache.
        List<WFGame> r = new ArrayList<WFGame>(games.values());
        Collections.sort(r, WFGame.DESCENDING_DATE_ORDER_COMPARATOR);
        return r;
    }

    public GameSession createGameSession(long gameId)
    {
        GameSession result = null;

        // An unknown game gives null, and no session is built.
        final WFGame game = getGame(gameId);
        if (game != null)
        {
            final List<WFMove> allMoves = moveStore.getMovesForGame(gameId);
            // Sorted by game id and then index before the moves are split, so both lists keep move
            // order.
            Collections.sort(allMoves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);

            final List<WFMove> localMoves = filterLocalMoves(allMoves);
            final List<WFMove> completeMoves = filterRemoteMoves(allMoves);
            // Server-confirmed moves make up the game's history, and local moves are its pending
            // queue.
            result = new GameSession(getContext(), game, completeMoves, localMoves);
        }
        return result;
    }

    /**
     * Sends one move and on failure retries itself. The retry call passes
     * ThreadMode.CurrentThread, so every retry runs on the thread that delivered the error, after
     * the sleep below. Logging out drops the pending marker so the game can be submitted again
     * after the next login.
     */
    public final void submitMoveWithRetry(final long gameId, ThreadMode threadType, final MoveListener listener, final WFMove submittedMove, final int attemptNumber)
    {
        // During logout, the lock is dropped and nothing is sent.
        if (ServiceRegistry.isLoggingOut())
        {
            pendingMoves.remove(submittedMove.getGameId());
            return;
        }

        // The move's coordinates, promotion, text, local primary key, index, board checksum and
        // custom properties are sent.
        ServiceRegistry.getRemoteService().submitMove(getContext(),
                             submittedMove.getX1(),
                             submittedMove.getX2(),
                             submittedMove.getY1(),
                             submittedMove.getY2(),
                             submittedMove.getPromoted(),
                             submittedMove.getText(),
                             gameId,
                             submittedMove.getPrimaryKey(),
                             submittedMove.getMoveIndex(),
                             submittedMove.getBoardChecksum(),
                             submittedMove.getCustomProperties(),
                    new ServiceCallbackAdapter<WFMove, Void>(getContext(), null) {
            @Override
            public void handleSuccess(final int requestId, final WFMove move)
            {
                // A null reply applies nothing but still clears the lock and notifies below.
                if (move != null)
                {
                    ServiceRegistry.getAppCenter().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            List<WFMove> x = new ArrayList<>(1);
                            x.add(move);
                            // Applied as a remote move, so the stored local copy at the same index
                            // is matched by checksum and takes the server's move id.
                            applyMoves(x, false);

                            // Moves made while this one was in flight are still in the move
                            // table once it is applied. The next one is sent right away, with no
                            // listener, so the queue drains one move at a time.
                            if (GameManager.this.hasPendingMove(submittedMove.getGameId()))
                            {
                                GameManager.this.submitMoveNoListener(submittedMove.getGameId());
                            }
                        }
                    });
                }

                // The lock is cleared before the posted runnable runs, so its follow-up submit
                // finds the game free.
                pendingMoves.remove(submittedMove.getGameId());
                synchronized (listeners)
                {
                    for (GameListener l : listeners)
                    {
                        // The listeners get the server's move, which may be null, while the given
                        // listener and the hook get the move that was sent.
                        l.onMoveSubmitted(move);
                    }

                    if (listener != null)
                    {
                        listener.onMoveSubmitted(submittedMove);
                    }

                    GameManager.this.onMoveSubmitted(submittedMove);

                    if (submittedMove.isResignMove())
                    {
                        AnalyticsTracker.getLogger().incrementStat("games_resigned");
                    }
                }
            }

            @Override
            public void handleResult(final int requestId, final WFMove result)
            {
                // Counts every move the server accepts.
                AnalyticsTracker.getLogger().incrementStat("moves_made");
                if (submittedMove.isResignMove())
                {
                    AnalyticsTracker.getLogger().incrementStat("games_resigned");
                }
            }

            @Override
            public void handleError(final int requestId, final ApiError error, final String message)
            {
                    // The lock is dropped first, so both a retry and a later resubmit can take it
                    // again.
                    pendingMoves.remove(submittedMove.getGameId());
                    ServiceErrorCode et = ServiceErrorCode.UnexpectedFailure;
                    final Context context = getContext();
                    String msg = "";
                    // With no context, the error stays UnexpectedFailure and is still retried.
                    boolean doRetry = true;

                    if (context != null)
                    {
                        // Connection loss, server errors, timeouts and unauthorized replies are
                        // retried. An invalid move or any other error is not, and the stored move
                        // at its index is deleted.
                        if (error == ApiError.NoConnection)
                        {
                            doRetry = true;
                            et = ServiceErrorCode.NoConnection;
                            // The message names the app through String.format.
                            msg = String.format(context.getString(R.string.error_message_internet_connection_required_message), AppContext.getAppName(context));
                        }
                        else if (error == ApiError.InternalServerError)
                        {
                            doRetry = true;
                            et = ServiceErrorCode.UnknownServerFailure;
                            msg = context.getString(R.string.error_message_remote_service_command_unknown_server_error);
                        }
                        else if (error == ApiError.Timeout)
                        {
                            doRetry = true;
                            et = ServiceErrorCode.Timeout;
                            msg = context.getString(R.string.error_message_remote_service_command_timeout);
                        }
                        else if (error == ApiError.UnauthorizedAccess)
                        {
                            doRetry = true;
                            et = ServiceErrorCode.UnauthorizedAccess;
                            msg = context.getString(R.string.error_message_remote_service_command_access_unauthorized);
                        }
                        else if (error == ApiError.InvalidMove)
                        {

                            doRetry = false;
                            et = ServiceErrorCode.InvalidMove;
                            msg = context.getString(R.string.error_message_move_send_invalid);
                            // The rejected move is deleted from the store through deleteFromIndex
                            // at its own index.
                            moveStore.deleteFromIndex(submittedMove.getGameId(), submittedMove.getMoveIndex());
                        }
                        else
                        {
                            doRetry = false;
                            msg = context.getString(R.string.error_message_remote_service_command_unknown_error);
                            moveStore.deleteFromIndex(submittedMove.getGameId(), submittedMove.getMoveIndex());
                        }
                    }

                    // Attempts 0, 1 and 2 wait 5, 10 and 15 seconds before trying again. Example:
                    // four timeouts in a row wait 30 s in all, then report Timeout.
                    if (doRetry && attemptNumber < 3)
                    {
                        try
                        {
                            switch (attemptNumber)
                            {
                                case 0:
                                    // The sleep blocks the thread that delivered the error.
                                    Thread.sleep(5000);
                                    break;
                                case 1:
                                    Thread.sleep(10000);
                                    break;
                                case 2:
                                    Thread.sleep(15000);
                                    break;
                                default:
                                    break;
                            }
                        }
                        catch (InterruptedException e)
                        {
                            Log.w(LOG_TAG, "Exception while delaying for retry");
                        }

                        // A logout during the wait stops the retry, and no failure is reported.
                        if (!ServiceRegistry.isLoggingOut())
                        {
                            // CurrentThread runs the retry on this callback thread.
                            submitMoveWithRetry(gameId, ThreadMode.CurrentThread, listener, submittedMove, attemptNumber + 1);
                        }
                    }
                    else
                    {
                        synchronized (listeners)
                        {
                            // After the last retry, or for an error that is not retried, every
                            // listener and then the given listener hear of the failure.
                            for (GameListener l : listeners)
                            {
                                l.onMoveFailed(submittedMove, et, msg);
                            }

                            if (listener != null)
                            {
                                listener.onMoveFailed(submittedMove, et, msg);
                            }
                        }
                    }
            }
        }, threadType);
    }

    public GameResult applyMoves(List<WFMove> moves, boolean isLocal)
    {
        GameResult result = null;
        // An empty list, or a null first move, gives null.
        if (moves.size() == 0 || moves.get(0) == null)
        {
            return result;
        }

        // Every move in the list is taken to belong to the first move's game.
        final long gameId = moves.get(0).getGameId();
        GameSession currentSession = getCurrentGame();
        // Local moves, and moves for a game other than the open one, get a fresh session from the
        // store. Remote moves of the open game reuse currentGame, so the screen updates.
        if (isLocal || currentSession == null || currentSession.getGameId() != gameId)
        {
            currentSession = createGameSession(gameId);
        }

        if (currentSession == null)
        {
            return null;
        }

        // Captured before adding, so only the batch that finishes the game returns an outcome.
        final boolean wasComplete = currentSession.isComplete();

        final GameSession session = currentSession;

        if (isLocal)
        {
            for (WFMove curMove : moves)
            {
                final MoveAddResult res = session.addMove(curMove, true);
                // A local move is saved only when the session takes it as new.
                if (res == MoveAddResult.NewMove)
                {
                    moveStore.saveMove(curMove);
                }
            }
        }
        else
        {
            WFMove processed = null;
            for (final WFMove curMove : moves)
            {
                final MoveAddResult addResult = session.addMove(curMove, false);
                // A replacing move first deletes the stored moves from its index.
                if (addResult == MoveAddResult.ReplacesExistingMoves)
                {
                    moveStore.deleteFromIndex(gameId, curMove.getMoveIndex());
                }

                if (addResult == MoveAddResult.NewMove || addResult == MoveAddResult.ReplacesExistingMoves)
                {
                    processed = curMove;
                    final WFMove existing = moveStore.getMove(curMove.getGameId(), curMove.getMoveIndex());
                    if (existing != null)
                    {
                        // The same checksum means the server confirmed the local copy, so only its
                        // move id and creation time change. A different checksum replaces the
                        // stored move.
                        if (curMove.getBoardChecksum() == existing.getBoardChecksum())
                        {
                            moveStore.updateMoveId(gameId, curMove.getMoveIndex(), curMove.getMoveId(), curMove.getCreatedAt());
                        }
                        else
                        {
                            moveStore.deleteFromIndex(gameId, curMove.getMoveIndex());
                            moveStore.saveMove(curMove);
                        }
                    }
                    else
                    {
                        moveStore.saveMove(curMove);
                    }
                }
            }

            // The game row takes the session's state and update time even when no move was new.
            updateGameState(gameId, -1L, session.getDisplayState(), session.getUpdatedAt(), -1L, null, -1, null);
            onGameLoaded(session);
            if (processed != null)
            {
                synchronized (listeners)
                {
                    for (GameListener l : listeners)
                    {
                        // Listeners hear only of the last new or replacing move of the batch.
                        l.onMoveProcessed(processed);
                    }
                }
            }
        }

        // When the open session changed, the sticky event is posted again so subscribers redraw.
        if (session == currentGame)
        {
            EventBus.getDefault().postSticky(new CurrentGameEvent(true));
        }

        if (!wasComplete && session.isComplete())
        {
            // Example: an unfinished game plus a resign move returns the outcome; applying the
            // same move again returns null.
            result = session.getOutcome();
        }
        return result;
    }

    /**
     * Hook called after a batch of remote moves has been applied and the game row updated; empty
     * here.
     */
    public void onGameLoaded(GameSession session)
    {

    }

    public void syncWithType(WFSyncService.PollType trigger, boolean fullSync)
    {
        // Always a first attempt, so a sync already running causes this call to be dropped.
        syncWithServer(trigger, fullSync, 0);
    }

    /** The first sync has been applied: the app badge counts the games it brought. */
    public void finishFirstSync()
    {
        // Recounts with getSyncLimit as the count type.
        updateBadgeCount();
    }

    /** Loads from the server the game a link names by its key, the game id. */
    public void loadGameByKey(String gameKey, final ServiceCallback<Object> callback)
    {
        final ServiceResultCallback<Object> result = new ServiceResultCallback<Object>(callback);
        // The key must parse as a long; otherwise NumberFormatException is thrown before any
        // request.
        syncGame(Long.parseLong(gameKey), new ResultCallback<WFGame>()
        {
            @Override
            public void onComplete(WFGame game)
            {
                result.onComplete(game);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage)
            {
                result.onError(errorType, errorMessage);
            }
        });
    }

    public void clearCurrentGame()
    {
        // The sticky event is removed only when a game was open.
        if (currentGame != null)
        {
            EventBus.getDefault().removeStickyEvent(CurrentGameEvent.class);
            currentGame = null;
        }
    }

    public boolean hasPendingMove(long gameId)
    {
        // Asks the store, not pendingMoves, so it reports waiting moves rather than a submission
        // in flight.
        return moveStore.hasPendingMoves(gameId);
    }

    public boolean hasCurrentGame()
    {
        return currentGame != null;
    }

    public List<WFMove> filterRemoteMoves(List<WFMove> result)
    {
        // Keeps the order of the input list.
        final List<WFMove> completedMoves = new ArrayList<>();

        for (WFMove move : result)
        {
            if (!move.isLocal())
            {
                completedMoves.add(move);
            }
        }

        return completedMoves;
    }

    public List<WFMove> filterLocalMoves(List<WFMove> inputList)
    {
        // Keeps the order of the input list.
        List<WFMove> r = new ArrayList<>();
        for (WFMove move : inputList)
        {
            if (move.isLocal())
            {
                r.add(move);
            }
        }

        return r;
    }

    /** Set by the game screen while it is shown, so a push for the game on screen is not shown again. */
    public boolean gameScreenVisible;
    /** Cleared when a game screen comes back; pushed syncs are held back while it is set. */
    public boolean suspended;

    public boolean isGameScreenVisible()
    {
        // Plain field read with no synchronization.
        return gameScreenVisible;
    }

    public void setGameScreenVisible(boolean visible)
    {
        // Plain field write with no synchronization.
        gameScreenVisible = visible;
    }

    public void setSuspended(boolean suspended)
    {
        // Plain field write with no synchronization.
        this.suspended = suspended;
    }

    /**
     * Makes the game current like makeGameCurrent, for the callers that take the session as a
     * GameStateModel through a ServiceCallback.
     */
    public void loadGame(long gameId, final ServiceCallback<GameStateModel> callback)
    {
        // The session is handed over as a GameStateModel.
        makeGameCurrent(gameId, new ResultCallback<GameSession>()
        {
            @Override
            public void onComplete(GameSession session)
            {
                callback.onComplete(session);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage)
            {
                // The error code is mapped by enum name; valueOf throws IllegalArgumentException
                // if ErrorCode has no constant of that name.
                callback.onError(ErrorCode.valueOf(errorType.name()), errorMessage);
            }
        });
    }

    /** makeGameCurrent under the name the game list and the create screens call. */
    public void loadGame(long gameId, final ResultCallback<GameSession> callback)
    {
        // Same flow as makeGameCurrent, with the same callback.
        makeGameCurrent(gameId, callback);
    }

    /**
     * Loads the game again from the server without making it current; its moves are replaced by
     * the server's, so the listener hears of the last one as replaced.
     */
    public void loadGame(final long gameId, final MoveEventListener listener)
    {
        syncGame(gameId, new ResultCallback<WFGame>()
        {
            @Override
            public void onComplete(WFGame game)
            {
                // Reports the last stored move after the sync, which may be null for a game with
                // no moves.
                listener.onMoveReplaced(moveStore.getLastMove(gameId));
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage)
            {
                // The failure carries a null move and the error code mapped by name.
                listener.onMoveFailed(null, ErrorCode.valueOf(errorType.name()), errorMessage);
            }
        });
    }

    public void recoverGame(long gameId, ServiceCallback<WFGame> callback)
    {
        // Syncs the game from the server, replacing its stored moves, and delivers the result
        // through the ServiceCallback.
        syncGame(gameId, new ServiceResultCallback<WFGame>(callback));
    }

    public void createGameWithFacebookFriend(String facebookId, ResultCallback<WFGame> callback, boolean suggested)
    {
        // suggested is not used. The id goes into the first search list with an empty second list,
        // and the game is created as ContactList.
        createGameWithOpponents(Collections.singletonList(facebookId), new ArrayList<String>(), callback);
    }

    public void createGameWithFacebookFriend(String facebookId, ServiceCallback<WFGame> callback, boolean suggested)
    {
        // ServiceCallback form; suggested is passed on but not used.
        createGameWithFacebookFriend(facebookId, new ServiceResultCallback<WFGame>(callback), suggested);
    }

    /** Starts a sync for a screen that has just come up; the result reaches the listeners. */
    public void startPolling()
    {
        // Force becomes the Load poll type, or EmptyDB when no game date was saved.
        syncWithType(WFSyncService.PollType.Force, false);
    }

    /** Short polls while a move or a matchmaking search of the user waits on the other side. */
    public boolean shouldUseShortPolls()
    {
        // Matchmaking is checked in the cache only, while opponent-turn games come from getGames.
        return hasMatchmakingGame() || countOpponentTurnGames(-1L) > 0;
    }

    public boolean hasDeferredMoves()
    {
        // True when the move store lists any game with pending moves.
        return !moveStore.getGameIdsWithPendingMoves().isEmpty();
    }

    /** Drops the cache and fills it again from the store. */
    public void reloadAll()
    {
        // Clearing first makes getGames take its empty-cache branch and reload the visible games
        // from the store.
        gamesById.clear();
        getGames();
    }

    /** Hands the list of games, as the cache now holds it, to the callback. */
    public void refreshGameList(ServiceCallback<Object> callback)
    {
        // Completes synchronously on the caller's thread with the sorted copy.
        callback.onComplete(getGames());
    }

    public boolean hasNewMove(long gameId)
    {
        final WFGame game = getGame(gameId);
        // True when the game's current state has not been viewed; unknown games give false.
        return game != null && !game.hasViewedCurrentDisplayState();
    }

    public boolean hasUnreadMessages(long gameId)
    {
        final WFGame game = getGame(gameId);
        // Unknown games give false.
        return game != null && game.getNumberOfUnreadChatMessages() > 0;
    }

    /** A finished game has a rematch when an unfinished game against the same opponent exists. */
    public boolean hasRematch(long gameId)
    {
        final WFGame game = getGame(gameId);
        // Any unfinished game against the same opponent counts, not only one created as a rematch.
        return game != null && game.isGameOver() && countActiveGamesAgainst(game.getOpponentId()) > 0;
    }

    /** Removes the game from the cache and from the game and move stores. */
    public void deleteGame(long gameId)
    {
        // Delegates to removeCachedGames with one id.
        removeCachedGames(Collections.singletonList(gameId));
    }
}
