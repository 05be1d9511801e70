package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingHelperTest {

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingHelper setUp(Activity activity) {
        final AtomicReference<BillingResult> setup = new AtomicReference<>();
        BillingHelper helper = new BillingHelper(activity, "");
        helper.startSetup(new ResultListener() {
            @Override
            public void onResult(BillingResult result) {
                setup.set(result);
            }
        });
        idleMain();
        assertTrue(setup.get().isSuccess());
        return helper;
    }

    /** The store sells nothing: no past purchases, a purchase is unavailable, the flow is over. */
    @Test
    public void storeAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper helper = setUp(activity);

        final AtomicReference<Inventory> inventory = new AtomicReference<>();
        helper.queryInventory(new InventoryListener() {
            @Override
            public void onInventoryFinished(BillingResult result, Inventory inv) {
                assertTrue(result.isSuccess());
                inventory.set(inv);
            }
        });
        idleMain();
        assertTrue(inventory.get().getAllPurchases().isEmpty());

        final AtomicReference<BillingResult> bought = new AtomicReference<>();
        final AtomicReference<Purchase> purchase = new AtomicReference<>();
        helper.launchPurchaseFlow(activity, "coins_100", 10, new PurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase info) {
                bought.set(result);
                purchase.set(info);
            }
        });
        assertTrue(helper.handleActivityResult(10, Activity.RESULT_OK, null));
        idleMain();
        assertFalse(bought.get().isSuccess());
        assertEquals(4, bought.get().getResponseCode());
        assertTrue(bought.get().getMessage().contains("Item Unavailable"));
        assertNull(purchase.get());
        assertFalse(helper.handleActivityResult(10, Activity.RESULT_OK, null));
    }

    /** Consuming a purchase the store doesn't hold fails with "not owned". */
    @Test
    public void consumeOfUnownedPurchaseFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper helper = setUp(activity);
        Purchase owned = new Purchase("inapp", "{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}", "");

        final AtomicReference<BillingResult> consumed = new AtomicReference<>();
        helper.consume(owned, new SingleConsumeListener() {
            @Override
            public void onConsumeFinished(Purchase p, BillingResult result) {
                consumed.set(result);
            }
        });
        for (int i = 0; i < 500 && consumed.get() == null; i++) {
            idleMain();
            Thread.sleep(10);
        }
        assertNotNull(consumed.get());
        assertEquals(8, consumed.get().getResponseCode());
        assertTrue(consumed.get().getMessage().contains("coins_100"));
    }
}
