package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Declining a received invite from the board (RematchAction.declineGame, the invite prompt's
 * decline) sends the decline-invite move (97), not a draw (96): the game ends with no result.
 */
public class DeclineInviteTest extends GameScreenTestBase {

    @Test
    public void decliningAnInviteSendsTheDeclineMove() throws Exception {
        long gameId = gameFromNewOpponent();

        GameBoardFragment screen = openGame(gameId);
        screen.gameController.declineGame();
        waitFor(() -> moves(gameId).size() > 0);

        assertEquals(WFMove.MetaMoveDeclineInvite, moves(gameId).get(0).getAsJsonObject().get("from_x").getAsInt());
        assertEquals(412, opponent.move(gameId, 1, 4, 6, 4, 4));
    }

    /** Declining a move confirmation twice (no move waiting on it the second time) leaves the board up. */
    @Test
    public void decliningAMoveConfirmationTwiceKeepsTheBoard() throws Exception {
        GameBoardFragment screen = openGame(startGameAgainstOpponent());
        screen.onNegativeClicked(DialogKey.GameFragment_ConfirmMove.ordinal(), null);
        screen.onNegativeClicked(DialogKey.GameFragment_ConfirmMove.ordinal(), null);
        assertTrue(screen.isAdded());
    }
}
