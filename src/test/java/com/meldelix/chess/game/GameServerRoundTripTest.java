package com.meldelix.chess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.BoardCoords;
import com.meldelix.chess.GameManager;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.MoveListener;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * A game against another player through GameManager and ChessServerClient, the calls the board's
 * RematchAction makes: submit a move, 412 for a move out of turn, the opponent's move arriving
 * by sync, resign and a draw offer and its acceptance. The app's user created the
 * game, so it plays white and moves first.
 */
public class GameServerRoundTripTest extends GameTestBase {

    private GameManager games;
    private Opponent opponent;
    private long gameId;

    @Before
    public void startGame() throws Exception {
        login();
        opponent = new Opponent(server.getPort());
        games = ServiceRegistry.getGameManager();
        gameId = gameAgainst(opponent.id).getGameId();
        BoardCoords.getInstance().reset(gameId);
    }

    /** As RematchAction.makeMove: a pending local move with the board checksum, then the submit. */
    private Object submit(int index, int fromX, int fromY, int toX, int toY) throws InterruptedException {
        int checksum = BoardCoords.getInstance().computeMoveIndex(new GridPosition(fromX, fromY), new GridPosition(toX, toY), -1);
        games.createAndSubmitMove(gameId, ServiceRegistry.getUserContext().getCurrentUserId(), index,
                fromX, toX, fromY, toY, -1, null, checksum, new HashMap<String, String>());
        return submitted(listener -> games.submitMoveToServer(gameId, listener));
    }

    /** Runs a submit and waits for its outcome: the move on success, the error code on failure. */
    private Object submitted(java.util.function.Consumer<MoveListener> submit) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        submit.accept(new MoveListener() {
            public void onMoveFailed(WFMove move, ServiceErrorCode code, String message) { outcome.set(code); }
            public void onMoveSending(WFMove move) { }
            // the manager's success hook
            public void onMoveSubmitted(WFMove move) { outcome.set(move); }
        });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private void sync() throws InterruptedException {
        games.syncWithServer(WFSyncService.PollType.Force, true, 0);
        waitFor(() -> false);
    }

    /** One game from first move to resignation. */
    @Test
    public void gameRoundTripFromFirstMoveToResignation() throws Exception {
        // The move reaches the server with the board checksum
        int checksum = BoardCoords.getInstance().computeMoveIndex(new GridPosition(4, 6), new GridPosition(4, 4), -1);
        assertEquals(WFMove.class, submit(0, 4, 6, 4, 4).getClass());
        JsonObject stored = opponent.game(gameId).getAsJsonArray("moves").get(0).getAsJsonObject();
        assertEquals(4, stored.get("from_x").getAsInt());
        assertEquals(6, stored.get("from_y").getAsInt());
        assertEquals(4, stored.get("to_y").getAsInt());
        assertEquals(checksum, stored.get("board_checksum").getAsInt());

        // a move out of turn gets 412: InvalidMove, and the local copy is dropped
        assertEquals(ServiceErrorCode.InvalidMove, submit(1, 3, 6, 3, 4));
        assertNull(games.getLocalMove(gameId));
        assertEquals(1, opponent.game(gameId).getAsJsonArray("moves").size());

        // The opponent's move arrives by sync, and it is the user's turn
        assertEquals(200, opponent.move(gameId, 1, 4, 1, 4, 3));
        sync();
        assertEquals(2, games.getMovesForGame(gameId).size());
        assertEquals(opponent.id, games.getMovesForGame(gameId).get(1).getUserId());
        assertEquals(WFGame.WFGameDisplayState.MOVE_USER, games.getGame(gameId).getDisplayState());

        // A draw offer (RematchAction.offerDraw), declined by the opponent
        Object offer = submitted(listener -> games.createMoveWithCallback(gameId, ServiceRegistry.getUserContext().getCurrentUserId(),
                2, 95, 95, 95, 95, 0, null, 0, null, listener));
        assertEquals(WFMove.class, offer.getClass());
        assertEquals(95, opponent.game(gameId).getAsJsonArray("moves").get(2).getAsJsonObject().get("from_x").getAsInt());
        assertEquals(200, opponent.move(gameId, 3, 94, 0, 0, 0));
        sync();
        assertEquals(WFGame.WFGameDisplayState.MOVE_USER, games.getGame(gameId).getDisplayState());

        // Resigning (RematchAction.resignGame) sends 99 and ends the game as the user's loss
        assertEquals(WFMove.class, submitted(listener -> games.submitResignMove(gameId, listener)).getClass());
        assertEquals(99, opponent.game(gameId).getAsJsonArray("moves").get(4).getAsJsonObject().get("from_x").getAsInt());
        sync();
        assertEquals(WFGame.WFGameDisplayState.RESIGNED_USER, games.getGame(gameId).getDisplayState());
    }
}
