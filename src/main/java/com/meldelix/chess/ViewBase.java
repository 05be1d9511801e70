/*
 * Loads public games and per-user game lists from the remote service through two LRU caches of 20
 * entries, keyed by game id and by user id. getGame and loadUserGames answer from the cache with
 * code 0 when they can and otherwise fetch, storing what handleResponse delivers. loadGameAndUsers
 * fetches a game and its two players together and joins them through pendingLoads, errors and
 * errorMessages. Those fields belong to the most recent call, so only one such load should run at
 * a time per instance. openGameBoard starts the game screen with the ids as intent extras.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.collection.LruCache;

import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ViewBase
{
    /**
     * Game from the game step of loadGameAndUsers, handed to the listener once both steps end.
     */
    public WFPublicGame currentGame;
    /**
     * Filled together with errorMessages, one entry each per failed step, so both lists stay the
     * same length.
     */
    public List<ServiceErrorCode> errors;
    public List<String> errorMessages;
    /**
     * Steps of loadGameAndUsers not yet finished, gameBoard and users; the listener fires when the
     * set becomes empty.
     */
    public HashSet<String> pendingLoads;
    public LruCache<Long, WFPublicGame> gameCache;
    public LruCache<Long, List<WFPublicGame>> userGamesCache;
    
    public ViewBase() {
        this.gameCache = new LruCache<>(20);
        this.userGamesCache = new LruCache<>(20);
    }
    
    /**
     * A cache hit reports through handleResult only, with code 0, and handleResponse is not
     * called; a miss goes to loadGame.
     */
    public void getGame(final Context context, final long gameId, final ResponseCallback2<WFPublicGame> serviceCallback) {
        final WFPublicGame game = this.gameCache.get(gameId);
        if (game != null) {
            if (serviceCallback != null) {
                serviceCallback.handleResult(0, game);
            }
        }
        else {
            this.loadGame(context, gameId, serviceCallback);
        }
    }
    
    public void loadGame(final Context context, final long gameId, final ResponseCallback2<WFPublicGame> serviceCallback) {
        // Wraps the caller's callback so that handleResponse stores any non-null game in gameCache
        // before forwarding. handleResult and handleError only forward, so a game is cached only
        // when the service delivers it through handleResponse.
        final ResponseCallback2<WFPublicGame> serviceCallback2 = new ResponseCallback2<WFPublicGame>() {
            @Override
            public void handleError(final int code, final ApiError serviceErrorCode, final String message) {
                if (serviceCallback != null) {
                    serviceCallback.handleError(code, serviceErrorCode, message);
                }
            }
            
            @Override
            public void handleResponse(final int code, final int current, final int total, final boolean cached, final boolean complete, final WFPublicGame wfPublicGame) {
                if (wfPublicGame != null) {
                    ViewBase.this.gameCache.put(gameId, wfPublicGame);
                }
                if (serviceCallback != null) {
                    serviceCallback.handleResponse(code, current, total, cached, complete, wfPublicGame);
                }
            }
            
            @Override
            public void handleResult(final int code, final WFPublicGame wfPublicGame) {
                if (serviceCallback != null) {
                    serviceCallback.handleResult(code, wfPublicGame);
                }
            }
        };
        // Ids of zero or below fail at once with code 0 and a null kind and message, without a
        // network call.
        if (gameId <= 0L) {
            serviceCallback2.handleError(0, null, null);
        }
        else {
            ServiceRegistry.getRemoteService().fetchPublicGame(context, gameId, serviceCallback2, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }
    
    /**
     * Same as loadGameAndUsers, except that on success the game's perspective is set to the first
     * user before the listener sees it.
     */
    public void loadGameBoard(final Context context, final long gameId, final long userOneId, final long userTwoId, final GameLoadListener gameLoadListener) {
        this.loadGameAndUsers(context, gameId, userOneId, userTwoId, new GameLoadListener() {
            @Override
            public void onGameLoadFailed(final List<ServiceErrorCode> list, final List<String> list2) {
                if (gameLoadListener != null) {
                    gameLoadListener.onGameLoadFailed(list, list2);
                }
            }
            
            @Override
            public void onGameLoaded(final WFPublicGame wfPublicGame) {
                wfPublicGame.setPerspective(userOneId);
                if (gameLoadListener != null) {
                    gameLoadListener.onGameLoaded(wfPublicGame);
                }
            }
        });
    }
    
    /**
     * Mirrors getGame and loadGame for a user's list of games: a cached list is returned with code
     * 0, and otherwise the fetched list is cached in handleResponse.
     */
    public void loadUserGames(final Context context, final long userId, final ResponseCallback2<List<WFPublicGame>> serviceCallback) {
        final List<WFPublicGame> list = this.userGamesCache.get(userId);
        if (list != null) {
            if (serviceCallback != null) {
                serviceCallback.handleResult(0, list);
            }
        }
        else {
            final ResponseCallback2<List<WFPublicGame>> serviceCallback2 = new ResponseCallback2<List<WFPublicGame>>() {
                @Override
                public void handleError(final int code, final ApiError serviceErrorCode, final String message) {
                    if (serviceCallback != null) {
                        serviceCallback.handleError(code, serviceErrorCode, message);
                    }
                }
                
                @Override
                public void handleResponse(final int code, final int current, final int total, final boolean cached, final boolean complete, final List<WFPublicGame> games) {
                    if (games != null) {
                        ViewBase.this.userGamesCache.put(userId, games);
                    }
                    if (serviceCallback != null) {
                        serviceCallback.handleResponse(code, current, total, cached, complete, games);
                    }
                }
                
                @Override
                public void handleResult(final int code, final List<WFPublicGame> games) {
                    if (serviceCallback != null) {
                        serviceCallback.handleResult(code, games);
                    }
                }
            };
            ServiceRegistry.getRemoteService().getPublicGames(context, userId, serviceCallback2, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }
    
    /**
     * Drops the user's cached list and every game in it from gameCache, so both are fetched again.
     * Example: a list holding games 7 and 9 removes keys 7 and 9, and games not in the list stay
     * cached.
     */
    public void evictUserGames(final long userId) {
        final List<WFPublicGame> list = this.userGamesCache.remove(userId);
        if (list != null && !list.isEmpty()) {
            final Iterator<WFPublicGame> iterator = list.iterator();
            while (iterator.hasNext()) {
                this.gameCache.remove(iterator.next().getGameId());
            }
        }
    }
    
    /**
     * Does nothing if any id is -1. Otherwise it logs a game_nav analytics event labelled by where
     * the user came from and passes the three ids as extras.
     */
    public void openGameBoard(final Activity activity, final long gameId, final long userOneId, final long userTwoId, final NavSource navSource) {
        if (gameId != -1L && userOneId != -1L && userTwoId != -1L) {
            AnalyticsTracker.getAnalytics().trackEvent("flows", "game_nav", "game_board", "view", (navSource == NavSource.PROFILE) ? "from_profile" : "from_list_of_games", String.valueOf(userTwoId), String.valueOf(userOneId), String.valueOf(gameId), false);
            final Intent intent = new Intent(activity, ActivityRegistry.getInstance().getGameNavClass());
            intent.putExtra("GAME_NAV_ID", gameId);
            intent.putExtra("GAME_NAV_USER_ONE_ID", userOneId);
            intent.putExtra("GAME_NAV_USER_TWO_ID", userTwoId);
            activity.startActivity(intent);
        }
    }
    
    // loads the game and both players in parallel; the listener fires once both have finished
    public final void loadGameAndUsers(final Context context, final long gameId, final long userOneId, final long userTwoId, final GameLoadListener gameLoadListener) {
        // Fresh lists and a fresh set are created on every call, discarding the state of any
        // earlier load.
        this.errors = new ArrayList<>();
        this.errorMessages = new ArrayList<>();
        this.currentGame = null;
        this.pendingLoads = new HashSet<>();
        this.pendingLoads.add("gameBoard");
        this.pendingLoads.add("users");
        // handleResponse is ignored here, so only handleResult or handleError finishes the
        // gameBoard step, and an error also clears currentGame.
        ViewBase.this.getGame(context, gameId, new ResponseCallback2<WFPublicGame>() {
            @Override
            public void handleError(final int code, final ApiError serviceErrorCode, final String message) {
                ViewBase.this.currentGame = null;
                ViewBase.this.recordError("gameBoard", toServiceErrorCode(serviceErrorCode), message, gameLoadListener);
            }
            
            @Override
            public void handleResponse(final int code, final int current, final int total, final boolean cached, final boolean complete, final WFPublicGame wfPublicGame) {
            }
            
            @Override
            public void handleResult(final int code, final WFPublicGame wfPublicGame) {
                ViewBase.this.currentGame = wfPublicGame;
                ViewBase.this.notifyIfDone("gameBoard", gameLoadListener);
            }
        });
        final List<Long> list = new ArrayList<>();
        list.add(userOneId);
        list.add(userTwoId);
        // Only completion matters: the loaded users are not kept here, and a failure records its
        // ApiError converted to ServiceErrorCode.
        ManagerLocator.getUserCache().loadUsers(context, list, new com.meldelix.chess.UsersLoadListener() {
            @Override
            public void onFailure(final ApiError serviceErrorCode, final String message) {
                ViewBase.this.recordError("users", toServiceErrorCode(serviceErrorCode), message, gameLoadListener);
            }
            
            @Override
            public void onUsersLoaded(final List<WFUser> users) {
                ViewBase.this.notifyIfDone("users", gameLoadListener);
            }
        });
    }
    
    /**
     * Removes the step and reports only when none remain; success needs both error lists empty.
     * Example: the game fails and the users load, so pendingLoads goes from two entries to users
     * alone, then to empty, and onGameLoadFailed gets one code and one message.
     */
    public final void notifyIfDone(final String step, final GameLoadListener gameLoadListener) {
        this.pendingLoads.remove(step);
        if (this.pendingLoads.isEmpty()) {
            if (this.errors.isEmpty() && this.errorMessages.isEmpty()) {
                gameLoadListener.onGameLoaded(this.currentGame);
            }
            else {
                gameLoadListener.onGameLoadFailed(this.errors, this.errorMessages);
            }
        }
    }
    
    /**
     * Adds to both lists even when the code or message is null, keeping them index-aligned, then
     * counts the step as finished.
     */
    public final void recordError(final String step, final ServiceErrorCode serviceErrorCode, final String message, final GameLoadListener gameLoadListener) {
        this.errors.add(serviceErrorCode);
        this.errorMessages.add(message);
        this.notifyIfDone(step, gameLoadListener);
    }
    
    /**
     * The server error kinds (ApiError) map by name onto ServiceErrorCode; a kind
     * with no such name counts as an unknown server failure, and null stays null.
     */
    static ServiceErrorCode toServiceErrorCode(final Enum<?> error) {
        if (error == null) {
            return null;
        }
        for (final ServiceErrorCode code : ServiceErrorCode.values()) {
            if (code.name().equals(error.name())) {
                return code;
            }
        }
        return ServiceErrorCode.UnknownServerFailure;
    }
    
    /**
     * PROFILE is logged as from_profile; any other value, or null, is logged as
     * from_list_of_games.
     */
    public enum NavSource
    {
        GAMES_LIST, 
        PROFILE;
    }
    
    /**
     * The errors and messages passed to onGameLoadFailed are parallel lists, one entry per failed
     * step.
     */
    public interface GameLoadListener
    {
        void onGameLoadFailed(final List<ServiceErrorCode> errors, final List<String> messages);
        
        void onGameLoaded(final WFPublicGame game);
    }
    
    public interface ProfileLoadListener
    {
        void onError(final ServiceErrorCode errorCode, final String message);
        
        void onUserLoaded(final WFUser user);
    }
    
    /**
     * Reports a ServiceErrorCode, unlike the top-level UsersLoadListener that loadGameAndUsers
     * passes to the user cache, which reports an ApiError.
     */
    public interface UsersLoadListener
    {
        void onError(final ServiceErrorCode errorCode, final String message);
        
        void onUsersLoaded(final List<WFUser> users);
    }
}
