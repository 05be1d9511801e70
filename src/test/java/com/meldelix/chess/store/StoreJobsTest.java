package com.meldelix.chess.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;
import com.meldelix.wfframework.ui.store.StoreActivity;
import com.meldelix.wfframework.ui.store.StoreFragment;

/**
 * The store jobs from the start: the store that the app sets up at its start loads from the
 * stand-in server; Play billing (its stand-in) answers unpaid.
 */
public class StoreJobsTest extends AppTestBase {

    private void signInAnn() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
    }

    /** The launch link (as a push or a link brings it) opens the store from the game list. */
    private StoreFragment openStore() throws Exception {
        Uri link = Uri.parse("zyngawf://" + app.getPackageName() + "?launchAction=showStore");
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class).setData(link)).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!StoreActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started).setup().get();
        StoreFragment fragment = (StoreFragment) store.getSupportFragmentManager().getFragments().get(0);
        waitFor(fragment::allDataLoaded);
        return fragment;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** Waits for the latest dialog to show the text; true when it does. */
    private static boolean dialogShows(String text) throws InterruptedException {
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static String balance(StoreFragment store) throws InterruptedException {
        String before = store.coinBalanceText.getText().toString();
        waitFor(() -> !before.equals(store.coinBalanceText.getText().toString()));
        return store.coinBalanceText.getText().toString();
    }

    @Test
    public void removeAdsLoadsTheBundleAndPlayBillingAnswersUnpaid() throws Exception {
        signInAnn();
        ChessSettingsActivity screen = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.settings_list);
        int row = 0;
        while (!shows(list.getAdapter().getView(row, null, list), "Remove Ads")) {
            row++;
        }
        tap(list, row);
        ChessSettingsFragment settings = (ChessSettingsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> ChessSettingsFragment.getBillingHelper(settings) != null);

        assertEquals("chess.starter", ChessSettingsFragment.getBillingHelper(settings).getId());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ServiceRegistry.getInventoryCenter().hasItem(ChessAppConfig.getNoAdsProductId()));
    }

    @Test
    public void storeShowsTheBalanceAndEachButtonItsOwnList() throws Exception {
        signInAnn();
        server.grantCoins("ann@example.com", 250);
        StoreFragment store = openStore();
        assertEquals("250", store.coinBalanceText.getText().toString());
        assertEquals(2, store.coinPacksView.getProducts().size());

        store.getView().findViewById(R.id.store_tab_coinproducts).performClick();
        assertSame(store.coinProductsView, store.tabFlipper.getCurrentView());
        assertEquals("chess.hint", store.coinProductsView.getProducts().get(0).getId());

        store.getView().findViewById(R.id.store_tab_coinproductpackages).performClick();
        assertSame(store.coinProductPackagesView, store.tabFlipper.getCurrentView());
        View row = store.coinProductPackagesView.getAdapter().getView(0, null, store.coinProductPackagesView);
        assertEquals("60.0", ((TextView) row.findViewById(R.id.store_view_list_item_price)).getText().toString());
    }

    @Test
    public void coinPackThroughPlayFailsAndGrantsNothing() throws Exception {
        signInAnn();
        StoreFragment store = openStore();
        tap(store.coinPacksView, 0);
        assertTrue(dialogShows("Buy \"100 coins\" for 0.99?"));
        press(R.id.AlertDialogFragment_positiveButton);

        assertTrue(dialogShows(app.getString(R.string.error_message_store_coinpack_purchase_failed_title)));
        assertEquals("0", openStore().coinBalanceText.getText().toString());
    }

    @Test
    public void unlockingAnItemNeedsTheCoinsTheServerHolds() throws Exception {
        signInAnn();
        StoreFragment store = openStore();
        tap(store.coinProductsView, 2);
        press(R.id.store_coinproduct_unlock_dialog_ok);
        assertTrue(dialogShows(app.getString(R.string.error_message_store_coinproduct_unlock_coins_insufficient_title)));

        server.grantCoins("ann@example.com", 250);
        store = openStore();
        tap(store.coinProductsView, 2);
        press(R.id.store_coinproduct_unlock_dialog_ok);
        assertEquals("50", balance(store));
    }

    @Test
    public void boughtItemsStandInTheInventoryAndShowAsOwned() throws Exception {
        signInAnn();
        server.grantCoins("ann@example.com", 250);
        StoreFragment store = openStore();
        tap(store.coinProductsView, 0);
        press(R.id.store_coinproduct_unlock_dialog_ok);
        assertEquals("240", balance(store));
        tap(store.coinProductsView, 2);
        press(R.id.store_coinproduct_unlock_dialog_ok);
        assertEquals("40", balance(store));

        store = openStore();
        assertEquals(1, ServiceRegistry.getInventoryCenter().getItemCount("chess.hint"));
        View wood = store.coinProductsView.getAdapter().getView(2, null, store.coinProductsView);
        assertEquals(View.GONE, wood.findViewById(R.id.store_view_list_item_price).getVisibility());
    }
}
