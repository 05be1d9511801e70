package com.meldelix.chess.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AiOpponent;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Piece;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/** The branches a practice game rests on: the result dialog at the end, and the computer's resignation when its search fails. */
public class PracticeRulesTest extends PracticeTestBase {

    /** After a move each I resign against the computer (achievements count from two moves); the practice result dialog says I lost and offers the next game. */
    @Test
    public void resigningShowsThePracticeResultDialog() throws Exception {
        GameBoardFragment screen = openPractice(1);
        playE4(screen);
        waitFor(() -> moves().size() >= 2);
        // the end-game button is taken only once the board is interactive again after the computer's reply
        waitFor(() -> screen.gameController.getBoardView().isClickable());
        settle();
        screen.getView().findViewById(R.id.btn_end_game).performClick();
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        settle();

        assertEquals(WFGame.WFGameDisplayState.RESIGNED_USER, ServiceRegistry.getGameManager().getCurrentGame().getDisplayState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("result dialog", dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getString(R.string.you_lost_title)));
        assertNotNull(dialog.findViewById(R.id.practice_post_random));
    }

    /** When the computer's search throws, the computer resigns and the game is over in my favour. */
    @Test
    public void engineFailureMakesTheComputerResign() throws Exception {
        GameBoardFragment screen = openPractice(2);
        screen.gameController.getBoard().aiOpponent = new AiOpponent() {
            @Override
            public WFMove nextMove() {
                throw new IllegalStateException("engine process died");
            }

            @Override
            public Piece.Side getSide() {
                return Piece.Side.BLACK;
            }
        };
        playE4(screen);
        waitFor(() -> ServiceRegistry.getGameManager().getCurrentGame().getDisplayState() == WFGame.WFGameDisplayState.RESIGNED_OPPONENT);

        assertEquals(WFGame.WFGameDisplayState.RESIGNED_OPPONENT, ServiceRegistry.getGameManager().getCurrentGame().getDisplayState());
        WFMove last = moves().get(moves().size() - 1);
        assertEquals(-1L, last.getUserId());
    }
}
