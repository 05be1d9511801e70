package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.config.UserContext;
import com.meldelix.sdk.mobileads.config.ZadeContext;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.service.ApiCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeldelixAdsManagerTest {

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Start runs without the experiment service (unreachable here) on the default configuration;
     * an interstitial whose ad engine can't answer reports a failed load, and a precached-only show then skips.
     */
    @Test
    public void startsWithoutExperimentsAndInterstitialFailsToLoadWithoutAdEngine() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiCall.setDefaultURL("http://127.0.0.1:" + closedPort + "/");

        final List<String> session = new ArrayList<>();
        AdsDelegate delegate = new AdsDelegate() {
            @Override
            public void processCredit(IncentivizedCredit credit) {
            }

            @Override
            public void sessionStartSuccessful(String sessionId, String message) {
                session.add(sessionId);
            }

            @Override
            public void sessionStartFailure(String errorCode, String errorMessage) {
            }
        };

        assertFalse(MeldelixAdsManager.wasStarted());
        MeldelixAdsManager.start(RuntimeEnvironment.getApplication(),
                new ZadeContext.ZadeContextBuilder(new UserContext()).build(),
                ZapAnonymousAuthorization.getSharedInstance("chess"), "chess", 1, delegate,
                new ClientConfigOptions(), null, "1.0");
        idleUntil(MeldelixAdsManager::wasStarted);

        assertTrue(MeldelixAdsManager.wasStarted());
        assertEquals(1, session.size());
        assertTrue(ZapAnonymousAuthorization.getZid() != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd interstitial = MeldelixAdsManager.createInterstitialAd(activity, "game_interstitial");
        final List<String> events = new ArrayList<>();
        interstitial.setDelegate(new InterstitialAdDelegate() {
            @Override
            public void onLoadedAd(String adSlotName) {
                events.add("loaded");
            }

            @Override
            public void onFailedToLoadAd(String adSlotName) {
                events.add("failedToLoad:" + adSlotName);
            }

            @Override
            public void onSkippedAd(String adSlotName) {
                events.add("skipped:" + adSlotName);
            }

            @Override
            public float getVolumeForAd(String adSlotName) {
                return 1f;
            }
        });

        interstitial.precache();
        idleUntil(() -> !events.isEmpty());
        assertEquals("failedToLoad:game_interstitial", events.get(0));
        assertFalse(interstitial.isLoaded());

        interstitial.show(true);
        assertEquals("skipped:game_interstitial", events.get(events.size() - 1));
    }
}
