/*
 * Displays a single store offer and closes its host activity whenever no offer can be shown.
 * onCreate reads the offer type from the launching intent, and onCreateView binds the views, wires
 * the two buttons and starts the package load. When packages arrive, onPackagesLoaded may pick an
 * offer and then runs onOfferReady on the UI thread, which swaps the spinner for the offer window.
 * Every close goes through finishActivity, which also runs on the UI thread.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.wfframework.ui.store.StoreFragment;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

public class StoreOfferFragment extends StoreFragment {
    /**
     * Filled from the "offerType" intent extra; only the value 1 lets onPackagesLoaded choose an
     * offer.
     */
    public int offerType = 0;

    public TextView offerTitle;
    public TextView offerItemName;
    public TextView offerItemQuantity;
    public ImageView offerImage;
    public View acceptButton;
    public View declineButton;
    public View offerWindow;
    public View loadingSpinner;
    /**
     * Stays null until an unpurchased offers package is found; every path that sees null finishes
     * the activity.
     */
    public StorePackage offer = null;
    /**
     * Set by onStoreError so that the activity closes after the next purchase flow ends.
     */
    public boolean finishPending = false;

    @Override
    public int getContentLayoutId() {
        return com.meldelix.wfframework.R.layout.store_offer;
    }

    @Override
    public void onStoreError(String error) {
        finishPending = true;
        super.onStoreError(error);
    }

    @Override
    public void onPackagesLoaded(List<StorePackage> storePacks) {
        // Loaded state is 2 here; the error path uses 1.
        super.packagesState = 2;

        // Only the first "offers" package is considered, and only for offer type 1
        for (StorePackage storePack: storePacks) {
            // The loop stops at the first matching package even if it is already bought. For
            // example, with [offers A (bought), offers B], offer stays null, B is never tried, and
            // the activity finishes.
            if ("offers".equals(storePack.getCategory()) &&
                    offerType == 1) {
                if (!ServiceRegistry.getInstance().isPurchased(storePack.getId())) {
                    offer = storePack;
                }

                break;
            }
        }

        if (offer == null) {
            finishActivity();
        } else {
            // View changes in onOfferReady are posted to the UI thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onOfferReady();
                }
            });
        }
    }

    @Override
    public void onPackagesError(ServiceErrorCode error, String errorInfo) {
        super.packagesState = 1;

        finishActivity();
    }

    public void onOfferReady() {
        // Checks for null again because this public method can be called without going through
        // onPackagesLoaded.
        if (offer == null) {
            finishActivity();
        } else {
            setLoading(false);
            bindOfferType(offerType);
        }
    }

    public void bindOfferType(int offerType) {

    }

    /**
     * Shows exactly one of the spinner or the offer window. The views must already be bound by
     * onCreateView, or these fields are null.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingSpinner.setVisibility(View.VISIBLE);
            offerWindow.setVisibility(View.GONE);
        } else {
            loadingSpinner.setVisibility(View.GONE);
            offerWindow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            // Falls back to -1 when the extra is missing, which never selects an offer.
            offerType = intent.getIntExtra("offerType", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached by its host.
        View contentView = inflater.inflate(getContentLayoutId(), container, false);

        offerWindow = contentView.findViewById(com.meldelix.wfframework.R.id.offer_window);
        loadingSpinner = contentView.findViewById(com.meldelix.wfframework.R.id.offer_loading_spinner);
        offerTitle = contentView.findViewById(com.meldelix.wfframework.R.id.offer_title);
        offerItemName = contentView.findViewById(com.meldelix.wfframework.R.id.offer_item_name);
        offerItemQuantity = contentView.findViewById(com.meldelix.wfframework.R.id.offer_item_quantity);
        offerImage = contentView.findViewById(com.meldelix.wfframework.R.id.offer_image);
        acceptButton = contentView.findViewById(com.meldelix.wfframework.R.id.offer_accept);
        declineButton = contentView.findViewById(com.meldelix.wfframework.R.id.offer_decline);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept before an offer is loaded closes the screen instead of starting a
                // purchase.
                if (offer == null) {
                    finishActivity();
                } else {
                    onCoinProductPackageSelected(offer);
                }
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });



        // Loading starts only after the views and listeners are set, so the callbacks find the
        // fields assigned.
        loadData(true, false, false, false);

        return contentView;
    }

    @Override
    public void onPurchaseFinished() {
        super.onPurchaseFinished();

        // Closes only if a store error was reported earlier.
        if (finishPending) {
            finishActivity();
        }
    }

    public void finishActivity() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached before the posted runnable runs, so a missing
                // activity is skipped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
