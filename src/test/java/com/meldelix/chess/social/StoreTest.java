package com.meldelix.chess.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.meldelix.chess.BillingHelper;
import com.meldelix.chess.CoinProduct;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.StoreProduct;

/** The store: its three catalogues load from the server; a purchase for money goes unpaid. */
public class StoreTest extends SocialTestBase {

    @SuppressWarnings("unchecked")
    @Test
    public void storeLoadsCoinPacksCoinProductsAndPackages() throws Exception {
        signInAnn();

        List<StoreProduct> packs = (List<StoreProduct>) await(box -> ManagerLocator.getStoreCenter().fetchEntries(into(box)));
        List<CoinProduct> items = (List<CoinProduct>) await(box -> ManagerLocator.getStoreCenter().loadItems(into(box)));
        List<StorePackage> packages = (List<StorePackage>) await(box -> ManagerLocator.getStoreCenter().loadGroups(into(box)));

        assertEquals("chess.coins.100", packs.get(0).getId());
        assertEquals(2, packs.size());
        assertEquals("chess.hint", items.get(0).getId());
        assertEquals(3, items.size());
        assertEquals("chess.starter", packages.get(0).getId());
    }

    @Test
    public void coinPackPurchaseEndsUnpaid() throws Exception {
        signInAnn();
        @SuppressWarnings("unchecked")
        List<StoreProduct> packs = (List<StoreProduct>) await(box -> ManagerLocator.getStoreCenter().fetchEntries(into(box)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object[] box = new Object[1];
        ManagerLocator.getPurchaseCenter().purchase(packs.get(0), activity, listener(box));
        waitFor(() -> box[0] != null);
        assertEquals("failed", String.valueOf(box[0]).split(" ")[0]);
    }

    private static BillingHelper.BillingListener listener(Object[] box) {
        return new BillingHelper.BillingListener() {
            @Override
            public void onPurchaseComplete(String id, boolean result, boolean veto) {
                box[0] = "complete " + result;
            }

            @Override
            public void onBillingResult(String result) {
            }

            @Override
            public void onOrderPlaced(String orderId) {
                box[0] = "ordered";
            }

            @Override
            public void onPurchaseFailed(String productId, int responseCode) {
                box[0] = "failed " + responseCode;
            }

            @Override
            public void onPurchaseSucceeded(String productId) {
                box[0] = "succeeded";
            }

            @Override
            public void onPurchaseEnded(String productId) {
                box[0] = "ended";
            }
        };
    }
}
