package com.meldelix.chess.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AiOpponent;
import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.Piece;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

/** The first practice game welcomes me; after 1.f3 e5 2.g4 the computer's search mates with Qh4; the board shows it and the practice result follows. */
public class ComputerMateTest extends PracticeTestBase {

    @Test
    public void computersMateEndsThePracticeGame() throws Exception {
        GameBoardFragment screen = openPractice(2);
        assertTrue("the welcome dialog of the first practice game", ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.chess_game_computer_welcome_message)));
        ChessBoardController board = screen.gameController.getBoard();
        AiOpponent engine = board.aiOpponent;
        // The computer's first reply is 1...e5 (a move its search may pick); its search then finds the mate.
        board.aiOpponent = new AiOpponent() {
            @Override
            public WFMove nextMove() {
                if (moves().size() > 1) {
                    return engine.nextMove();
                }
                board.selectPiece(board.getPieceAt(4, 1));
                board.setTargetSquare(new GridPosition(4, 3), false);
                return new WFMove(0, 0, 0, 4, 4, 1, 3, -1, null, 0, null, null);
            }

            @Override
            public Piece.Side getSide() {
                return Piece.Side.BLACK;
            }
        };
        play(screen, 5, 2, 5, 3);
        waitFor(() -> moves().size() >= 2);
        settle();
        play(screen, 6, 2, 6, 4);
        waitFor(() -> moves().size() >= 5);
        settle();
        settle();

        WFMove mate = moves().get(3);
        assertEquals(-1L, mate.getUserId());
        assertEquals("Qd8-h4", "3074", "" + mate.getX1() + mate.getY1() + mate.getX2() + mate.getY2());
        assertTrue(moves().get(4).isGameOverMove());
        assertEquals(Piece.PieceKind.QUEEN, board.getPieceAt(7, 4).getKind());
        assertEquals(WFGame.WFGameDisplayState.WON_OPPONENT, ServiceRegistry.getGameManager().getCurrentGame().getDisplayState());
        boolean result = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            result |= d.isShowing() && shows(d.getWindow().getDecorView(), app.getString(R.string.you_lost_title));
        }
        assertTrue("the practice result dialog shows", result);
    }

    private static void play(GameBoardFragment screen, int fromFile, int fromRank, int toFile, int toRank) throws InterruptedException {
        tap(screen.gameController.getBoardView(), fromFile, fromRank, true);
        tap(screen.gameController.getBoardView(), toFile, toRank, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
    }
}
