package com.meldelix.chess.extras;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;

/** The app's ads (A1, A2, A5): started on the game list for a signed-in player with its top banner (the interstitial after a move: gamescreen/InterstitialTest). */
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
}
