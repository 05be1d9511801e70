package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.meldelix.chess.BoardCoords;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.GameManager;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.MoveListener;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFMove;

/** The app's ads (A1, A2, A5): started on the game list for a signed-in player with its top banner; an interstitial after a move. */
public class AdsTest extends AdsTestBase {

    @Test
    public void gameListStartsAdsAndShowsTheTopBanner() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessGameListActivity list = openGameList().get();
        waitFor(MeldelixAdsManager::wasStarted);
        assertTrue(MeldelixAdsManager.wasStarted());
        ViewGroup container = list.findViewById(ViewIds2.ad_container);
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void aMoveInAnOnlineGameIsFollowedByAnInterstitialAndTheBoardComesBack() throws Exception {
        annPlaysBob();
        // What the game list does when it opens.
        WFApplication.getInstance().startAds(app);
        waitFor(MeldelixAdsManager::wasStarted);
        ChessGameActivity screen = openGame();
        assertNotNull(screen.interstitialAd);

        // Ann answers, as the board's move action does; the server confirms it.
        GameManager games = ServiceRegistry.getGameManager();
        BoardCoords.getInstance().reset(game);
        int checksum = BoardCoords.getInstance().computeMoveIndex(new GridPosition(4, 6), new GridPosition(4, 4), -1);
        games.createAndSubmitMove(game, ServiceRegistry.getUserContext().getCurrentUserId(), 1, 4, 4, 6, 4, -1, null, checksum, new HashMap<String, String>());
        AtomicReference<Object> outcome = new AtomicReference<>();
        games.submitMoveToServer(game, new MoveListener() {
            public void onMoveReceived(WFMove move, ServiceErrorCode code, String message) { outcome.set(code); }
            public void onMoveAccepted(WFMove move) { }
            public void onMoveRejected(WFMove move) { outcome.set(move); }
        });
        waitFor(() -> outcome.get() != null);
        ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();
        waitFor(() -> prefs.getAdsSeen() > 0);

        assertEquals(1, prefs.getAdsSeen());
        // No ad was ready (the stand-in ad engine has none): the board is given back.
        assertTrue(screen.isBoardReady());
        GameBoardFragment board = (GameBoardFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameBoardFragment).findFirst().get();
        assertEquals(View.VISIBLE, board.rootLayout.getVisibility());
    }
}
