/*
 * A ListView that shows one product list through a StoreListAdapter and turns row taps into store
 * actions for its StoreViewListener. The tapped item's runtime type picks the action: a
 * StoreProduct goes straight to onCoinPackSelected, a CoinProduct opens a StoreCoinUnlockDialog
 * unless it is already owned and not single-use, and a StorePackage is passed on only if the
 * inventory does not hold it. setProducts must run before refresh or setPurchasedProductIds,
 * because the adapter is created there.
 */
package com.meldelix.wfframework.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.chess.CoinProduct;
import com.meldelix.chess.ProductItem;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.StoreProduct;
import com.meldelix.chess.StoreListAdapter;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StoreView extends ListView {
  public StoreListAdapter adapter;
  public List<ProductItem> products;
  public StoreViewListener listener;

  public StoreView(Context context) {
    super(context);
    configure();
  }

  public StoreView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    configure();
  }

  public StoreView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    configure();
  }

  /**
   * Runs from every constructor; the transparent selector removes the default row highlight.
   */
  public final void configure(){
    setSelector(android.R.color.transparent);
    setOnItemClickListener(itemClickListener);
  }

  public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      ProductItem product = adapter.getStoreItem(i);
      if(product instanceof StoreProduct){
        purchaseCoinPack((StoreProduct) product);
      } else if(product instanceof CoinProduct){
        showUnlockDialog((CoinProduct) product);
      } else if(product instanceof StorePackage){
        purchaseProductPackage((StorePackage) product);
      }
    }
  };

  public void refresh(){
    adapter.notifyDataSetChanged();
  }

  public void setProducts(List<? extends ProductItem> products,  Set<String> purchasedProductIds){
    // Copies the list, so later changes to the caller's list do not reach the adapter; each call
    // builds a new adapter with the given ownership set.
    this.products = new ArrayList<ProductItem>(products);
    this.adapter = new StoreListAdapter(getContext(), this.products, purchasedProductIds);
    setAdapter(adapter);
  }

  public void setPurchasedProductIds(Set<String> purchasedProductIds){
    adapter.setProductIds(purchasedProductIds);
  }

  /**
   * Checks ownership live against the inventory center by product id, separately from the set held
   * by the adapter.
   */
  public static boolean isProductPurchased(ProductItem product){
    if(ServiceRegistry.getInventoryCenter().hasItem(product.getId())){
      return true;
    }
    return false;
  }

  public void showUnlockDialog(CoinProduct coinProduct){

    // Skip products already unlocked, unless they are single-use
    if(isProductPurchased(coinProduct) && !coinProduct.isSingleUse())
      return;

    WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();

    // With no cached current user the tap is ignored, because the dialog needs the coin balance.
    if(user == null){
      return;
    }

    long coins = user.getCoin();
    // Ask the user to confirm unlocking the product with coins
    new StoreCoinUnlockDialog(getContext(), coinProduct, coins, listener).show();
  }

  /**
   * Owned packages ignore taps; other taps rely on a listener having been set.
   */
  public void purchaseProductPackage(StorePackage productPackage){
    if(isProductPurchased(productPackage))
      return;
    listener.onCoinProductPackageSelected(productPackage);
  }

  public void purchaseCoinPack(StoreProduct coinPack){
    listener.onCoinPackSelected(coinPack);
  }

  public interface StoreViewListener {
    public void onCoinsInsufficient();
    public void onCoinProductSelected(CoinProduct product);
    public void onCoinProductPackageSelected(StorePackage coinProductPackage);
    public void onCoinPackSelected(StoreProduct coinPack);
  }

  public List<ProductItem> getProducts(){
    return products;
  }

  public StoreViewListener getStoreViewListener() {
    return listener;
  }

  public void setStoreViewListener(StoreViewListener listener) {
    this.listener = listener;
  }
}
