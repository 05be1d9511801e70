/*
 * Shows one store offer chosen from the loaded product packages, with accept and decline buttons.
 * onCreate reads the offer type from the host activity's intent. onPackagesLoaded picks the first
 * package whose thumbnail URL is "offers" when the type is 1, and keeps it only if the item is not
 * already owned. It then either posts a close or posts a UI-thread refresh, and showOffer swaps
 * the spinner for the offer window and calls the onOfferTypeSet hook. A package error closes the
 * offer, and a product-unavailable report sets a flag so that the next coin purchase closes it.
 */
package com.meldelix.wfframework.ui.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldelix.chess.AppServices;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.IdRes;
import com.meldelix.chess.LayoutRes;
import com.meldelix.chess.OfferBuyClickListener;
import com.meldelix.chess.OfferCloseRunnable;
import com.meldelix.chess.OfferRefreshRunnable;
import com.meldelix.chess.OfferRetryClickListener;
import com.meldelix.chess.ProductPackage;
import com.meldelix.chess.UiThread;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.List;

public class StoreOfferFragment extends StoreFragment {
  protected TextView offerTitle;
  protected TextView offerItemName;
  protected TextView offerItemQuantity;
  protected ImageView offerImage;
  protected View acceptButton;
  protected View declineButton;
  protected View offerWindow;
  protected View loadingSpinner;

  /**
   * Stays 0 if there is no activity at onCreate, becomes -1 when the intent lacks the extra, and
   * only the value 1 can yield an offer.
   */
  protected int offerType = 0;
  public ProductPackage offer = null;

  /**
   * Set by onProductUnavailable and read by onCoinsPurchased.
   */
  protected boolean pendingRefresh = false;

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    Activity activity = getActivity();
    if (activity != null) {
      offerType = activity.getIntent().getIntExtra("offerType", -1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    View view = inflater.inflate(getLayoutId(), parent, false);

    offerWindow = view.findViewById(IdRes.offer_window);
    loadingSpinner = view.findViewById(IdRes.offer_loading_spinner);

    offerTitle = view.findViewById(IdRes.offer_title);
    offerItemName = view.findViewById(IdRes.offer_item_name);
    offerItemQuantity = view.findViewById(IdRes.offer_item_quantity);
    offerImage = view.findViewById(IdRes.offer_image);

    acceptButton = view.findViewById(IdRes.offer_accept);
    declineButton = view.findViewById(IdRes.offer_decline);

    acceptButton.setOnClickListener(new OfferBuyClickListener(this));
    declineButton.setOnClickListener(new OfferRetryClickListener(this));

    this.updateListeners(true, false, false, false);
    return view;
  }

  @Override
  public int getLayoutId() {
    return LayoutRes.store_offer;
  }

  @Override
  public void onPackagesLoaded(final List<ProductPackage> products) {
    // Records a successful load as 2, while onPackagesError records 1.
    this.packagesState = 2;
    for (ProductPackage product : products) {
      // The loop stops at the first package that passes both tests even if the item is owned. For
      // example, an owned "offers" package early in the list leaves offer null and hides any later
      // match. With offerType other than 1, no package matches.
      if ("offers".equals(product.getThumbnailUrl()) && this.offerType == 1) {
        if (!AppServices.getInventoryManager().hasItem(product.getId())) {
          this.offer = product;
        }
        break;
      }
    }
    if (this.offer == null) {
      this.closeOffer();
    } else {
      // View work is posted to the UI thread rather than done inside this callback.
      UiThread.runOnUiThread(new OfferRefreshRunnable(this));
    }
  }

  @Override
  public void onPackagesError(final ErrorCode errorCode, final String errorMessage) {
    this.packagesState = 1;
    this.closeOffer();
  }

  public void closeOffer() {
    UiThread.runOnUiThread(new OfferCloseRunnable(this));
  }

  /**
   * The spinner and the offer window are always given opposite visibility.
   */
  protected void setLoadingState(final boolean isLoading) {
    if (isLoading) {
      loadingSpinner.setVisibility(View.VISIBLE);
      offerWindow.setVisibility(View.GONE);
    } else {
      loadingSpinner.setVisibility(View.GONE);
      offerWindow.setVisibility(View.VISIBLE);
    }
  }

  public void showOffer() {
    // The null check is repeated here so that a direct call with no offer still closes instead of
    // showing an empty window.
    if (this.offer == null) {
      this.closeOffer();
    } else {
      this.setLoadingState(false);
      onOfferTypeSet(this.offerType);
    }
  }

  /**
   * The default does nothing; the offer views keep whatever the layout gives them.
   */
  protected void onOfferTypeSet(final int offerType) {
    // Hook for subclasses to set up the given offer type
  }

  @Override
  public void onProductUnavailable(String productId) {
    // Remembered so that the next onCoinsPurchased closes the offer.
    this.pendingRefresh = true;
    super.onProductUnavailable(productId);
  }

  @Override
  public void onCoinsPurchased() {
    super.onCoinsPurchased();
    // The superclass handling runs first, and the offer is closed only if a product was reported
    // unavailable earlier.
    if (this.pendingRefresh) {
      this.closeOffer();
    }
  }
}
