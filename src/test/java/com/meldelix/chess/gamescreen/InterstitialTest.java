package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;

/** The interstitial after a move in an online game, from the ad engine stand-in (filled, or no fill). */
public class InterstitialTest extends GameScreenTestBase {

    @Rule
    public final TestName test = new TestName();

    @Override
    protected String serverData() {
        return test.getMethodName().startsWith("noFill") ? "/serverdata/adNoFill.json" : null;
    }

    /** The ad loads with the game, shows after my move and is dismissed: the board comes back, then the no-ads prompt (my third ad). */
    @Test
    public void interstitialShowsAfterAMoveAndTheBoardComesBack() throws Exception {
        long gameId = startGameAgainstOpponent();
        ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        prefs.incrementAdsSeen();
        prefs.incrementAdsSeen();
        GameBoardFragment screen = openGame(gameId);
        ChessGameActivity activity = (ChessGameActivity) screen.getActivity();
        waitFor(() -> activity.interstitialAd.isLoaded());
        assertTrue(activity.interstitialAd.isLoaded());

        move(screen, gameId);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(3, prefs.getAdsSeen());
        assertFalse(activity.interstitialAd.isLoaded());
        assertBoardIsBack(screen);
        assertEquals("Remove Ads", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.no_ads_purchase)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The ad engine has no ad for the slot: no ad loads, and after my move the board is given back. */
    @Test
    public void noFillStillGivesTheBoardBack() throws Exception {
        long gameId = startGameAgainstOpponent();
        GameBoardFragment screen = openGame(gameId);
        ChessGameActivity activity = (ChessGameActivity) screen.getActivity();
        assertNotNull(activity.interstitialAd);
        assertFalse(activity.interstitialAd.isLoaded());

        move(screen, gameId);
        ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        waitFor(() -> prefs.getAdsSeen() > 0);

        assertEquals(1, prefs.getAdsSeen());
        assertFalse(activity.interstitialAd.isLoaded());
        assertBoardIsBack(screen);
    }

    /** e2-e4 by touch, confirmed in the prompt, as the player moves; the server has it. */
    private void move(GameBoardFragment screen, long gameId) throws InterruptedException {
        surfaceArrives(screen.gameController.getBoardView());
        tap(screen.gameController.getBoardView(), 4, 2, true);
        tap(screen.gameController.getBoardView(), 4, 4, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        settle();
        waitFor(() -> moves(gameId).size() > 0);
    }

    private static void assertBoardIsBack(GameBoardFragment screen) {
        assertTrue(((ChessGameActivity) screen.getActivity()).isBoardReady());
        assertEquals(View.VISIBLE, screen.rootLayout.getVisibility());
    }
}
