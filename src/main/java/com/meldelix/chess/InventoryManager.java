/*
 * Keeps a local cache of inventory items in an InventoryStore and exposes item counts, table
 * lifecycle hooks and a server call that consumes an item for a game. init must run before the
 * table and lookup methods, since it hands the store its context and name. initialize primes the
 * store by reading every item. Counts come from the cache by item id, with a missing item counting
 * as zero, and consumeItem sends grantItem to the API client with a ToggleCallback carrying the
 * outcome.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.List;

public class InventoryManager extends BaseAppModel {

    private InventoryStore inventory = new InventoryStore();

    public void init(Context c, String name) {
        inventory.init(c, name);
    }

    public void clearCache() {
        inventory.clearTable();
    }

    public void createTables() {
        // create new set
        inventory.createTable();

    }

    public void dropTables() {
        // discard old set
        inventory.dropTable();
    }

    /**
     * Both version numbers are passed to the store, which decides what changes between them.
     */
    public void upgradeTables(int oldVersion, int newVersion) {
        inventory.onUpgrade(oldVersion, newVersion);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        // prefetch all items
        inventory.getAll();
    }

    /**
     * Uses the app display name for the context as the item id; a null name gives false without a
     * lookup.
     */
    public boolean hasCurrentItem() {
        String item = WFApplication.getAppDisplayNameFor(getAppContext());
        return item != null ? hasItem(item) : false;
    }

    public boolean hasItem(String itemId) {
        return getItemCount(itemId) > 0;
    }

    /**
     * An item absent from the cache counts as 0, so hasItem is false for unknown ids.
     */
    public int getItemCount(String itemId) {
        WFInventoryItem item = inventory.getByKey(itemId);
        return item == null ? 0 : item.getCount();
    }

    public void consumeItem(String itemId, long gameId, ServiceCallback<Boolean> callback) {
        // A null item id or a game id of 0 completes with false at once, without an API call.
        if (itemId == null || gameId == 0) {
            // no op or error
            callback.onComplete(false);
            return;
        }

        final ToggleCallback toggle = new ToggleCallback(this, getAppContext(), callback);
        ManagerLocator.getApiClient().grantItem(getAppContext(), itemId, gameId, toggle, ThreadMode.BackgroundThreadCallbackToUI);
    }

    /** consumeItem for a caller that takes the outcome as a ResultCallback. */
    public void useInventoryItem(String itemId, long gameId, final ResultCallback<Boolean> callback) {
        consumeItem(itemId, gameId, new ServiceCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                callback.onComplete(result);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMessage) {
                // Codes are translated by enum name, so any ErrorCode arriving here needs a
                // ServiceErrorCode of the same name or valueOf throws IllegalArgumentException.
                callback.onError(ServiceErrorCode.valueOf(errorCode.name()), errorMessage);
            }
        });
    }

    public List<WFInventoryItem> getItems() {
        return inventory.getAll();
    }

    /**
     * Replaces the cached items through the store's cacheAll.
     */
    public void setItems(List<WFInventoryItem> items) {
        inventory.cacheAll(items);
    }
}
