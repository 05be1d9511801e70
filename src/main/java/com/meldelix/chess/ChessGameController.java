/*
 * Extends GameManager to add chess-specific game handling, and registers itself as its own
 * listener in the constructor so the base class feeds game events back into it. When a game ends,
 * it invalidates the cached profiles of the player and the opponent and posts FriendsUpdatedEvent
 * over EventBus. It filters and shows push notifications, reads game ids from launch intents,
 * orders and counts the games that need attention, and builds practice games locally under random
 * non-positive ids. Most create calls pass through callback wrappers that forward the result first
 * and then unlock an achievement.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.launch.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.json.JSONObject;

public class ChessGameController extends GameManager implements
        GameSync.Listener, GameListener {
    /**
     * When true, isNotificationHandled drops a push whose game id matches the game already open on
     * the game screen. When false, every push is handled.
     */
    public boolean suppressActiveGamePush = false;
    public PublicGameEntry gameScreen;
    /**
     * Stays null until setActivity is called. firstItemCallback reads it through getActivityFrom,
     * so set it before that callback can fire.
     */
    public Activity activity = null;

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public ChessGameController() {
        super();
        // Registering here sends this instance's GameListener methods, such as onGameEvent, the
        // base class's events from the moment it is built.
        addListener(this);
    }

    /**
     * Auto sync and its limit both follow the badging config, so turning badging off also turns
     * auto sync off.
     */
    @Override
    public boolean isAutoSyncEnabled() {
        return ChessAppConfig.isBadgingActive();
    }

    @Override
    public int getSyncLimit() {
        return ChessAppConfig.getBadgingValue();
    }

    @Override
    public void onProgress(String status, int percentComplete) {
    }

    @Override
    public void onError(ServiceErrorCode serviceErrorCode, String message) {
    }

    @Override
    public void onMoveReceived(WFMove move, ServiceErrorCode serviceErrorCode,
            String message) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStatusChanged(final String reason, final boolean isOnline,
            final boolean areGamesLoaded) {
    }

    @Override
    public void onGameEvent(final GameEvent gameEvent) {
        if (gameEvent == null) {
            return;
        }
        // A null or empty outcome map returns early, so even the current user's profile is left
        // cached.
        if (gameEvent.gameOutcomes == null
                || gameEvent.gameOutcomes.size() <= 0) {
            return;
        }
        boolean outcomeChanged = false;
        // Only the five end-of-game outcomes mark a change and drop the opponent's cached profile.
        // Any other outcome falls through the switch with no effect. An opponent is skipped when
        // its game is no longer known.
        for (int i = 0; i < gameEvent.gameOutcomes.size(); i++) {
            long gameId = gameEvent.gameOutcomes.keyAt(i);
            GameResult outcome = gameEvent.gameOutcomes.get(gameId);
            switch (outcome) {
                case YouWon:
                case TheyWon:
                case Draw:
                case YouResigned:
                case TheyResigned:
                    outcomeChanged = true;
                    WFGame game = getGame(gameId);
                    if (game != null) {
                        ChessSession.getProfileManager().invalidateUser(game.getOpponentId());
                    }
                    break;
            }
        }
        // The current user's profile is invalidated for every event that carries outcomes, even
        // non-final ones. Friends are told to refresh only when at least one outcome was final.
        ChessSession.getProfileManager().invalidateUser(
                AppServices2.getUserCenter().getCurrentUserId());
        if (outcomeChanged) {
            EventBus.getDefault().post(new FriendsUpdatedEvent());
        }
    }

    @Override
    public boolean isNotificationHandled(final Intent intent) {
        if (suppressActiveGamePush) {
            // If the params are missing or fail to parse, the id stays -1. A JSON object without a
            // game_id key gives 0 through optLong.
            String params = intent.getStringExtra("action_params");
            long gameIdFromIntent = -1;
            if (params != null) {
                try {
                    JSONObject json = new JSONObject(params);
                    gameIdFromIntent = json.optLong("game_id");
                } catch (Exception e) {

                }
            }
            // A push is ignored only when the game screen is visible and already shows the same
            // game. Any other case, including a push with no readable game id, counts as handled.
            if (AppServices2.getGameManager().isGameScreenVisible()
                    && AppServices2.getGameManager()
                            .getCurrentGameId() == gameIdFromIntent) {
                // Just ignore it, since we're already viewing the game.
                return false;
            }
        }
        return true;
    }

    @Override
    public void showNotification(final long gameId,
            final String displayMessage, final String gameDeepLink, final Intent intent,
            final WFUserPreferences prefs) {
        // The ringtone preference is parsed into a Uri, and the game's deep link is passed along
        // so the notification can reopen that game.
        AppServices.getPushNotifier().showNotification(getContext(), gameId,
                R.drawable.notification_icon, displayMessage, gameDeepLink, intent, prefs.isNotificationVibrationEnabled(),
                Uri.parse(prefs.getNotificationRingetoneUri()), true);
    }

	/**
	 * Reacts only to draw, game-over or resign moves for a game that is known locally. In that
	 * case both players' profiles are invalidated and the friends list is told to refresh.
	 */
	public void onGameOverMove(WFMove move) {
		WFGame game = getGame(move.getGameId());
		if (game != null && (move.isDrawMove() || move.isGameOverMove()
				|| move.isResignMove())) {
			ChessSession.getProfileManager().invalidateUser(
					game.getOpponentId());
			ChessSession.getProfileManager().invalidateUser(
					AppServices2.getUserCenter().getCurrentUserId());
			EventBus.getDefault().post(new FriendsUpdatedEvent());
		}
	}

    // Keeps the viewed flag the game had before the base class marks it as viewed.
    @Override
    public void markGameViewed(WFGame game) {
        final boolean isViewed = game.hasViewedCurrentDisplayState();
        super.markGameViewed(game);
        game.setCurrentDisplayStateViewed(isViewed);
    }

    @Override
    public long getGameIdFromIntent(final Intent appIntent) {
        // Returns -1 when the intent has no extras. A non-empty action_params JSON is used in
        // preference to the base class lookup, and the base class is used only when the params are
        // empty.
        final Bundle extras = appIntent.getExtras();
        long gameId = -1L;
        if (extras != null) {
            String params = extras.getString("action_params");
            try {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject json = new JSONObject(params);
                    gameId = json.optLong("game_id");
                } else {
                    gameId = super.getGameIdFromIntent(appIntent);
                }
            } catch (Exception ex) {
                // A params string that fails to parse is reported to ErrorReporter instead of
                // thrown, and the method still returns -1.
                IllegalAccessException exception = new IllegalAccessException(
                        "Bad PN params: " + params);
                ErrorReporter.getInstance().report(exception);
            }
        }
        return gameId;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // Game Accessor
    // /////////////////////////////////////////////////////////////////////////////////////
    public WFGame findActivePracticeGame() {
        // Returns the first match in getGames order, or null if none matches.
        for (WFGame wfGame : getGames()) {
            if (wfGame != null) {
                // it's good if its a practice game
                // and its not over
                // and either player is to move
                if (!wfGame.isGameOver()
                        && wfGame.isPracticeModeCreateType()
                        && (wfGame.isYourTurn() || wfGame.isTheirTurn())) {
                    return wfGame;
                }
            }
        }
        return null;
    }

    @Override
    public GameSession2 getCurrentGame() {
        return (GameSession2) super.getCurrentGame();
    }

    /**
     * The public game shown on the game navigation screen becomes the current game while it is open.
     */
    public void setPublicGameAdapter(PublicGameAdapter adapter) {
        currentGame = adapter;
    }

    @Override
    public List<WFGame> getVisibleGames(final int localMoveOffset) {
        // Practice games are rewritten to MOVE_USER on the game objects in the returned list, so
        // callers treat them like a normal game where it is the user's move.
        List<WFGame> games = super.getVisibleGames(localMoveOffset);
        for (WFGame game : games) {
            if (game.getDisplayState() == WFGame.WFGameDisplayState.PRACTICE_MODE) {
                // In practice mode we just display this as in regular user
                // move!
                game.setDisplayState(WFGame.WFGameDisplayState.MOVE_USER);
            }
        }
        return games;
    }

    /**
     * Returns the id of the game following the specified game in the list of
     * active games. Game transitions only count if the new state has not been
     * viewed yet.
     * 
     * @param pivotGameId
     *            Game Id used to determine the order of the active list.
     * @return Id of the game following the specified game.
     */
    public long getNextGameToView(long pivotGameId) {
        List<WFGame> games = getGames();

        // This sort sets the cycle order, so the result of "next" depends on
        // gameOverFirstComparator.
        Collections.sort(games, RematchAction.gameOverFirstComparator);

        List<Long> matchingGameIds = new ArrayList<Long>();
        for (WFGame game : games) {
            if (game != null) {
                // A game is a stop in the cycle if it is the user's turn, or if it ended in an
                // opponent win, an opponent resignation or a draw that has not been viewed yet.
                if (game.isYourTurn()
                        || (game.isGameOver() && !game
                                .hasViewedCurrentDisplayState() && (game
                                .getDisplayState() == WFGameDisplayState.WON_OPPONENT
                                || game.getDisplayState() == WFGameDisplayState.RESIGNED_OPPONENT || game
                                .getDisplayState() == WFGameDisplayState.DRAW))) {
                    matchingGameIds.add(game.getGameId());
                }
            }
        }

        if (matchingGameIds.size() == 0) {
            // No match found.
            return -1L;
        }

        // indexOf gives -1 for an id not in the list, so an unknown pivot starts the cycle at
        // index 0. For example, with ids [5, 9, 12] and pivot 12, the index is 3, which equals the
        // size, so it wraps to 0 and 5 is returned.
        int nextGameIndex = matchingGameIds.indexOf(pivotGameId) + 1;
        if (nextGameIndex == matchingGameIds.size()) {
            nextGameIndex = 0;
        }
        return matchingGameIds.get(nextGameIndex);
    }

    /**
     * Gets the number of unviewed active games waiting for the user's move.
     * 
     * @return Number of unviewed active games waiting for the user's move.
     */
    public int countUnviewedGames() {
        int alertCount = 0;
        // This walks the whole gamesById map, not getVisibleGames, so no display-state rewriting
        // applies here.
        for (Entry<Long, WFGame> gameEventPair : gamesById.entrySet()) {
            WFGame game = gameEventPair.getValue();
            WFGameDisplayState displayState = game.getDisplayState();
            long currGameId = game.getGameId();
            // The game currently on screen is never counted, whether it is over or it is the
            // user's turn.
            long displayedGameId = getCurrentGameId();

            // Game over case.
            boolean isOverAndNotViewed = game.isGameOver()
                    && !game.hasViewedCurrentDisplayState()
                    && (currGameId != displayedGameId);

            // Among finished games, only an opponent win, an opponent resignation or a draw raises
            // the count. A game the user won or resigned does not.
            isOverAndNotViewed = isOverAndNotViewed
                    && (displayState == WFGameDisplayState.WON_OPPONENT
                            || displayState == WFGameDisplayState.RESIGNED_OPPONENT || displayState == WFGameDisplayState.DRAW);

            // Active game case.
            boolean isYourTurnAndNotViewed = game.isYourTurn()
                    && currGameId != displayedGameId;

            if (isYourTurnAndNotViewed || isOverAndNotViewed) {
                alertCount++;
            }
        }
        return alertCount;
    }

    /**
     * Returns without doing anything when notifications are turned off or the game is unknown.
     * Otherwise it builds a deep link whose host is the launch activity's class name, with
     * show-game, game_id and notification query parameters.
     */
    public void showPracticeGameNotification(long gameId) {
        WFUserPreferences prefs = AppServices2.getUserCenter().getUserPreferences();
        if (!prefs.areNotificationsEnabled()) {
            return;
        }
        WFGame game = getGame(gameId);
        if (game == null) {
            return;
        }
        Uri.Builder builder = Uri.parse("zyngawf://"
                + ScreenRegistry.getInstance().getLaunchActivityClass().getCanonicalName() + "?").buildUpon();
        builder.appendQueryParameter(MainActivity.LaunchAction.getKey(),
                MainActivity.LaunchAction.ShowGame.getValue());
        builder.appendQueryParameter("game_id", Long.toString(game.getGameId()));
        builder.appendQueryParameter("FROM_NOTIFICATION", "true");
        builder.appendQueryParameter("FROM_LOCAL_NOTIFICATION", "true");
        // The intent targets the launch activity directly. CLEAR_TOP brings an existing instance
        // to the front instead of stacking a new one.
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build(), getContext(),
                ScreenRegistry.getInstance().getLaunchActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("GAME_ID", game.getGameId());
        intent.putExtra("FROM_NOTIFICATION", true);
        // The analytics "sent" event is logged before the notification is shown.
        ServiceLocator.getAnalytics().logEvent("notification_android", "game", "sent",
                AppInfo.getNetworkType(getContext()), AppInfo.getVersionName(getContext()), null, null);
        String message = getContext().getResources().getString(R.string.practice_ftue_notif_message);
        // The notification id is the game id cast to int, so only the low 32 bits are used as the
        // id.
        ServiceLocator.getNotifier().showNotification(getContext(), (int) game.getGameId(),
                R.drawable.notification_icon, AppContext.getAppName(getContext()), message, intent,
                prefs.isNotificationVibrationEnabled(), Uri.parse(prefs.getNotificationRingetoneUri()), true);
    }

    /**
     * Returns up to max unfinished games against the opponent, in getGames order, and an empty
     * list when there are no games. The size check runs after each add, so a max of 0 or less
     * still returns one match if any exists.
     */
    public List<WFGame> getGamesByOpponent(long opponentId, int max) {
        List<WFGame> games = getGames();
        ArrayList<WFGame> targetGames = new ArrayList<WFGame>();
        if (games == null) {
            return targetGames;
        }
        for (WFGame wfGame : games) {
            // filter out completed game
            // find opponent in this game
            if (wfGame != null && !wfGame.isGameOver()) {
                if (wfGame.getOpponentId() == opponentId) {
                    targetGames.add(wfGame);
                    if (targetGames.size() >= max) {
                        break;
                    }
                }
            }
        }
        return targetGames;
    }

    public void createLocalPracticeGame(final ResultCallback<WFGame> callback, boolean noMe) {

        // Without a current user, the callback's onError is posted to the UI thread and no game is
        // created.
        if(!hasCurrentUser()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    callback.onError(ServiceErrorCode.InvalidOpponent, getContextFrom(ChessGameController.this).getString(R.string.error_message_game_create_invalid_opponent));
                }
            });
            return;
        }
        // A positive random value is negated, so practice ids are zero or negative. For example,
        // 42 becomes -42.
        Random rand = new Random(System.currentTimeMillis());
        long gameId = rand.nextLong();
        if (gameId > 0) {
            gameId *= -1;
        }

        // With noMe set, the game is created with -1 in place of the current user's id.
        long myId = noMe ? -1L : AppServices2.getUserCenter().getCurrentUserId();

        WFGame game = new WFGame(gameId,new Date(), myId,
                -1L, "", false, false, gameId, 0, getDefaultToken(), null, 0,
                WFGameCreationType.PracticeMode.name(), 0);
        // The game is added to the local list before onComplete runs, so the callback can already
        // look it up by id.
        addGame(game);
        callback.onComplete(game);
    }

    public static Context getContextFrom(ChessGameController gameController) {
        return gameController.getContext();
    }

    public static Activity getActivityFrom (ChessGameController controller) {
        return controller.activity;
    }

    public PublicGameEntry getGameScreen() {
        return gameScreen;
    }

    public void setGameScreen(PublicGameEntry gameScreen) {
        this.gameScreen = gameScreen;
    }

    public void setSuppressActiveGamePush(final boolean suppressPush) {
        this.suppressActiveGamePush = suppressPush;
    }

    /* INTERNAL */
    @Override
    public GameSession createGameSession(final long gameId) {
        // The game is looked up through the global game manager from AppServices2, not through
        // this instance.
        WFGame game = AppServices2.getGameManager().getGame(
                gameId);
        if (game == null) {
            return null;
        }

        List<WFMove> moves = getMovesForGame(gameId);

        // Practice games are played locally, so the turn follows from the number of moves.
        if (game.isPracticeModeCreateType() && !game.isGameOver()) {
            WFGameDisplayState state = (moves.size() % 2) == 0 ? WFGameDisplayState.MOVE_USER
                    : WFGameDisplayState.MOVE_OPPONENT;
            game.setDisplayState(state);
        }

        // Moves are sorted before they are split, so both the remote and the local lists reach
        // GameSession2 in ascending move order.
        Collections.sort(moves,
                WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);

        List<WFMove> remoteMoves = filterRemoteMoves(moves);
        List<WFMove> localMoves = filterLocalMoves(moves);

        return new GameSession2(getContext(), game, remoteMoves, localMoves);
    }

    public void onUserChanged(String userId) {
        // The id passed in is ignored, and the user data is fetched again with no callback.
        fetchUserData(null);
    }

    public void onTokenChanged(String reason) {
    }

    /**
     * Only the first service item is presented, and an empty list does nothing. The item is
     * presented on the activity set through setActivity.
     */
    public final ResultCallback<List<ServiceItem>> firstItemCallback = new ResultCallback<List<ServiceItem>>() {
        @Override
        public void onComplete(List<ServiceItem> result) {
            if (result.size() > 0) {
                AppServices2.getItemPresenter().present(result.get(0),
                        getActivityFrom(ChessGameController.this), ChessGameController.this);
            }
        }

        @Override
        public void onError(ServiceErrorCode errorType, String errorMessage) {

        }
    };

    @Override
    public void createRandomGame(ResultCallback<WFGame> callback) {
        // The caller's callback, which may be null, runs first. SocialButterfly is unlocked only
        // after a game is created, never on error.
        super.createRandomGame(new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame result) {
                if (callback != null)
                    callback.onComplete(result);
                AppServices2
                        .getAchievementManager()
                        .unlock(AchievementManager.Achievement.SocialButterfly.id);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                if (callback != null)
                    callback.onError(errorType, errorMessage);
            }
        });
    }

    /**
     * Shared by the opponent-list, username and creation-type paths, so each successful game
     * creation there unlocks Socialite after the caller is told.
     */
    public final ResultCallback<WFGame> wrapWithSocialiteCallback(
            ResultCallback<WFGame> callback) {
        return new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame result) {
                if (callback != null)
                    callback.onComplete(result);
                AppServices2.getAchievementManager().unlock(
                        AchievementManager.Achievement.Socialite.id);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                if (callback != null)
                    callback.onError(errorType, errorMessage);
            }
        };
    }

    @Override
    public void createGameWithOpponents(List<String> opponentIds,
            List<String> playerCategoryMembershipKey, ResultCallback<WFGame> callback) {
        super.createGameWithOpponents(opponentIds,
                playerCategoryMembershipKey, wrapWithSocialiteCallback(callback));
    }

    @Override
    public void createGameWithUsername(String username, ResultCallback<WFGame> callback,
            boolean isViralLoop) {
        super.createGameWithUsername(username, wrapWithSocialiteCallback(callback),
                isViralLoop);
    }

    @Override
    public void createGameOfType(long opponentId, ResultCallback<WFGame> callback,
            WFGameCreationType gameCreationType) {
        super.createGameOfType(opponentId, wrapWithSocialiteCallback(callback),
                gameCreationType);
    }

    @Override
    public void submitPassAndPlayMove(long gameId, WFMove move, MoveListener moveListener) {
        super.submitPassAndPlayMove(gameId, move, moveListener);
    }

    public void forwardGameUpdate(long gameId, int moveUser) {
        // Hands the game id and move user to moveStore, which queues the update for processing.
        moveStore.queueGameUpdate(gameId, moveUser);
    }

    @Override
    public void createRematch(long gameId, ResultCallback<WFGame> callback) {
        // SweetRevenge is unlocked only after a rematch succeeds, and after the caller's callback
        // has run.
        super.createRematch(gameId, new ResultCallback<WFGame>() {
            @Override
            public void onComplete(WFGame result) {
                if (callback != null) {
                    callback.onComplete(result);
                }
                AppServices2.getAchievementManager()
                        .unlock(AchievementManager.Achievement.SweetRevenge.id);
            }

            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorType, errorMessage);
                }
            }
        });
    }

    public void onMoveAccepted(WFMove move) {
    }

    /**
     * Builds a practice game through createLocalPracticeGame with a wrapping callback. That
     * callback names the opponent, caches the opponent as a user, stores the difficulty in custom
     * data, tells the caller, then unlocks Challenger. An error, such as no current user, goes to
     * the caller unchanged.
     */
    public void createPracticeGameWithDifficulty(final ResultCallback<WFGame> callback,
            final int difficulty, boolean noMe) {
        final ResultCallback<WFGame> difficultyCallback = new ResultCallback<WFGame>() {
            @Override
            public void onError(ServiceErrorCode errorType, String errorMessage) {
                if (callback != null)
                    callback.onError(errorType, errorMessage);
            }

            @Override
            public void onComplete(WFGame result) {

                result.setOpponentName(ChessApplication.getChessApplication().getApplicationContext()
                        .getString(R.string.chess_game_practice_mode_opponent_username));

                // The opponent is cached under the game's opponent id, which is -1 as
                // createLocalPracticeGame builds it, so lookups by that id get the practice name.
                AppServices2.getUserCenter().cacheUser(new WFUser(result.getOpponentId(), result.getOpponentName()));

                Map<String, String> data = result.getCustomData();
                if (data == null) {
                    data = new HashMap<String, String>();
                }

                // The difficulty is stored as a decimal string; for example, 3 becomes "3". It is
                // merged into any existing custom data before being saved back to the game.
                data.put("practiceModeDifficulty", Integer.toString(difficulty));

                AppServices2.getGameManager().setGameCustomData(result.getGameId(), data);

                if (callback != null)
                    callback.onComplete(result);

                AppServices2
                        .getAchievementManager()
                        .unlock(AchievementManager.Achievement.Challenger.id);
            }
        };
        createLocalPracticeGame(difficultyCallback, noMe);
    }
}
