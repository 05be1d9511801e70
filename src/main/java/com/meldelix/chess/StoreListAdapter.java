/*
 * Adapts a list of store products, coin products and packages into store list rows, loading each
 * row's image through a small cache. The constructor drops hidden items unless their id is in
 * productIds, and getView fills a reused or new row for the item's type. That set also marks coin
 * products and packages as purchased. setProductIds replaces the set and redraws the rows.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.wfframework.ui.store.StoreViewListItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class StoreListAdapter extends BaseAdapter
{
	/**
	 * Keeps insertion order, so the first key in the map is the oldest cached image. Soft
	 * references let the garbage collector reclaim bitmaps under memory pressure.
	 */
	private final LinkedHashMap<String, SoftReference<Bitmap>> bitmapCache;
    private final List<ProductItem> items;
    private final Context context;
    private Set<String> productIds;
    public StoreListAdapter(Context context,List<ProductItem> shopItems,Set<String> productIds){
        // The application context is kept so the adapter holds no reference to an activity.
        this.context = context.getApplicationContext();
        bitmapCache = new LinkedHashMap<String,SoftReference<Bitmap> >();
        if(shopItems == null){
        	items = new ArrayList<ProductItem>(0);
        }
        else{
        	items = new ArrayList<ProductItem>(shopItems);
        	for(ProductItem shopItem:shopItems){
	        	// A hidden item stays only if its id is in productIds. The loop walks the original
	        	// list while removing from the copy, so the removals do not disturb iteration.
	        	if(shopItem.isHidden() && !productIds.contains(shopItem.getId())){
	        		items.remove(shopItem);
	        	}
	        }
    	}
        this.productIds =  productIds;
    }
    protected StoreViewListItem createItemView(Context context){
    	return new StoreViewListItem(context);
    }
    public void setProductIds(Set<String> productIds){
    	this.productIds = productIds;
    	notifyDataSetChanged();
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getStoreItem(position);
    }

    public ProductItem getStoreItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getStableId(this.getStoreItem(position));
    }
    /**
     * Equal id strings always give the same value, because this is the String hash widened to
     * long.
     */
    public static long getStableId(ProductItem item){
    	return item.getId().hashCode();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewListItem item;
        // A recycled row is reused and refilled, so every branch below must overwrite all the
        // state a row shows.
        if( convertView == null ) {
        	item = createItemView(this.context);
        } else {
            item = (StoreViewListItem) convertView;
        }

        ProductItem shopItem = this.getStoreItem(position);
        if (shopItem instanceof StoreProduct) {
        	StoreProduct ret = (StoreProduct) shopItem;
        	Bitmap bitmap = null;
        	// A cache hit needs both the key and a live referent, because an entry can remain
        	// after its bitmap has been collected.
        	if(bitmapCache.containsKey(shopItem.getId()) && bitmapCache.get(shopItem.getId()).get() != null)
        		bitmap = bitmapCache.get(shopItem.getId()).get();
        	else{
	        	// A miss loads the image on the calling thread, and a null result is not cached,
	        	// so that item is loaded again next time.
	        	bitmap = ServiceLocator.getImageLoader().loadBitmap(shopItem.getImageUrl());
	        	if(bitmap != null){
	        		bitmapCache.put(shopItem.getId(), new SoftReference<Bitmap>(bitmap));
	        		// Adding a sixteenth entry evicts the earliest inserted key, which keeps the
	        		// cache at 15. Re-putting an existing key does not move it in the order.
	        		if(bitmapCache.size() > 15)
	        			bitmapCache.remove(bitmapCache.keySet().iterator().next());
	        	}
        	}
        	if(bitmap != null)
        		item.setCoinPack(ret,bitmap);
        	else
        		item.setCoinPack(ret,getPlaceholderResId(ret.getId()));
        }
        else if(shopItem instanceof CoinProduct || shopItem instanceof StorePackage){
          	// Same cache lookup and eviction as the StoreProduct branch above.
          	Bitmap bitmap = null;
        	if(bitmapCache.containsKey(shopItem.getId()) && bitmapCache.get(shopItem.getId()).get() != null)
        		bitmap = bitmapCache.get(shopItem.getId()).get();
        	else{
	        	bitmap = ServiceLocator.getImageLoader().loadBitmap(shopItem.getImageUrl());
	        	if(bitmap != null){
	        		bitmapCache.put(shopItem.getId(), new SoftReference<Bitmap>(bitmap));
	        		if(bitmapCache.size() > 15)
	        			bitmapCache.remove(bitmapCache.keySet().iterator().next());
	        	}
        	}
        	// Requires productIds to be non-null for coin products and packages.
        	boolean purchased = productIds.contains(shopItem.getId());
			if (shopItem instanceof CoinProduct) {
	        	if(bitmap != null)
	        		item.setCoinProduct((CoinProduct)shopItem,bitmap,purchased);
	        	else{
	        		int idx = getPlaceholderResId(shopItem.getId());
	        		item.setCoinProduct((CoinProduct)shopItem,idx,purchased);
	        	}
			}
			else if(shopItem instanceof StorePackage){
	        	if(bitmap != null)
	        		item.setCoinProductPackage((StorePackage) shopItem, bitmap,purchased);
	        	else{
	        		int idx = getPlaceholderResId(shopItem.getId());
	        		item.setCoinProductPackage((StorePackage) shopItem, idx,purchased);
	        	}
			}
        }

        return item;
	}
	/**
	 * Returns 0 by default, so rows without a bitmap get resource id 0 unless a subclass overrides
	 * this.
	 */
	protected int getPlaceholderResId(String id){
		return 0;
	}
}
