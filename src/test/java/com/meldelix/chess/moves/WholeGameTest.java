package com.meldelix.chess.moves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GameOverDialogs;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * A whole game in one app session, on the game screen: the user (white, the game's creator) moves
 * by touch and confirms, the opponent's replies arrive by sync, and the board follows both.
 */
public class WholeGameTest extends GameScreenTestBase {

    private GameBoardFragment screen;
    private long gameId;

    private void startGame() throws Exception {
        gameId = startGameAgainstOpponent();
        screen = openGame(gameId);
        surfaceArrives(screen.gameController.getBoardView());
    }

    /** Touches a move (files 0 = a, ranks 1..8) and confirms it in the prompt; waits for the server to hold it. */
    private void play(int fromFile, int fromRank, int toFile, int toRank) throws Exception {
        int before = moves(gameId).size();
        tap(screen.gameController.getBoardView(), fromFile, fromRank, true);
        tap(screen.gameController.getBoardView(), toFile, toRank, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
        waitFor(() -> moves(gameId).size() > before);
        settle();
        assertNull("the sending dialog is gone once the server took the move",
                screen.getActivity().getSupportFragmentManager().findFragmentByTag("dialog" + DialogKey.GameFragment_SendingMove.ordinal()));
    }

    /** The opponent moves (server squares: y 0 = rank 8) and the app's sync brings it. */
    private void reply(int fromX, int fromY, int toX, int toY) throws Exception {
        ChessBoardController board = screen.gameController.getBoard();
        int index = moves(gameId).size();
        assertEquals(200, opponent.move(gameId, index, fromX, fromY, toX, toY));
        syncAsThePushAsks();
        waitFor(() -> board.getMoveCount() > index);
        settle();
    }

    /** A move push queues WFSyncService (C2dm poll, not throttled); the system runs its work on a worker thread. */
    private void syncAsThePushAsks() throws InterruptedException {
        WFSyncService service = Robolectric.buildService(WFSyncService.class).create().get();
        Intent work = new Intent(Intent.ACTION_SYNC).putExtra("PollType", WFSyncService.PollType.C2dm.name()).putExtra("GAME_ID", gameId);
        Thread worker = new Thread(() -> service.onHandleWork(work));
        worker.start();
        waitFor(() -> !worker.isAlive());
    }

    private String statusLine() {
        return ((ChessGameActivity) screen.getActivity()).getLastChatMessage();
    }

    private String text(int id) {
        return screen.getString(id);
    }

    /** Scholar's mate: four moves of the user, three replies by sync; the mate ends the game as the user's win, and the win dialog shows. */
    @Test
    public void scholarsMateOnTheBoard() throws Exception {
        startGame();
        ChessBoardController board = screen.gameController.getBoard();

        play(4, 2, 4, 4);                       // e4
        reply(4, 1, 4, 3);                      // ... e5
        assertTrue(board.isPlayerTurn());
        assertEquals(text(R.string.action_bar_your_turn), statusLine());
        play(5, 1, 2, 4);                       // Bc4: the second move in this session is answered too
        assertEquals(3, moves(gameId).size());
        assertFalse("the board has passed the turn", board.isPlayerTurn());
        assertEquals(text(R.string.action_bar_their_turn), statusLine());
        reply(1, 0, 2, 2);                      // ... Nc6
        play(3, 1, 7, 5);                       // Qh5
        reply(6, 0, 5, 2);                      // ... Nf6
        play(7, 5, 5, 7);                       // Qxf7#
        waitFor(() -> moves(gameId).size() > 7);

        assertEquals(8, moves(gameId).size());
        assertEquals(WFMove.MetaMoveGameOver, moves(gameId).get(7).getAsJsonObject().get("from_x").getAsInt());
        assertEquals(me.getUserId(), moves(gameId).get(7).getAsJsonObject().get("to_x").getAsLong());
        settle();
        assertEquals(WFGame.WFGameDisplayState.WON_USER, ServiceRegistry.getGameManager().getGame(gameId).getDisplayState());
        assertTrue("the board shows the game as over", board.isGameEnded());
        assertEquals(text(R.string.game_status_won_user), statusLine());
        assertTrue("the win dialog shows", GameOverDialogs.currentDialog != null && GameOverDialogs.currentDialog.isShowing());
        assertEquals(text(R.string.game_over_rematch),
                ((android.widget.TextView) GameOverDialogs.currentDialog.findViewById(R.id.dialog_rematch_button)).getText().toString());
    }

    /** The opponent resigns after the user's first move; the sync brings it and the screen shows the game over. */
    @Test
    public void opponentResignsBySync() throws Exception {
        startGame();
        play(4, 2, 4, 4);
        assertEquals(200, opponent.move(gameId, 1, WFMove.MetaMoveResign, 0, 0, 0));
        syncAsThePushAsks();
        waitFor(() -> screen.gameController.getBoard().getMoveCount() > 1);
        settle();

        assertEquals(WFGame.WFGameDisplayState.RESIGNED_OPPONENT, ServiceRegistry.getGameManager().getGame(gameId).getDisplayState());
        assertEquals(text(R.string.game_status_resigned_opponent), statusLine());
        assertTrue(screen.gameController.getBoard().isGameEnded());
    }

    /**
     * While an interstitial is pending (the activity's board not ready) a refresh is deferred; focusing
     * the board then runs it once, and a refresh that defers itself again waits for the next focus.
     */
    @Test
    public void refreshDeferredWhileAnAdIsPendingWaitsForTheNextFocus() throws Exception {
        startGame();
        ChessGameActivity activity = (ChessGameActivity) screen.getActivity();
        activity.boardReady = false;
        screen.refreshGameState();
        assertEquals(1, screen.pendingActions.size());

        screen.setUnfocused(true);
        assertEquals("deferred again, not run in a loop", 1, screen.pendingActions.size());
        activity.boardReady = true;
        screen.setUnfocused(true);
        assertEquals(0, screen.pendingActions.size());
    }
}
