/*
 * Sets up in-app billing for the store the app was installed from, and routes purchases and their
 * outcomes to a BillingCallback. The constructor reads the installation source once. For the
 * Google Play Store it builds a BillingHelper and starts its setup; for the Amazon Appstore it
 * registers an AmazonPurchasingListener and asks for user data. The listeners and callbacks it
 * creates read and write its package-private fields: purchaseData holds Amazon state and
 * playStoreHolder holds the Google helper.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;

public class BillingManager {

    protected final InstallationSource installationSource;
    public static final String TAG = BillingManager.class.getSimpleName();
    final PurchaseListenerHolder purchaseData = new PurchaseListenerHolder();
    final BillingServiceHolder playStoreHolder = new BillingServiceHolder();
    Activity activity;
    protected BillingCallback callback;

    public BillingManager(Activity activity, BillingCallback callback) {
        this.activity = activity;
        this.callback = callback;

        this.installationSource = WFApplication.getAppNetworkInfo(activity).getInstallationSource();

        // The Amazon listener must exist before initBilling runs, because initBilling hands
        // purchaseData.listener to PurchasingService.registerListener.
        if (installationSource == InstallationSource.AmazonAppstore) {
            registerAmazonListener();
        }

        initBilling();
    }

    public BillingHelper getHelper() {
        return playStoreHolder.service;
    }

    public void release() {
        activity = null;

        releaseBilling();
    }

    private void releaseBilling() {
        switch (installationSource) {
            case GooglePlayStore:
                playStoreHolder.service.dispose();
                playStoreHolder.service = null;
                break;
        }

        // After release, callback is null, so notifyPurchaseSucceeded and notifyPurchaseFailed do
        // nothing and BillingSetupRunnable drops late setup results.
        callback = null;
    }

    final void registerAmazonListener() {
        switch (installationSource) {
            case AmazonAppstore:
                purchaseData.listener = new AmazonPurchasingListener(this);
                break;
        }
    }

    private void initBilling() {
        switch (installationSource) {
            case GooglePlayStore:
                // If the manifest lookup fails, because the package is not found or because it has
                // no meta-data bundle, the error is only logged and the helper is still created
                // with this initial key.
                String key = "";
                try {
                    key = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GOOGLE_PLAY_BASE_64_ENCODED_PUBLIC_KEY");
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    Log.e(TAG, "Failed to load meta-data, NameNotFound: " + nameNotFoundException.getMessage());
                } catch (NullPointerException nullPointer) {
                    Log.e(TAG, "Failed to load meta-data, NullPointer: " + nullPointer.getMessage());
                }
                playStoreHolder.service = new BillingHelper(activity, key);
                playStoreHolder.service.enableDebugLogging(true);
                playStoreHolder.service.startSetup(new BillingSetupListener(this));

                break;

            case AmazonAppstore:
                PurchasingService.registerListener(activity, purchaseData.listener);
                PurchasingService.getUserData();
                break;
        }
    }

    public void verifyPurchase(Purchase purchase, boolean restore) {
        // Uses the application instance as context, so verification does not depend on the
        // activity field that release() clears.
        GooglePurchaseCallback callback = new GooglePurchaseCallback(this, WFApplication.getInstance(), null, purchase, restore);
        ManagerLocator.getPurchaseManager().verifyGooglePurchase(WFApplication.getInstance(), purchase.getOriginalJson(), purchase.getSignature(), callback, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void purchase(ProductPricing pricing) {
        if (pricing == null) {
            return;
        }

        switch (installationSource) {
            case GooglePlayStore:
                // The Google branch calls onPurchaseRestored with true and then launches the
                // purchase flow under request code 10; the flow's result arrives through
                // handleActivityResult, which the hosting activity has to forward.
                callback.onPurchaseRestored(pricing.getId(), true);

                PurchaseResultListener purchaseResultListener = new PurchaseResultListener(this);
                playStoreHolder.service.launchPurchaseFlow(this.activity, pricing.getFormattedPrice(), 10, purchaseResultListener);
                break;

            case AmazonAppstore:
                purchaseData.productKey = pricing.getFormattedPrice();
                // The request id is stored so that AmazonPurchasingListener.onPurchaseResponse can
                // match the reply to this purchase; getFormattedPrice supplies the store product
                // key here.
                purchaseData.requestId = PurchasingService.purchase(pricing.getFormattedPrice()).toString();
                callback.onPurchaseRestored(pricing.getId(), false);
                break;
        }
    }

    void notifyPurchaseSucceeded(String purchase) {
        if (callback != null) {
            callback.onPurchaseComplete(purchase);
        }
    }

    final void notifyPurchaseFailed(String productId) {
        if (callback != null) {
            callback.onProductUnavailable(productId);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        BillingHelper helper = getHelper();
        // Returns false once release() has disposed the Google helper, and also when no helper was
        // created because the app was not installed from Google Play.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }
}
