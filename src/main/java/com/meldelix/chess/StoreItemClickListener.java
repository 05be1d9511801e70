/*
 * Routes a click on a store list row to the StoreView handler that matches the runtime type of the
 * product at that position.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.ui.store.StoreView;

public class StoreItemClickListener implements AdapterView.OnItemClickListener
{
    final StoreView storeView;

    public StoreItemClickListener(StoreView storeview)
    {
        storeView = storeview;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long id)
    {
        ShopItem shopitem = storeView.productAdapter.getProduct(i);
        // PackProduct is tested before StoreItem, so if one type extends the other the first match
        // decides; a product of none of the three types is ignored.
        if (shopitem instanceof PackProduct){
            storeView.onCoinPackClicked((PackProduct)shopitem);
        } else if (shopitem instanceof StoreItem){
            storeView.onProductClicked((StoreItem)shopitem);
        } else if (shopitem instanceof ProductBundle){
            storeView.onPackageClicked((ProductBundle)shopitem);
        }
    }
}
