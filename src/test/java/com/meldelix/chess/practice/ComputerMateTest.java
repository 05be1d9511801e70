package com.meldelix.chess.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/** G25/G26: 1.f3 e6 2.g4 and the computer (level 3) mates with Qh4; the board shows the mate and the result dialog follows. */
public class ComputerMateTest extends PracticeTestBase {

    private static void play(GameBoardFragment screen, int file, int fromRank, int toRank) throws InterruptedException {
        tap(screen.gameController.getBoardView(), file, fromRank, true);
        tap(screen.gameController.getBoardView(), file, toRank, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
    }

    private static boolean showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void computersMateIsShownThenTheResult() throws Exception {
        GameBoardFragment screen = openPractice(3);
        assertTrue("the first practice game's welcome", showing(app.getString(R.string.chess_game_computer_welcome)));
        play(screen, 5, 2, 3);
        waitFor(() -> moves().size() >= 2);
        settle();
        play(screen, 6, 2, 4);
        waitFor(() -> moves().size() >= 5);
        settle();

        WFMove mate = moves().get(3);
        assertEquals("Qd8-h4", "3,0->7,4", mate.getX1() + "," + mate.getY1() + "->" + mate.getX2() + "," + mate.getY2());
        assertTrue(moves().get(4).isGameOverMove());
        assertEquals(WFGame.WFGameDisplayState.WON_OPPONENT, ServiceRegistry.getGameManager().getCurrentGame().getDisplayState());
        assertTrue("the practice result", showing(app.getString(R.string.you_lost_title)));
    }
}
