package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.ExperimentConfig;
import com.meldelix.chess.PrefsCache;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/** The app's ad rules: ad-free once the player owns no-ads, and the interstitial's frequency cap. */
public class AdRulesTest extends AdsTestBase {

    @Test
    public void ownedNoAdsTakesTheBannerAwayAndTheGameGetsNoInterstitial() throws Exception {
        annPlaysBob();
        ActivityController<ChessGameListActivity> list = openGameList();
        waitFor(MeldelixAdsManager::wasStarted);
        makeCurrent();
        ViewGroup container = list.get().findViewById(ViewIds2.ad_container);
        assertTrue(container.getChildAt(0) instanceof BannerView);

        waitFor(() -> false);
        ownNoAds();
        // The game list is shown again (as when the player comes back from the store).
        list.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameListFragment).forEach(f -> ((GameListFragment) f).onFragmentShown());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(WFApplication.getInstance().isAdFree());

        ChessGameActivity screen = Robolectric.buildActivity(ChessGameActivity.class, ActivityRegistry.getInstance().createGameIntent(app)).create().get();
        assertNull(screen.interstitialAd);
    }

    /** No-ads is owned, then the inventory read again no longer holds it: back on the list, the top banner is shown again. */
    @Test
    public void bannerComesBackWhenNoAdsIsNoLongerOwned() throws Exception {
        annPlaysBob();
        ActivityController<ChessGameListActivity> list = openGameList();
        waitFor(MeldelixAdsManager::wasStarted);
        ownNoAds();
        list.pause().resume();
        ServiceRegistry.getInventoryCenter().setItems(Collections.emptyList());
        list.pause().resume();
        ViewGroup container = list.get().findViewById(ViewIds2.ad_container);
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void interstitialComesEveryNthMoveAsTheServerConfigSays() throws Exception {
        annPlaysBob();
        ChessGameActivity screen = openGame();
        ChessUserPreferences prefs = ServiceRegistry.getUserCenter().getUserPreferences();

        frequency("3");
        List<Boolean> shown = new ArrayList<>();
        for (int move = 0; move < 6; move++) {
            shown.add(screen.shouldShowInterstitial());
        }
        int first = shown.indexOf(true);
        List<Boolean> everyThird = new ArrayList<>(Collections.nCopies(6, false));
        everyThird.set(first, true);
        everyThird.set(first + 3, true);
        assertEquals(everyThird, shown);

        // 0 turns interstitials off and leaves the count alone.
        int count = prefs.getMovesSinceLastAd();
        frequency("0");
        assertFalse(screen.shouldShowInterstitial());
        assertEquals(count, prefs.getMovesSinceLastAd());
    }

    /** The experiment value as the config sync stores it. */
    private static void frequency(String numMoves) {
        HashMap<String, ExperimentConfig> entries = new HashMap<>();
        entries.put("cwf_interstitial_frequency", new ExperimentConfig(
                "{\"experiment\":\"cwf_interstitial_frequency\",\"variant\":\"1\",\"variables\":{\"num_moves\":\"" + numMoves + "\"}}"));
        PrefsCache.getInstance().entries.clear();
        PrefsCache.storeEntries(PrefsCache.getInstance(), entries);
    }
}
