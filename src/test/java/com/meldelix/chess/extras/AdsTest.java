package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.PrivacyConsent;

/**
 * The app's ads: started on the game list for a signed-in player with its top banner (the interstitial after a move: gamescreen/InterstitialTest),
 * with the ad consent and the ads library's experiments of the stand-in's data file.
 */
public class AdsTest extends AdsTestBase {

    @Override
    protected String serverData() {
        return "/serverdata/adsStart.json";
    }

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
    public void theAdEnginesConsentReachesTheMediationSettings() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ActivityController<ChessGameListActivity> list = openGameList();
        waitFor(MeldelixAdsManager::wasStarted);
        list.pause().stop().restart().start().resume(); // back on the list: its banner asks for its first ad
        // the ad engine's answer brings the consent in its client storage
        waitFor(() -> Chartboost.getDataUseConsent(app, "gdpr") != null);
        assertEquals(PrivacyConsent.Status.Yes, PrivacyConsent.getInstance().getStatus());
        assertEquals(GDPR.GDPR_CONSENT.BEHAVIORAL, Chartboost.getDataUseConsent(app, "gdpr").getConsent());
    }

    @Test
    public void adsStartAppliesTheBannerExperiment() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        openGameList();
        waitFor(MeldelixAdsManager::wasStarted);
        // the app's options turn both on; the data file's zade_banner turns them off
        assertFalse(MeldelixAdsManager.getInstance().isAdaptiveRotateEnabled());
        assertFalse(MeldelixAdsManager.getInstance().isBannerHiddenLoadEnabled());
    }
}
