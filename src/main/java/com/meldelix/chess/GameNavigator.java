/*
 * Opens the game screen and loads public games. It keeps two LRU caches, one for single games and
 * one for per-opponent game lists, which the fetch callbacks fill. It also coordinates a two-part
 * load of a board and its two users. startLoad resets the shared state (pending keys, failure
 * lists, currentGame); each part's callback reports back through onLoadPartDone or
 * onLoadPartFailed; and the listener is called once, when the pending set becomes empty. Because
 * this state is shared, starting a second load before the first finishes overwrites it.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LruCache;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameNavigator {
    private HashSet<String> pendingLoads;
    private List<ApiError> failures;
    private List<String> failureSources;
    LruCache<Long, WFPublicGame> gameCache;
    LruCache<Long, List<WFPublicGame>> gamesListCache;
    WFPublicGame currentGame;

    public GameNavigator() {
        // sizeOf is not overridden, so each entry counts as 1: at most 20 games and 20
        // per-opponent lists are kept.
        this.gameCache = new LruCache<>(20);
        this.gamesListCache = new LruCache<>(20);
    }

    public void openGame(final Activity parent, final long gameId, final long userOneId, final long userTwoId, final GameOpenSource source) {
        // -1 in any id means the screen is not opened and no analytics event is sent.
        if (gameId == -1L || userOneId == -1L || userTwoId == -1L) {
            return;
        }
        // PROFILE maps to "from_profile"; any other value, including null, maps to
        // "from_list_of_games".
        final String flowName = source == GameOpenSource.PROFILE ? "from_profile" : "from_list_of_games";
        // The ids are sent as strings, in the order user two, user one, then game.
        ServiceLocator.getAnalytics().trackEvent("flows", "game_nav", "game_board", "view", flowName, String.valueOf(userTwoId), String.valueOf(userOneId), String.valueOf(gameId), false);
        final Intent intent = new Intent(parent, ActivityRegistry.getInstance().getGameNavClass());
        intent.putExtra("GAME_NAV_ID", gameId);
        intent.putExtra("GAME_NAV_USER_ONE_ID", userOneId);
        intent.putExtra("GAME_NAV_USER_TWO_ID", userTwoId);
        parent.startActivity(intent);
    }

    public void getGame(final Context context, final long gameId, final RequestCallback<WFPublicGame> callback) {
        // A cache hit calls onSuccess at once on the caller's thread with call id 0. A miss goes
        // through fetchGame, which wraps the callback in GameFetchCallback.
        final WFPublicGame cachedGame = this.gameCache.get(gameId);
        if (cachedGame != null) {
            if (callback != null) {
                callback.onSuccess(0, cachedGame);
            }
            return;
        }
        this.fetchGame(context, gameId, callback);
    }

    public void fetchGame(final Context context, final long gameId, final RequestCallback<WFPublicGame> callback) {
        final RequestCallback<WFPublicGame> fetchCallback = new GameFetchCallback(this, gameId, callback);
        // A non-positive id fails at once, with call id 0 and a null error and description, and no
        // request is sent. It still goes through the wrapper, so the caller's callback receives
        // the failure.
        if (gameId <= 0) {
            fetchCallback.onFailure(0, null, null);
            return;
        }
        ManagerLocator.getApiClient().getPublicGame(context, gameId, fetchCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void getGamesList(final Context context, final long opponentUserId, final RequestCallback<List<WFPublicGame>> callback) {
        final List<WFPublicGame> games = this.gamesListCache.get(opponentUserId);
        if (games != null) {
            if (callback != null) {
                callback.onSuccess(0, games);
            }
            return;
        }
        final GameListFetchCallback internalCallback = new GameListFetchCallback(this, opponentUserId, callback);
        ManagerLocator.getApiClient().getPublicGames(context, opponentUserId, internalCallback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /**
     * User one's id is used as the perspective that PerspectiveGameCallback sets on the loaded
     * game.
     */
    public void loadGameWithUsers(final Context context, final long gameId, final long userOneId, final long userTwoId, final GameLoadListener listener) {
        this.startLoad(context, gameId, userOneId, userTwoId, new PerspectiveGameCallback(this, userOneId, listener));
    }

    // The listener is told once both the board and the users have finished loading.
    private void startLoad(final Context context, final long gameId, final long userOneId, final long userTwoId, final GameLoadListener finalCallback) {
        // These keys must equal the strings that GameBoardLoadCallback and UsersLoadCallback pass
        // back, or the pending set never empties.
        final String gameKey = "gameBoard";
        final String userKey = "users";
        this.failures = new ArrayList<>();
        this.failureSources = new ArrayList<>();
        this.currentGame = null;
        (this.pendingLoads = new HashSet<>()).add(gameKey);
        this.pendingLoads.add(userKey);
        this.getGame(context, gameId, new GameBoardLoadCallback(this, finalCallback));
        final List<Long> ids = new ArrayList<>();
        ids.add(userOneId);
        ids.add(userTwoId);
        // The ids are requested in the order user one, then user two.
        ManagerLocator.getUserCache().loadUsers(context, ids, new UsersLoadCallback(this, finalCallback));
    }

    void onLoadPartDone(final String source, final GameLoadListener callback) {
        this.pendingLoads.remove(source);
        if (this.pendingLoads.isEmpty()) {
            // Success requires that no part recorded a failure. For example, if the board fails
            // and the users succeed, the listener gets lists of one error and one description
            // after the second part reports.
            if (this.failures.isEmpty() && this.failureSources.isEmpty()) {
                callback.onGameLoaded(this.currentGame);
            } else {
                callback.onLoadFailed(this.failures, this.failureSources);
            }
        }
    }

    void onLoadPartFailed(final String source, final ApiError errorCode, final String errorDescription, final GameLoadListener callback) {
        // errorCode can be null, as with fetchGame's non-positive id, and so can the description;
        // the lists then hold null entries.
        this.failures.add(errorCode);
        this.failureSources.add(errorDescription);
        this.onLoadPartDone(source, callback);
    }

    public void evictGamesList(final long opponentUserId) {
        // Each game in the evicted list is also removed from gameCache, so a later getGame for it
        // fetches again instead of returning a stale copy.
        final List<WFPublicGame> games = this.gamesListCache.remove(opponentUserId);
        if (games != null && !games.isEmpty()) {
            for (final WFPublicGame g : games) {
                this.gameCache.remove(g.getGameId());
            }
        }
    }
}
