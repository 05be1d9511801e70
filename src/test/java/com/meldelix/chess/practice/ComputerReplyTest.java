package com.meldelix.chess.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.meldelix.chess.AiOpponent;
import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.Piece;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.TaskQueue2;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.sdk.mobileads.InterstitialController;
import com.meldelix.wfframework.datamodel.WFMove;

/** In a practice game on the game screen, my move is answered by the computer's move on the board. */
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

    /**
     * An interstitial's load failure arrives after my 1.f3 is taken but before the board shows
     * it (the UI thread gets to the board's update only later); the computer's search starts on the
     * board that holds f3, and its real reply stands on the board.
     */
    @Test
    public void computerRepliesOnTheBoardThatHoldsMyMove() throws Exception {
        GameBoardFragment screen = openPractice(2);
        ChessBoardController board = screen.gameController.getBoard();
        AiOpponent engine = board.aiOpponent;
        List<Boolean> searchedWithF3 = new CopyOnWriteArrayList<>();
        CountDownLatch searching = new CountDownLatch(1);
        board.aiOpponent = new AiOpponent() {
            @Override
            public WFMove nextMove() {
                searchedWithF3.add(board.getPieceAt(5, 5) != null);
                searching.countDown();
                return engine.nextMove();
            }

            @Override
            public Piece.Side getSide() {
                return engine.getSide();
            }
        };
        InterstitialController interstitial = (InterstitialController) ((ChessGameActivity) screen.getActivity()).interstitialAd;
        GameListener adFailsNow = new GameListener() {
            @Override
            public void onMoveSubmitted(WFMove move) {
                if (move.getUserId() == me.getUserId() && moves().size() == 1) {
                    interstitial.notifyDelegateFailedToLoadAd();
                    try {
                        searching.await(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        ServiceRegistry.getGameManager().addListener(adFailsNow);
        tap(screen.gameController.getBoardView(), 5, 2, true);
        tap(screen.gameController.getBoardView(), 5, 3, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
        waitFor(() -> moves().size() >= 2);
        settle();
        ServiceRegistry.getGameManager().removeListener(adFailsNow);

        assertEquals("one search, on the board with f3", Arrays.asList(true), searchedWithF3);
        WFMove reply = moves().get(1);
        assertEquals(-1L, reply.getUserId());
        assertNull("f2 empty", board.getPieceAt(5, 6));
        assertEquals(Piece.Side.WHITE, board.getPieceAt(5, 5).getColor());
        assertNull(board.getPieceAt(reply.getX1(), reply.getY1()));
        assertEquals(Piece.Side.BLACK, board.getPieceAt(reply.getX2(), reply.getY2()).getColor());
        assertTrue("my turn again", board.isPlayerTurn());
    }

    /** I leave the board while the computer is thinking: its reply still ends its task, so the next one can start. */
    @Test
    public void leavingTheBoardWhileTheComputerThinksFreesTheQueue() throws Exception {
        GameBoardFragment screen = openPractice(2);
        ChessBoardController board = screen.gameController.getBoard();
        AiOpponent engine = board.aiOpponent;
        CountDownLatch searching = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        board.aiOpponent = new AiOpponent() {
            @Override
            public WFMove nextMove() {
                searching.countDown();
                try {
                    left.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return engine.nextMove();
            }

            @Override
            public Piece.Side getSide() {
                return engine.getSide();
            }
        };
        playE4(screen);
        assertTrue("the computer is thinking", searching.await(5, TimeUnit.SECONDS));
        // the board leaves its activity, as it does when the game screen closes
        screen.getParentFragmentManager().beginTransaction().remove(screen).commitNow();
        left.countDown();
        waitFor(() -> moves().size() >= 2);
        settle();

        assertEquals(2, moves().size());
        assertFalse("the task queue is free for the next computer move", TaskQueue2.getInstance().isRunning());
    }
}
