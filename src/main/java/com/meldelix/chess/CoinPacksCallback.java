/*
 * Passes the outcome of a coin-pack request to the store fragment, casting a successful result to
 * a product list and turning a failure into the fragment's error call.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.store.StoreFragment;

import java.util.List;

public class CoinPacksCallback implements ServiceCallback{
	final StoreFragment fragment;
	public CoinPacksCallback(StoreFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onComplete(Object obj){
		// The cast is unchecked, so a result that is not a List fails here, while wrong element
		// types show up only when the fragment reads them.
		setCoinPacks((List<StoreProduct>)obj);
	}
    public void setCoinPacks(List<StoreProduct> values) {
    	fragment.onCoinPacksLoaded(values);
    }
	@Override
	public void onError(ErrorCode error,String msg) {
		// The error is mapped by constant name, so ServiceErrorCode needs a constant for each
		// ErrorCode name that can arrive.
		fragment.onCoinPacksError(ServiceErrorCode.valueOf(error.name()), msg);
	}

}
