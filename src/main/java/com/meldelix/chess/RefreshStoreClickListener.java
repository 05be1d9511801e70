/*
 * Closes the store when the view is tapped; despite the class name, it does not reload anything.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.store.StoreFragment;

public class RefreshStoreClickListener implements View.OnClickListener
{
	final StoreFragment fragment;
	
	public RefreshStoreClickListener(StoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.closeStore();
		
	}
}
