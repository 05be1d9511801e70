/*
 * Caches the store's coin products and packages fetched through the service manager, and runs coin
 * purchases. Each fetch hands the cached list to the callback unless the list is null or a refresh
 * is forced. Otherwise the request goes out with ThreadMode.BackgroundThreadCallbackToUI:
 * handleSuccess sorts the list by ProductItem.PRIORITY_ORDER, and handleResult stores it, stamps
 * the fetch time and calls onComplete. initContext supplies the Context that every request is
 * given.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProductRepository {

    /**
     * Null until initContext is called; it is passed to each service request and adapter.
     */
    public Context context;
    /**
     * items and groups stay null until a fetch's handleResult stores them, and a null list makes
     * the next load go to the service.
     */
    public List<CoinProduct> items;
    public List<StorePackage> groups;
    /**
     * Wall-clock milliseconds of the last stored fetch; these are written here but not read in
     * this class.
     */
    public long itemsFetchedAt;
    public long groupsFetchedAt;

    public ProductRepository() {
    }

    public void initContext(Context newContext) {
        context = newContext;
    }

    public List<StorePackage> getGroups() {
        return this.groups;
    }

    public void loadGroups(final ResultCallback<List<StorePackage>> callback) {
        this.fetchGroups(callback, false);
    }

    /** The packages of the last load, or null before the first one. */
    public List<StorePackage> getProductPackages() {
        return this.groups;
    }

    /** Loads the packages (from the cache once loaded), for a ServiceCallback. */
    public void loadProducts(ServiceCallback<List<StorePackage>> callback) {
        // Wraps the ServiceCallback in a ServiceResultCallback so it can go through the cached
        // loadGroups path.
        this.loadGroups(new ServiceResultCallback<List<StorePackage>>(callback));
    }

    /** Loads the packages from the service again, past the cache. The callback may be null. */
    public void refreshProducts(ServiceCallback<List<StorePackage>> callback) {
        // forceRefresh true skips the cache check, so the request goes out even when groups are
        // already loaded.
        this.fetchGroups(new ServiceResultCallback<List<StorePackage>>(callback), true);
    }

    public void loadItems(ResultCallback<List<CoinProduct>> callback) {
        this.fetchItems(callback, false);
    }

    public void fetchEntries(final ResultCallback<List<StoreProduct>> callback) {
        // There is no cache: every call asks the service, and the list reaches the callback only
        // from handleResult, since handleSuccess does nothing.
        AppServices2.getServiceManager().requestStoreEntries(context, new ServiceCallbackAdapter<List<StoreProduct>, List<StoreProduct>>(context, callback) {
            @Override
            public void handleResult(int code, List<StoreProduct> result) {
                callback.onComplete(result);
            }

            @Override
            public void handleSuccess(int code, List<StoreProduct> result) {
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }

    public void fetchGroups(final ResultCallback<List<StorePackage>> callback, boolean forceRefresh) {
        // Cached groups are served unless a refresh is forced.
        if (this.groups != null && !forceRefresh) {
            // A cache hit still pushes the cached groups to the group manager, as a fresh fetch
            // does in handleResult.
            AppServices2.getGroupManager().updateGroups(this.groups);
            callback.onComplete(this.groups);
        } else {
            AppServices2.getServiceManager().requestGroups(this.context, new ServiceCallbackAdapter<List<StorePackage>, List<StorePackage>>(this.context, callback) {
                @Override
                public void handleSuccess(int code, List<StorePackage> groups) {
                    Collections.sort(groups, ProductItem.PRIORITY_ORDER);
                }

                @Override
                public void handleResult(int code, List<StorePackage> groups) {
                    ProductRepository.this.groups = groups;
                    AppServices2.getGroupManager().updateGroups(groups);
                    groupsFetchedAt = System.currentTimeMillis();
                    callback.onComplete(groups);
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    public void fetchItems(final ResultCallback<List<CoinProduct>> callback, boolean forceRefresh) {
        // Same cache rule as fetchGroups, but items are not passed to the group manager.
        if (this.items != null && !forceRefresh) {
            callback.onComplete(this.items);
        } else {
            AppServices2.getServiceManager().requestStoreItems(this.context, new ServiceCallbackAdapter<List<CoinProduct>, List<CoinProduct>>(this.context, callback) {
                @Override
                public void handleSuccess(int code, List<CoinProduct> items) {
                    Collections.sort(items, ProductItem.PRIORITY_ORDER);
                }

                @Override
                public void handleResult(int code, List<CoinProduct> items) {
                    ProductRepository.this.items = items;
                    itemsFetchedAt = System.currentTimeMillis();
                    callback.onComplete(items);
                }
            }, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    public void buyCoins(String productId, final ResultCallback<WFBuyCoinProductResult> callback) {
        AppServices2.getServiceManager().buyCoinProduct(this.context, productId, new ServiceCallbackAdapter<WFBuyCoinProductResult, WFBuyCoinProductResult>(this.context, callback) {
            @Override
            public void handleSuccess(int code, WFBuyCoinProductResult result) {
                WFUser user = AppServices2.getUserCenter().getCurrentUser();
                // The purchase is applied only when a user is signed in and the result's user id
                // equals that user's server id; otherwise the callback gets
                // CouldntIdentifyPurchaseUser.
                if (user != null && result.getUserId() == user.getServerId()) {
                    int quantity = result.getInventoryQuantity();
                    List inventory = AppServices2.getInventoryManager().getItems();
                    Iterator iterator = inventory.iterator();

                    // Merges the bought quantity into an existing item with the same key: with 3
                    // owned and 2 bought, the old item is removed and one item of 5 is added. The
                    // loop breaks right after inventory.remove, so the iterator is never advanced
                    // over a list changed outside it.
                    while(iterator.hasNext()) {
                        WFInventoryItem item = (WFInventoryItem)iterator.next();
                        if (item.getKey().equals(result.getProductKey())) {
                            quantity += item.getCount();
                            inventory.remove(item);
                            break;
                        }
                    }

                    // When no item matches, quantity is just the bought amount and a new entry is
                    // added.
                    inventory.add(new WFInventoryItem(result.getProductKey(), quantity));
                    // The list from getItems is changed in place and then handed back through
                    // setInventory.
                    AppServices2.getUserCenter().setInventory(inventory);
                    // The balance is replaced with the server's value from the result, not
                    // adjusted locally.
                    AppServices2.getUserCenter().setCoinBalance(result.getCoinBalance());
                } else {
                    Context context = this.getContext();
                    // Without a context, the error message is an empty string.
                    callback.onError(ServiceErrorCode.CouldntIdentifyPurchaseUser, context != null ? context.getString(com.meldelix.wfframework.R.string.error_message_purchase_user_identification_failed) : "");
                }
            }

            @Override
            public void handleResult(int code, WFBuyCoinProductResult result) {
                callback.onComplete(result);
            }
        }, ThreadMode.BackgroundThreadCallbackToUI);
    }
}
