package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * The opponent offers a draw (95) and the board's own accept (RematchAction.acceptDraw, the
 * draw prompt's OK) answers with the draw move (96), which ends the game drawn on the server.
 */
public class DrawAcceptTest extends GameScreenTestBase {

    @Test
    public void acceptingAnOfferedDrawSendsTheDrawMove() throws Exception {
        long gameId = gameFromNewOpponent();
        assertEquals(200, opponent.move(gameId, 0, 95, 95, 95, 95));

        GameBoardFragment screen = openGame(gameId);
        screen.gameController.acceptDraw();
        waitFor(() -> moves(gameId).size() > 1);

        assertEquals(WFMove.MetaMoveDrawMove, moves(gameId).get(1).getAsJsonObject().get("from_x").getAsInt());
        assertEquals(me.getUserId(), moves(gameId).get(1).getAsJsonObject().get("user_id").getAsLong());
        // the game is over: the opponent may not play on
        assertEquals(412, opponent.move(gameId, 2, 4, 6, 4, 4));
    }
}
