package com.meldelix.sdk.mobileads.adengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.sdk.mobileads.model.AdEventFactory;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.network.SimpleHttpRequest;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectAdsResultTest {

    @Test
    public void selectResponseGivesSlotsWithLineItemsAndErrors() throws Exception {
        String body = "{\"adSlots\":[{\"name\":\"banner_top\",\"shouldRetryLoad\":true,\"ads\":["
                + "{\"lineItemId\":7,\"impressionId\":\"imp1\",\"providerId\":\"gam\",\"creativeType\":\"thirdParty\","
                + "\"adSlotType\":\"banner\",\"rotationInterval\":30,\"contents\":[{\"contentClass\":\"thirdparty\",\"vic\":\"/unit/1\"}]},"
                + "{\"lineItemId\":8,\"impressionId\":\"imp2\",\"creativeType\":\"image\"}]}],"
                + "\"errors\":[{\"adSlotName\":\"interstitial\",\"description\":\"no fill\",\"unfulfilledCause\":\"0101\"}]}";
        SimpleHttpResponse response = new SimpleHttpResponse(200, "OK", body.getBytes(StandardCharsets.UTF_8), null);

        SelectAdsResult result = new SelectAdsResult(response, "req-1");

        assertTrue(result.isSuccess());
        AdSlotResult banner = result.getAds().get("banner_top");
        assertEquals(2, banner.ads.size());
        assertEquals(7L, banner.ad.getLineItemId());
        assertEquals(8L, banner.lastAd.getLineItemId());
        assertEquals(LineItem.AdCreativeType.ThirdParty, banner.ad.getAdCreativeType());
        assertEquals("/unit/1", banner.ad.getFirstAdContent().getVic());
        assertTrue(banner.shouldRetryLoad);

        JSONObject params = AdEventFactory.getEventParameters(banner);
        assertEquals("imp1", params.getString("impressionId"));
        assertEquals("req-1", params.getString("requestId"));
        assertEquals("banner", params.getString("adSlotType"));

        AdSlotResult interstitial = result.getAds().get("interstitial");
        assertEquals(null, interstitial.ad);
        assertEquals("no fill", interstitial.errorMessage);
        assertEquals("0101", interstitial.serverUnfulfilledBitmask);
    }

    @Test
    public void unreachableAdServerGivesNoAds() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SimpleHttpResponse response = new SimpleHttpRequest("http://127.0.0.1:" + port + "/adengine/1/selectAds",
                SimpleHttpRequest.HttpMethod.POST).executeSynchronously();

        SelectAdsResult result = new SelectAdsResult(response, "req-2");

        assertFalse(result.isSuccess());
        assertTrue(result.getAds().isEmpty());
    }
}
