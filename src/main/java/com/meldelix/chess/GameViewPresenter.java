/*
 * Starts recovery of a game and picks which callback gets the result. The chosen listener then
 * updates the view through GameViewCallback and writes currentGameId and currentGame back on this
 * presenter. Calling load shows the spinner. Calling reset clears the current game.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFGame;

public class GameViewPresenter {

    private LongSparseArray<GameResult> gameCache = new LongSparseArray<GameResult>();
    protected long currentGameId = -1;
    protected GameResult currentGame = null;
    protected boolean subscribeOnLoad;

    protected GameViewCallback view;

    public GameViewPresenter(GameViewCallback view, boolean subscribeOnLoad) {
        this.view = view;
        this.subscribeOnLoad = subscribeOnLoad;
        currentGameId = -1;
        currentGame = null;
    }


    /**
     * Field initialisers run before the constructor body, so all three listeners exist and refer
     * to this presenter as soon as it is built.
     */
    final ServiceCallback<GameStateModel> gameUpdateListener = new GameUpdateListener(this);
    private final ServiceCallback<WFGame> gameLoadListener = new GameLoadListener2(this);
    private final ServiceCallback<WFGame> gameSubscribeListener = new GameSubscribeListener(this);

    private void subscribe() {
        view.showLoading();

        boolean subscribe = subscribeOnLoad;

        // Even without subscribeOnLoad, it subscribes when the game manager's current game is the
        // one being loaded; with no current game there, the flag alone decides.
        if(ManagerLocator.getGameManager().hasCurrentGame() &&
                ManagerLocator.getGameManager().getCurrentGameId() == currentGameId) {
            subscribe = true;
        }

        // For example, with subscribeOnLoad false and a matching current game, the subscribe
        // listener is used, which then loads the game for updates.
        ManagerLocator.getGameManager().recoverGame(currentGameId, subscribe ? gameSubscribeListener : gameLoadListener);
    }

    public void load() {
        subscribe();
    }

    public void reset() {
        currentGameId = -1;
        currentGame = null;
    }

}
