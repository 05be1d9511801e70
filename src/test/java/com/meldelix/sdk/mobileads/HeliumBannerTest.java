package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.sdk.mobileads.adengine.SelectAdsResult;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/** With Helium as the mediator, a third-party banner line item is served through the app's Helium adapter. */
public class HeliumBannerTest extends AppTestBase {

    @Test
    public void heliumLineItemLoadsAndShowsInTheGameListBanner() throws Exception {
        MeldelixAdsManager.setDefaultMediator(MediatorType.HELIUM);
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class,
                new Intent(app, ChessGameListActivity.class)).setup().get();
        waitFor(MeldelixAdsManager::wasStarted);
        // The game list is shown again (as when the player comes back to it): the banner loads.
        list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameListFragment).forEach(f -> ((GameListFragment) f).onFragmentShown());
        BannerView banner = (BannerView) ((ViewGroup) list.findViewById(ViewIds2.ad_container)).getChildAt(0);
        Field field = BannerView.class.getDeclaredField("mBannerAd");
        field.setAccessible(true);
        BannerController controller = (BannerController) field.get(banner);

        // What the ad engine answers to the banner's request: one Helium line item. (The engine can't be
        // reached here; its own failure comes later and leaves the shown ad.)
        String body = "{\"adSlots\":[{\"name\":\"" + controller.getAdSlotName() + "\",\"ads\":[{\"lineItemId\":7,"
                + "\"impressionId\":\"imp1\",\"providerId\":\"helium\",\"creativeType\":\"thirdParty\",\"adSlotType\":\"banner\","
                + "\"rotationInterval\":30,\"contents\":[{\"contentClass\":\"thirdparty\",\"vic\":\"chess_banner\"}]}]}]}";
        SelectAdsResult result = new SelectAdsResult(new SimpleHttpResponse(200, "OK", body.getBytes(StandardCharsets.UTF_8), null), controller.mRequestId);
        controller.onSelectAdsComplete(controller.mRequestId, new ArrayList<>(result.getAds().values()));

        waitFor(() -> banner.getChildCount() > 0 && banner.getChildAt(0) instanceof HeliumBannerAd);
        assertTrue(banner.getChildAt(0) instanceof HeliumBannerAd);
        assertEquals("chess_banner", ((HeliumBannerAd) banner.getChildAt(0)).getPlacementName());
    }
}
