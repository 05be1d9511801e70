package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;

/** Bobby invites me and plays his first move; opening the game shows me his invitation to accept or decline. */
public class InvitePromptTest extends GameScreenTestBase {

    @Test
    public void theInviteeIsAskedToAccept() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "bobby@example.com", "Bobby");
        long gameId = opponent.createGame(me.getUserId());
        opponent.move(gameId, 0, 4, 6, 4, 4);

        GameBoardFragment screen = openGame(gameId);
        surfaceArrives(screen.gameController.getBoardView());
        settle();

        assertTrue(shows(screen.getView(), screen.getString(R.string.chess_game_invite_suffix, "Bobby")));
        assertTrue(shows(screen.getView(), screen.getString(R.string.chess_game_accept)));
        assertTrue("not the inviter's wording", !screen.getString(R.string.chess_game_invite_suffix, "Bobby").startsWith("Waiting"));
    }
}
