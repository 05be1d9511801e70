package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Play Store billing helper: setup, inventory query, purchase flow and consume, on top of the
 * Play Billing client. Results come back as BillingResult with the store's response codes
 * (0 is success).
 */
public class BillingHelper implements PurchasesUpdatedListener {
    private static final String TAG = BillingHelper.class.getSimpleName();
    private static final long CONSUME_TIMEOUT_SECONDS = 30;

    /** What the screens that sell through the store are told. */
    public interface BillingListener {
        void onPurchaseComplete(String purchaseItemUuid, boolean result, boolean veto);

        void onBillingResult(String result);

        void onOrderPlaced(String googleOrderUuid);

        void onPurchaseFailed(String productId, int responseCode);

        /** A purchase went to the store (PurchaseCenter); the store screen shows its progress. */
        default void onPurchaseStarted(String productId, boolean isSuccess, boolean responseCodeFound) {
        }

        /** The server accepted the purchase's receipt. */
        default void onPurchaseSucceeded(String productId) {
        }

        /** The purchase ended without a sale (for example, the user cancelled). */
        default void onPurchaseEnded(String productId) {
        }
    }

    /** The outcomes of connecting to the store. */
    public interface SetupListener {
        enum Result {
            BILLING_CANNOT_CONNECT,
            BILLING_NOT_SUPPORTED
        }
    }

    private final Context context;
    private final String signatureBase64;
    private BillingClient client;
    private boolean debugLog;
    private boolean setupDone;
    private boolean disposed;
    private boolean asyncInProgress;
    private String asyncOperation = "";
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLog = enable;
    }

    /**
     * Connects to the store; the listener gets success (0) or the store's failure code.
     */
    public void startSetup(final ResultListener listener) {
        if (setupDone) {
            throw new IllegalStateException("Billing helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                if (disposed) {
                    return;
                }
                int response = billingResult.getResponseCode();
                setupDone = response == BillingClient.BillingResponseCode.OK;
                if (listener != null) {
                    listener.onResult(new BillingResult(response, setupDone ? "Setup successful." : "Error checking for billing support."));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("Billing service disconnected.");
                setupDone = false;
            }
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        disposed = true;
        if (client != null) {
            client.endConnection();
            client = null;
        }
        purchaseListener = null;
    }

    /**
     * Reads the purchases the store holds for this user into an Inventory.
     */
    public void queryInventory(final InventoryListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        client.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
                flagEndAsync();
                Inventory inventory = new Inventory();
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    for (com.android.billingclient.api.Purchase purchase : purchases) {
                        try {
                            inventory.addPurchase(toPurchase(purchase));
                        } catch (JSONException e) {
                            response = BillingClient.BillingResponseCode.ERROR;
                        }
                    }
                }
                if (listener != null) {
                    listener.onInventoryFinished(new BillingResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory."), inventory);
                }
            }
        });
    }

    /**
     * Starts buying the product with the given id. The listener gets the outcome and, on success,
     * the purchase.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, int requestCode, final PurchaseListener listener) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
                            int response = billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    ? billingResult.getResponseCode() : BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
                            finishPurchase(new BillingResult(response, "Unable to buy item " + sku), null);
                            return;
                        }
                        BillingFlowParams.ProductDetailsParams details = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetailsList.get(0)).build();
                        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(details)).build());
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        int response = billingResult.getResponseCode();
        Purchase purchase = null;
        if (response == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            try {
                purchase = toPurchase(purchases.get(0));
            } catch (JSONException e) {
                response = BillingClient.BillingResponseCode.ERROR;
            }
        }
        finishPurchase(new BillingResult(response, response == 0 ? "Success" : "Problem purchasing item."), purchase);
    }

    private void finishPurchase(BillingResult result, Purchase purchase) {
        flagEndAsync();
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
    }

    /**
     * The purchase flow reports through the billing client, so an activity result is only taken
     * when it carries the request code of the flow in progress.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return purchaseListener != null && requestCode == purchaseRequestCode;
    }

    /**
     * Consumes the purchase and waits for the store's answer; a failure throws BillingException.
     * Not to be called on the main thread.
     */
    public void consume(Purchase purchase) throws BillingException {
        checkSetupDone("consume");
        String token = purchase.getToken();
        if (token == null || token.isEmpty()) {
            throw new BillingException(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        final CountDownLatch done = new CountDownLatch(1);
        final int[] response = {BillingClient.BillingResponseCode.SERVICE_TIMEOUT};
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
                response[0] = billingResult.getResponseCode();
                done.countDown();
            }
        });
        try {
            done.await(CONSUME_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (response[0] != BillingClient.BillingResponseCode.OK) {
            throw new BillingException(response[0], "Error consuming sku " + purchase.getSku());
        }
        logDebug("Successfully consumed sku: " + purchase.getSku());
    }

    /**
     * Consumes the purchase on a background thread; the listener is told on this thread.
     */
    public void consume(Purchase purchase, SingleConsumeListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Thread(new ConsumeTask(this, purchases, listener, new Handler(), null)).start();
    }

    void flagStartAsync(String operation) {
        if (asyncInProgress) {
            Log.w(TAG, "Starting " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone || client == null) {
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    private static Purchase toPurchase(com.android.billingclient.api.Purchase purchase) throws JSONException {
        return new Purchase(BillingClient.ProductType.INAPP, purchase.getOriginalJson(), "");
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * A readable description of a store response code, for example "4:Item Unavailable".
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: return code + ":Service Timeout";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: return code + ":Feature Not Supported";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: return code + ":Service Disconnected";
            case BillingClient.BillingResponseCode.OK: return code + ":OK";
            case BillingClient.BillingResponseCode.USER_CANCELED: return code + ":User Canceled";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: return code + ":Service Unavailable";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: return code + ":Billing Unavailable";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: return code + ":Item Unavailable";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: return code + ":Developer Error";
            case BillingClient.BillingResponseCode.ERROR: return code + ":Error";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: return code + ":Item Already Owned";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: return code + ":Item Not Owned";
            default: return code + ":Unknown";
        }
    }
}
