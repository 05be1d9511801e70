/*
 * Passes the outcome of a coin-product request to the store fragment, casting a success to a
 * CoinProduct list and turning a failure into the fragment's error call.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.store.StoreFragment;

import java.util.List;

public class CoinProductsCallback implements ServiceCallback{
	final StoreFragment fragment;
	public CoinProductsCallback(StoreFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onComplete(Object obj){
		// A result that is not a List throws ClassCastException here; element types are not
		// checked.
		setCoinProducts((List<CoinProduct>)obj);
	}
    public void setCoinProducts(List<CoinProduct> value) {
    	fragment.onCoinProductsLoaded(value);
	}
	@Override
	public void onError(ErrorCode error,String msg) {
		// The ErrorCode name is looked up in ServiceErrorCode, so the two types must share that
		// name.
		fragment.onCoinProductsError(ServiceErrorCode.valueOf(error.name()), msg);
	}
}
