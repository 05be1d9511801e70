/*
 * Runs a join request for one game through the game service and reports progress to a
 * GameJoinView. joinGame shows loading and syncs the game with currentGameId. If that id is the
 * service's current game, or preferJoin is set, joinCallback then makes the synced game current,
 * and completionCallback hides loading and signals the view that the game is ready. Otherwise
 * resetCallback only hides loading. Every success of resetCallback and every error path clear
 * currentGameId and pendingRequest, as reset does.
 */
package com.meldelix.chess;

import androidx.collection.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFGame;

public class GameJoinController
{
  public GameJoinView view;
  public boolean      preferJoin;
  public LongSparseArray<GameResult> pendingGames    = new LongSparseArray<GameResult>();
  /**
   * -1 means no game is chosen; reset and every error handler set it back to this value.
   */
  public long                         currentGameId = -1L;
  public GameResult                   pendingRequest   = null;

  public interface GameJoinView
  {
    void onGameReady();

    void showLoading();

    void hideLoading();

    void showError(String error);
  }

  public GameJoinController(GameJoinView view, boolean preferJoin)
  {
    this.view = view;
    this.preferJoin = preferJoin;
    currentGameId = -1L;
    pendingRequest = null;
  }

  public void reset()
  {
    currentGameId = -1L;
    pendingRequest = null;
  }

  public void startJoin()
  {
    joinGame();
  }

  public final void joinGame()
  {
    view.showLoading();

    // join when this game is the active one or when joining is preferred; otherwise only fetch it
    final boolean join = (AppServices2.getGameService().hasCurrentGame()
        && AppServices2.getGameService().getCurrentGameId() == currentGameId)
        || preferJoin;

    // Example: with preferJoin false and the service's current game id equal to currentGameId,
    // join is true and joinCallback runs; with a different current id, or no current game, the
    // game is only synced and resetCallback runs.
    AppServices2.getGameService().syncGame(currentGameId,
            join ? joinCallback : resetCallback);
  }

  public final ResultCallback<GameSession> completionCallback = new ResultCallback<GameSession>()
  {
    @Override
    public void onComplete(GameSession result)
    {
      // Reached only through joinCallback, so loading stays visible across both service calls,
      // syncGame and makeGameCurrent.
      view.hideLoading();
      view.onGameReady();
    }

    @Override
    public void onError(ServiceErrorCode request, String error)
    {
      view.showError(error);
      currentGameId = -1L;
      pendingRequest = null;
    }
  };

  public final ResultCallback<WFGame> resetCallback = new ResultCallback<WFGame>()
  {
    @Override
    public void onComplete(WFGame result)
    {
      view.hideLoading();
      currentGameId = -1L;
      pendingRequest = null;

    }

    @Override
    public void onError(ServiceErrorCode request, String error)
    {
      view.showError(error);
      currentGameId = -1L;
      pendingRequest = null;
    }
  };

  public final ResultCallback<WFGame> joinCallback = new ResultCallback<WFGame>()
  {
    @Override
    public void onError(ServiceErrorCode request, String error)
    {
      view.showError(error);
      currentGameId = -1L;
      pendingRequest = null;
    }

    @Override
    public void onComplete(WFGame g)
    {
      // The id comes from the synced game g, not from currentGameId.
      AppServices2.getGameService().makeGameCurrent(g.getGameId(),
          completionCallback);
    }

  };
}
