package com.meldelix.chess.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Piece;
import com.meldelix.wfframework.datamodel.WFMove;

/** J25: in a practice game on the game screen, my move is answered by the computer's move on the board. */
public class ComputerReplyTest extends PracticeTestBase {

    @Test
    public void computerRepliesToMyMove() throws Exception {
        GameBoardFragment screen = openPractice(2);
        playE4(screen);
        waitFor(() -> moves().size() >= 2);
        waitFor(() -> moves().size() >= 2);
        settle();

        assertEquals(2, moves().size());
        WFMove reply = moves().get(1);
        assertEquals(-1L, reply.getUserId());
        // After 1.e4 black's legal moves are a pawn step of one or two, or a knight jump.
        int dx = Math.abs(reply.getX2() - reply.getX1());
        int dy = reply.getY2() - reply.getY1();
        boolean pawn = reply.getY1() == 1 && dx == 0 && (dy == 1 || dy == 2);
        boolean knight = reply.getY1() == 0 && (reply.getX1() == 1 || reply.getX1() == 6) && dx == 1 && dy == 2;
        assertTrue("legal reply " + reply, pawn || knight);
        ChessBoardController board = screen.gameController.getBoard();
        assertNull(board.getPieceAt(reply.getX1(), reply.getY1()));
        assertEquals(Piece.Side.BLACK, board.getPieceAt(reply.getX2(), reply.getY2()).getColor());
        assertTrue("my turn again", board.isPlayerTurn());
    }
}
