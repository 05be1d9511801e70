package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import android.graphics.Matrix;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/** On the game screen: a move made by touch and confirmed in the prompt reaches the server, once. */
public class BoardMoveTest extends GameScreenTestBase {

    @Test
    public void touchMoveConfirmedIsSentToTheServer() throws Exception {
        long gameId = startGameAgainstOpponent();

        GameBoardFragment screen = openGame(gameId);
        // no board share variant from the server: the bar shows no share icon
        assertEquals(android.view.View.GONE, screen.getActivity().findViewById(R.id.action_bar_share_icon).getVisibility());
        ChessBoardController board = screen.gameController.getBoard();
        surfaceArrives(screen.gameController.getBoardView());
        tap(screen.gameController.getBoardView(), 4, 2, true);
        tap(screen.gameController.getBoardView(), 4, 4, true);
        settle();
        assertTrue("the submit prompt is up", board.getGameScreen().isPromptShowing());
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
        waitFor(() -> moves(gameId).size() > 0);

        JsonObject move = moves(gameId).get(0).getAsJsonObject();
        assertEquals(me.getUserId(), move.get("user_id").getAsLong());
        assertEquals("e2e4", "" + (char) ('a' + move.get("from_x").getAsInt()) + (8 - move.get("from_y").getAsInt())
                + (char) ('a' + move.get("to_x").getAsInt()) + (8 - move.get("to_y").getAsInt()));
        waitFor(() -> !board.isPlayerTurn());
        assertFalse("the board has passed the turn", board.isPlayerTurn());
        assertEquals(screen.getString(R.string.action_bar_their_turn), ((ChessGameActivity) screen.getActivity()).getLastChatMessage());
        settle();
        // The move is sent once and reported once, so it counts once toward the quick-play hint
        assertEquals(1, moves(gameId).size());
        assertEquals(1, ServiceRegistry.getUserCenter().getUserPreferences().getQuickPlayFtueMoveCount());
        assertEquals(200, opponent.move(gameId, 1, 4, 1, 4, 3));
    }

    /** The submit prompt slides up into view and ends in its place, not below it. */
    @Test
    public void submitPromptSlidesIntoView() throws Exception {
        GameBoardFragment screen = openGame(startGameAgainstOpponent());
        surfaceArrives(screen.gameController.getBoardView());
        tap(screen.gameController.getBoardView(), 4, 2, true);
        tap(screen.gameController.getBoardView(), 4, 4, true);
        ViewGroup holder = screen.getView().findViewById(R.id.prompt_holder);
        while (holder.getChildCount() == 0) {
            ShadowLooper.runMainLooperOneTask();
        }
        Animation slide = holder.getChildAt(0).getAnimation();
        slide.initialize(100, 100, 100, 100); // a prompt 100 px high
        slide.setStartTime(0);
        Transformation at = new Transformation();
        float[] m = new float[9];
        slide.getTransformation(0, at);
        at.getMatrix().getValues(m);
        assertEquals("it starts below", 100f, m[Matrix.MTRANS_Y], 0.5f);
        slide.getTransformation(slide.getDuration(), at);
        at.getMatrix().getValues(m);
        assertEquals("it ends in its place", 0f, m[Matrix.MTRANS_Y], 0.5f);
        settle();
    }

    /** The screen pauses while its opening replay slides my last move in; back on screen, the board draws again. */
    @Test
    public void boardDrawsAgainAfterAPauseMidSlide() throws Exception {
        ActivityController<ChessGameActivity> again = reopenAfterMyFirstMove(startGameAgainstOpponent());
        BoardView board = boardFragment(again).gameController.getBoardView();
        surfaceCreated(board);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // e2-e4 is sliding in
        again.pause().resume();
        settle();
        assertFalse("the board draws again", board.animating);
    }

    /** The opponent's reply arrives in a sync while the game screen is paused: no poll timer starts until it resumes. */
    @Test
    public void replyWhilePausedStartsNoPollTimer() throws Exception {
        long gameId = startGameAgainstOpponent();
        ActivityController<ChessGameActivity> again = reopenAfterMyFirstMove(gameId);
        GameBoardFragment board = boardFragment(again);
        again.pause();
        assertEquals(200, opponent.move(gameId, 1, 4, 1, 4, 3));
        ServiceRegistry.getGameManager().syncWithServer(WFSyncService.PollType.Force, false, 0);
        settle();
        assertNull("no poll timer while paused", board.refreshTimer);
    }

    /** Plays e2-e4 in the game, confirms it, and opens the game screen again once the server has it. */
    private ActivityController<ChessGameActivity> reopenAfterMyFirstMove(long gameId) throws Exception {
        GameBoardFragment first = openGame(gameId);
        surfaceArrives(first.gameController.getBoardView());
        tap(first.gameController.getBoardView(), 4, 2, true);
        tap(first.gameController.getBoardView(), 4, 4, true);
        settle();
        first.getView().findViewById(R.id.btn_final_confirm).performClick();
        waitFor(() -> moves(gameId).size() > 0);
        settle();

        ActivityController<ChessGameActivity> again = Robolectric.buildActivity(ChessGameActivity.class, first.getActivity().getIntent()).setup();
        waitFor(() -> false);
        return again;
    }

    private static GameBoardFragment boardFragment(ActivityController<ChessGameActivity> screen) {
        return (GameBoardFragment) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameBoardFragment).findFirst().get();
    }
}
