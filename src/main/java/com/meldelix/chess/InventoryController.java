/*
 * Keeps the user's inventory in an InventoryItemCache and answers count queries from it on top of
 * AppModelCenter. Most methods forward straight to the cache. Counts come from a key lookup, and
 * an item that is absent counts as zero. redeemItem sends the redemption through the inventory
 * service on a background thread, with the callback on the UI thread, and a true result also
 * reloads the current user. initContext loads the cache after the base context is set.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.List;

public class InventoryController extends AppModelCenter
{
  public InventoryItemCache inventory;

  public InventoryController()
  {
    inventory = new InventoryItemCache();
  }

  @Override
  public void initContext(Context context)
  {
    super.initContext(context);
    inventory.findAll();
  }

  public int getItemCount(String identifier)
  {
    WFInventoryItem inventoryItem = inventory.getByKey(identifier);

    // An item missing from the cache counts as 0, so hasItem is false for it.
    return inventoryItem == null ? 0 : inventoryItem.getCount();
  }

  public boolean hasItem(String id)
  {
    return (getItemCount(id) > 0);
  }

  public boolean hasDefaultItem()
  {
    String defaultItemID = WFApplication.getExperimentId(getContext());
    // A null experiment id gives false without a lookup.
    return (defaultItemID != null) ? hasItem(defaultItemID) : false;
  }

  public void redeemItem(String itemID, long successScore, final ResultCallback<Boolean> callback)
  {
    // A null id or a zero score completes with false at once, with no service call; negative
    // scores go through.
    if (itemID == null || successScore == 0)
    {
      callback.onComplete(false);
      return;
    }

    ServiceCallbackAdapter<Boolean, Boolean> apiCallback = new ServiceCallbackAdapter<Boolean, Boolean>(
        getContext(), callback)
    {
      @Override
      public void handleSuccess(int serviceCallbackId, Boolean result)
      {
        if (result)
        {
          // Only a true result reloads the user, with a null callback on the current thread.
          loadCurrentUser(null, ThreadMode.CurrentThread);
        }
      }

      @Override
      public void handleResult(int serviceCallbackId, Boolean result)
      {
        // The service's result is passed to the caller unchanged, whether true or false.
        resultCallback.onComplete(result);
      }

    };
    AppServices2.getInventoryService().redeemItem(getContext(), itemID, successScore,
        apiCallback, ThreadMode.BackgroundThreadCallbackToUI);
  }

  public void refreshInventory()
  {
    inventory.createSchema();
  }
  
  public void persistInventory(){
    inventory.persist();
  }
  
  public void resetInventory(){
    inventory.reset();
  }

  public List<WFInventoryItem> getInventoryItems()
  {
    return inventory.findAll();
  }

  public void initInventory(Context context, String userId)
  {
    inventory.init(context, userId);
  }

  public void setInventoryItems(List<WFInventoryItem> inventoryItems)
  {
    inventory.cacheItems(inventoryItems);
  }

  /**
   * The result code and count are passed on to the cache's onUpgrade.
   */
  public void setItemCount(int resultCode, int itemCount)
  {
    inventory.onUpgrade(resultCode, itemCount);
  }
}
