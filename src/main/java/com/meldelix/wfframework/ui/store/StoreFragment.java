/*
 * Drives the store screen. It inflates three tabbed StoreView lists (coin packs, coin products and
 * packages) and a coin balance, then asks ServiceRegistry for four data sets. Each request has a
 * byte state: 0 pending, 1 failed, 2 loaded. Every load or error callback sets its state and calls
 * updateLoadingState, which dismisses the loading dialog once no state is 0 and shows a network
 * error dialog only when all four failed. List taps arrive through StoreViewListener: coin
 * products are bought with coins through the store center, while coin packs and packages go
 * through the purchase center, and pendingProduct holds the chosen item until the purchase starts.
 */
package com.meldelix.wfframework.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meldelix.chess.AppContext;
import com.meldelix.chess.BillingBaseFragment;
import com.meldelix.chess.BillingHelper;
import com.meldelix.chess.CoinProduct;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.Marker;
import com.meldelix.chess.Product;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.StoreProduct;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreFragment extends BillingBaseFragment implements StoreView.StoreViewListener {
  public static final String TAG = StoreFragment.class.getSimpleName();

  public TextView coinBalanceText;
  public StoreView coinPacksView;
  public StoreView coinProductsView;
  public StoreView coinProductPackagesView;
  public ViewFlipper tabFlipper;
  /**
   * Item awaiting purchase, set by onCoinPackSelected or onCoinProductPackageSelected;
   * onPositiveClicked passes it to the purchase center when the coin pack confirmation is
   * accepted.
   */
  public Product pendingProduct;

  /**
   * State of the current-user request, 0 pending, 1 failed, 2 loaded; the next three fields use
   * the same codes for their lists, and allDataLoaded and updateLoadingState read all four
   * together.
   */
  public byte userDataState = 0;
  public byte coinPacksState = 0;
  public byte coinProductsState = 0;
  public byte packagesState = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Sends the coin pack list that loadData requests through fetchEntries to onCoinPacksLoaded or
   * onCoinPacksError.
   */
  public final ResultCallback<List<StoreProduct>> coinPacksCallback = new ResultCallback<List<StoreProduct>>() {
    @Override
    public void onComplete(List<StoreProduct> value) {
      onCoinPacksLoaded(value);
    }
    @Override
    public void onError(ServiceErrorCode type, String message) {
      onCoinPacksError(type, message);
    }
  };

  /**
   * Raw-typed alias of getOwnedProductKeys, used to redraw the coin pack list after a coin
   * purchase.
   */
  public static Set getPurchasedProductIds(){
    return getOwnedProductKeys();
  }

  /**
   * Builds a new set from the keys of the inventory center's items on every call, so each view
   * gets its own snapshot; an empty inventory gives an empty set.
   */
  public static Set<String> getOwnedProductKeys(){
    Set<String> keys = new HashSet<String>();
    for(WFInventoryItem inventoryItem : ServiceRegistry.getInventoryCenter().getItems()){
      keys.add(inventoryItem.getKey());
    }
    return keys;
  }

  /**
   * Same routing for the coin product list that loadData requests through loadItems.
   */
  public final ResultCallback<List<CoinProduct>> coinProductsCallback = new ResultCallback<List<CoinProduct>>() {
    @Override
    public void onComplete(List<CoinProduct> value) {
      onCoinProductsLoaded(value);
    }

    @Override
    public void onError(ServiceErrorCode type, String message) {
      onCoinProductsError(type, message);
    }
  };

  /**
   * Used both by loadGroups in loadData and by fetchGroups in onPurchaseSucceeded, so a refetch
   * after a purchase also goes through onPackagesLoaded.
   */
  public final ResultCallback<List<StorePackage>> packagesCallback = new ResultCallback<List<StorePackage>>() {
    @Override
    public void onComplete(List<StorePackage> value) {
      onPackagesLoaded(value);
    }

    @Override
    public void onError(ServiceErrorCode type, String message) {
      onPackagesError(type, message);
    }
  };

  /**
   * Sends the current-user load to onUserDataLoaded or onUserDataError.
   */
  public final ResultCallback<WFUserData> userDataCallback = new ResultCallback<WFUserData>() {
    @Override
    public void onComplete(WFUserData value) {
      onUserDataLoaded(value);
    }

    @Override
    public void onError(ServiceErrorCode type, String message) {
      onUserDataError(type, message);
    }
  };

  /**
   * Notifies the host that the store should be closed
   */
  public void closeStore(){
    if(getStoreListener() != null){
      getStoreListener().onStoreClosed(this);
    }
  }

  /**
   * Closes the store and reports the event as handled
   */
  @Override
  public boolean allowsStateLoss() {
    closeStore();
    return true;
  }

  /**
   * The state is set before the view update so this list counts as finished even when no view
   * exists; updateLoadingState then rechecks all four states.
   */
  public void onCoinPacksLoaded(List<StoreProduct> products) {
    coinPacksState = 2;
    if (coinPacksView != null) {
      coinPacksView.setProducts(products, getOwnedProductKeys());
    }
    updateLoadingState();
  }

  /**
   * A failure still counts as finished because 1 is above 0, so the loading dialog can close; only
   * four failures together bring up the network error dialog.
   */
  public void onCoinPacksError(ServiceErrorCode type, String message) {
    coinPacksState = 1;
    updateLoadingState();
  }

  /**
   * Same pattern as onCoinPacksLoaded, for the coin product tab.
   */
  public void onCoinProductsLoaded(List<CoinProduct> products) {
    coinProductsState = 2;
    if (coinProductsView != null) {
      coinProductsView.setProducts(products, getOwnedProductKeys());
    }
    updateLoadingState();
  }

  public void onCoinProductsError(ServiceErrorCode type, String message) {
    coinProductsState = 1;
    updateLoadingState();
  }

  /**
   * Also called from onPurchaseSucceeded with the store center's cached groups, so the package
   * rows are redrawn against the current inventory keys.
   */
  public void onPackagesLoaded(List<StorePackage> products) {
    packagesState = 2;
    if (coinProductPackagesView != null) {
      coinProductPackagesView.setProducts(products, getOwnedProductKeys());
    }
    updateLoadingState();
  }

  public void onPackagesError(ServiceErrorCode type, String message) {
    packagesState = 1;
    updateLoadingState();
  }

  /**
   * The passed user data is not read; refreshCoinBalance takes the balance from the user center's
   * current user.
   */
  public void onUserDataLoaded(WFUserData value) {
    userDataState = 2;
    refreshCoinBalance();
    updateLoadingState();
  }

  public void onUserDataError(ServiceErrorCode type, String message) {
    userDataState = 1;
    updateLoadingState();
  }

  /**
   * All StoreView fields and listeners are set before loadData is called at the end, so list
   * callbacks find their views in place. Flipper children are indexed 0 coin packs, 1 coin
   * products, 2 packages, matching the three tab handlers.
   */
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View result = layoutInflater.inflate(getContentLayoutId(), viewGroup,
            false);
    coinBalanceText = (TextView) result
        .findViewById(R.id.store_bank_coin_value);
    // Shows the cached balance right away if a current user is already known, before the user
    // reload finishes.
    refreshCoinBalance();
    tabFlipper = (ViewFlipper) result.findViewById(R.id.store_storeview_viewflipper);
    tabFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
    tabFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));
    coinPacksView = (StoreView) result.findViewById(R.id.store_coinpacks_storeview);
    coinPacksView.setStoreViewListener(this);
    coinProductsView = (StoreView) result.findViewById(R.id.store_coinproducts_storeview);
    coinProductsView.setStoreViewListener(this);
    coinProductPackagesView = (StoreView) result.findViewById(R.id.store_coinproductpackages_storeview);
    coinProductPackagesView.setStoreViewListener(this);

    // setup the navigation handlers
    result.findViewById(R.id.store_tab_coinpacks).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        tabFlipper.setDisplayedChild(0);
      }
    });
    result.findViewById(R.id.store_tab_coinproducts).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        tabFlipper.setDisplayedChild(1);
      }
    });
    result.findViewById(R.id.store_tab_coinproductpackages).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        tabFlipper.setDisplayedChild(2);
      }
    });

    // setup the close button
    result.findViewById(R.id.store_ok).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        closeStore();
      }
    });

    // load the store data
    loadData(true, true, true, true);

    return result;
  }

  /**
   * If any of the four requests is still pending on resume, a progress dialog covers the store
   * until updateLoadingState dismisses it through handleBillingState.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!allDataLoaded()) {
      showLoadingDialog();
    }
  }

  /**
   * True once every request has ended, whether it loaded (2) or failed (1); a 0 in any state keeps
   * it false.
   */
  public boolean allDataLoaded() {
    return packagesState > 0 && coinProductsState > 0
        && coinPacksState > 0 && userDataState > 0;
  }

  /**
   * Part of StoreViewListener; it only shows an alert and changes no state.
   */
  @Override
  public void onCoinsInsufficient() {
    String title = getString(R.string.error_message_store_coinproduct_unlock_coins_insufficient_title);
    String message = getString(R.string.error_message_store_coinproduct_unlock_coins_insufficient_message);
    showDialog(WFNewAlertDialogFragment.createAlertDialog(getContext(), DialogKey.StoreFragment_CoinsInsufficient.dialogOrdinal(), title, message));
  }

  /**
   * Shows a progress dialog and asks the store center to buy the coin product by id. Success and
   * failure both dismiss that dialog, re-read the owned keys into the coin pack view and refresh
   * the balance; failure also shows an alert.
   */
  @Override
  public void onCoinProductSelected(final CoinProduct coinProduct) {
    showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.StoreFragment_UnlockInProgress.dialogOrdinal(),
            getString(R.string.store_coinproduct_unlocking)));
    ServiceRegistry.getStoreCenter().buyCoins(coinProduct.getId(), new ResultCallback<WFBuyCoinProductResult>() {
      @Override
      public void onComplete(WFBuyCoinProductResult value) {
        dismissDialog(DialogKey.StoreFragment_UnlockInProgress.dialogOrdinal());
        coinPacksView.setPurchasedProductIds(getPurchasedProductIds());
        coinPacksView.refresh();
        refreshCoinBalance();
      }

      @Override
      public void onError(ServiceErrorCode type, String message) {
        dismissDialog(DialogKey.StoreFragment_UnlockInProgress.dialogOrdinal());

        String title = getString(R.string.error_message_store_coinproduct_unlock_failed_title);
        String messageF = getString(R.string.error_message_store_coinproduct_unlock_failed_message);

        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createAlertDialog(getContext(), DialogKey.StoreFragment_UnlockFailed.dialogOrdinal(), title, messageF);
        showDialog(dialog);
        coinPacksView.setPurchasedProductIds(getPurchasedProductIds());
        coinPacksView.refresh();
        refreshCoinBalance();
      }
    });
  }

  @Override
  public void onCoinProductPackageSelected(StorePackage coinProductPackage) {
    // Packages skip the confirmation dialog and go straight to the purchase center, with this
    // fragment receiving the purchase callbacks.
    pendingProduct = coinProductPackage;
    ServiceRegistry.getPurchaseCenter().purchase(pendingProduct, getActivity(), this);
  }

  /**
   * Only builds a confirmation dialog; the purchase of pendingProduct starts in onPositiveClicked
   * when its buy button is pressed.
   */
  @Override
  public void onCoinPackSelected(StoreProduct coinPack) {
    pendingProduct = coinPack;
    String description = coinPack.getDescription();
    String price = String.valueOf(pendingProduct.getPrice());
    String message;
    // An empty description selects the default message built from coin amount and price; any other
    // description, null included, goes into the custom message.
    if (description != null && description.equals("")) {
      String coinAmt = String.valueOf(coinPack.getCoinAmount());
      message = getString(R.string.store_coinpack_purchase_message_default,
              coinAmt, price);
    } else {
      message = getString(R.string.store_coinpack_purchase_message_custom,
              description, price);
    }

    WFNewAlertDialogFragment.Builder builder =
            new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.StoreFragment_PurchaseRequested.dialogOrdinal());
    builder.setTitleRes(R.string.store_coinpack_purchase_title);
    builder.setMessage(message);
    builder.setNegativeButtonRes(R.string.general_cancel);
    builder.setPositiveButtonRes(R.string.store_coinpack_purchase_buy);
    showDialog(builder.build());
  }

  /**
   * Can be called from any thread: on the UI thread it shows the progress dialog directly,
   * otherwise it posts the same call to the UI thread.
   */
  public final void showLoadingDialog() {
    if (ThreadUtils.isCallingOnUiThread()) {
      // Performing on UI - can directly lock view
      showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.StoreFragment_Loading.dialogOrdinal(),
              this.getString(R.string.store_userdata_loading)));
    } else {
      // Performing on background thread - need to block view on UI thread
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.StoreFragment_Loading.dialogOrdinal(),
                  StoreFragment.this.getString(R.string.store_userdata_loading)));
        }
      });
    }
  }

  /**
   * Common end of the purchase paths: refreshes the balance and dismisses the purchasing dialog
   * that onPurchaseStarted opened.
   */
  public void onPurchaseFinished() {
    refreshCoinBalance();
    dismissDialog(DialogKey.StoreFragment_PurchasingCoins.dialogOrdinal());
  }

  /**
   * Update UI according to loading state of store fragment
   *
   * Synchronized: method may be called on UI thread or background threads
   */
  public final synchronized void updateLoadingState() {
    // Passing null to handleBillingState only dismisses the loading dialog, because null never
    // equals BILLING_NOT_SUPPORTED. A partial failure such as states 1, 2, 2, 2 closes the dialog
    // with no error shown, and only 1, 1, 1, 1 shows the network dialog.
    if (allDataLoaded()) {
      // Dismiss the loading dialog once all data has loaded
      handleBillingState(null);
    }

    // Detecting connectivity error state where all data requests returned an error
    if (packagesState == 1 && coinProductsState == 1 && coinPacksState == 1 && userDataState == 1) {
        // Show network error dialog
        String title = getString(R.string.error_message_internet_connection_required_title);
        String message = getString(R.string.error_message_internet_connection_required_message,
                AppContext.getAppName(getContext()));
        showDialog(WFNewAlertDialogFragment.createAlertDialog(getContext(), DialogKey.StoreFragment_NetworkError.dialogOrdinal(), title, message));
    }
  }

  /**
   * Dismisses the loading dialog on the UI thread, posting there when called from elsewhere, and
   * shows the billing-not-supported dialog only for that exact result.
   */
  public final void handleBillingState(final BillingHelper.SetupListener.Result state) {
    if (ThreadUtils.isCallingOnUiThread()) {
      // Running on UI - Directly handle state
      dismissDialog(DialogKey.StoreFragment_Loading.dialogOrdinal());

      if (state == BillingHelper.SetupListener.Result.BILLING_NOT_SUPPORTED) {
        showBillingNotSupportedDialog();
      }

    } else {
      // Running in background - UI access must be done on UI thread
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          dismissDialog(DialogKey.StoreFragment_Loading.dialogOrdinal());

          if (state == BillingHelper.SetupListener.Result.BILLING_NOT_SUPPORTED) {
            showBillingNotSupportedDialog();
          }
        }
      });
    }
  }

  /**
   * A store error ends the purchase in progress, so its dialog closes.
   */
  public void onStoreError(String error) {
    onPurchaseFinished();
  }

  /**
   * Closes the purchasing dialog and refreshes the balance when the purchase center reports that
   * the flow ended.
   */
  @Override
  public void onPurchaseEnded(String productId) {
    onPurchaseFinished();
    Product product = pendingProduct;
    if (product != null) {
      String.valueOf(product.getPrice());
    }
  }

  /**
   * Calls fetchGroups with true, whose result reaches onPackagesLoaded through packagesCallback,
   * and reloads the current user. When that load completes, the cached groups redraw the package
   * tab, and either outcome closes the purchasing dialog.
   */
  @Override
  public void onPurchaseSucceeded(String productId) {
    // Reload the product packages
    ServiceRegistry.getStoreCenter().fetchGroups(packagesCallback, true);

    // Refresh user data to update the coin balance
    ServiceRegistry.getUserCenter().loadCurrentUser(new ResultCallback<WFUserData>() {
      @Override
      public void onComplete(WFUserData value) {
        // Show the cached packages
        List<StorePackage> synchronizedPackages = ServiceRegistry.getStoreCenter().getGroups();
        // getGroups may give null, and then the package tab is left as it was.
        if(synchronizedPackages != null){
          onPackagesLoaded(synchronizedPackages);
        }
        onPurchaseFinished();
      }

      @Override
      public void onError(ServiceErrorCode type, String message) {
        onPurchaseFinished();
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * Opens the purchasing dialog that onPurchaseFinished later dismisses; the success and
   * response-code flags are not consulted.
   */
  @Override
  public void onPurchaseStarted(String productId, boolean isSuccess, boolean responseCodeFound) {
    showDialog(WFNewAlertDialogFragment.createProgressDialog(getContext(), DialogKey.StoreFragment_PurchasingCoins.dialogOrdinal(),
            getString(R.string.store_coinpack_purchasing)));
  }

  /**
   * Closes the purchasing dialog first, then reports the failure; the error code is not shown to
   * the user.
   */
  @Override
  public void onPurchaseFailed(String productId, int errorCode) {
    onPurchaseFinished();
    String title = getString(R.string.error_message_store_coinpack_purchase_failed_title);
    String message = getString(R.string.error_message_store_coinpack_purchase_failed_message);
    showDialog(WFNewAlertDialogFragment.createAlertDialog(getContext(), DialogKey.StoreFragment_CoinPackPurchaseError.dialogOrdinal(), title, message));
  }

  /**
   * Each true flag resets its state to 0 before starting that request, so a callback that fires at
   * once is not overwritten; a false flag sets 2 so allDataLoaded does not wait on it. For
   * example, loadData(true, false, false, false) leaves only packagesState pending.
   */
  public void loadData(boolean packages, boolean coinProducts, boolean coinPacks, boolean userData) {
    if (packages) {
      packagesState = 0;
      ServiceRegistry.getStoreCenter().loadGroups(packagesCallback);
    } else {
      packagesState = 2;
    }
    if (coinProducts) {
      coinProductsState = 0;
      ServiceRegistry.getStoreCenter().loadItems(coinProductsCallback);
    } else {
      coinProductsState = 2;
    }
    if (coinPacks) {
      coinPacksState = 0;
      ServiceRegistry.getStoreCenter().fetchEntries(coinPacksCallback);
    } else {
      coinPacksState = 2;
    }
    if (userData) {
      userDataState = 0;
      ServiceRegistry.getUserCenter().loadCurrentUser(userDataCallback, ThreadMode.BackgroundThreadCallbackToUI);
    } else {
      userDataState = 2;
    }
  }

  /**
   * Casts the fragment host, so the host must implement StoreFragmentHost; a null host makes
   * closeStore do nothing.
   */
  public StoreFragmentHost getStoreListener(){
    return (StoreFragmentHost) super.getFragmentHost();
  }

  /**
   * The layout must contain every view id that onCreateView looks up, since those results are used
   * without null checks.
   */
  public int getContentLayoutId(){
    return R.layout.store;
  }

  /**
   * The coin pack confirmation's buy button starts the purchase of pendingProduct, the network
   * error alert's button closes the store, and other dialog ids go to the base class.
   */
  @Override
  public void onPositiveClicked(int dialogId, String userInfo) {
    if (dialogId == DialogKey.StoreFragment_PurchaseRequested.dialogOrdinal()) {
      ServiceRegistry.getPurchaseCenter().purchase(pendingProduct, getActivity(), this);
    } else if (dialogId == DialogKey.StoreFragment_NetworkError.dialogOrdinal()) {
      closeStore();
    } else {
      super.onPositiveClicked(dialogId, userInfo);
    }
  }

  @Override
  public void onNegativeClicked(int dialogId, String userInfo) {
    super.onNegativeClicked(dialogId, userInfo);
  }

  /**
   * Does nothing before the view exists or when no current user is cached; otherwise it shows the
   * user's coin count as plain digits.
   */
  public void refreshCoinBalance() {
    if (coinBalanceText != null) {
      WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();
      if(user != null) {
        coinBalanceText.setText(String.valueOf(user.getCoin()));
      }
    }
  }

  /**
   * Implemented by the hosting activity so the fragment can ask it to close the store.
   */
  public interface StoreFragmentHost extends Marker {
    public void onStoreClosed(StoreFragment storeFragment);
  }

}
