package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.chess.DialogKey;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GameOverDialogs;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;

/** I resign; Rematch on the game-over dialog, then okay on the rematch prompt, opens a new game with the same player. */
public class GameOverRematchTest extends GameScreenTestBase {

    @Test
    public void rematchFromTheGameOverDialogOpensANewGameWithTheSamePlayer() throws Exception {
        long gameId = startGameAgainstOpponent();
        GameBoardFragment screen = resignAfterMyFirstMove(gameId);

        GameOverDialogs.currentDialog.findViewById(R.id.dialog_rematch_button).performClick();
        settle();
        Fragment prompt = screen.getActivity().getSupportFragmentManager().findFragmentByTag("dialog" + DialogKey.GameFragment_Rematch.ordinal());
        prompt.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> ServiceRegistry.getGameCenter().getCurrentGameId() != gameId);
        settle();

        long rematch = ServiceRegistry.getGameCenter().getCurrentGameId();
        assertNotEquals(gameId, rematch);
        assertEquals(opponent.id, ServiceRegistry.getGameCenter().getGame(rematch).getOpponentId());
        assertEquals("rematch", opponent.game(rematch).get("create_type").getAsString());
        Intent next = Shadows.shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(ChessGameActivity.class.getName(), next.getComponent().getClassName());
    }
}
