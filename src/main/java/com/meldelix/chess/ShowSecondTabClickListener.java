/*
 * Switches the store's tab flipper to its second child view, index 1, when the view is tapped.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.store.StoreFragment;

public class ShowSecondTabClickListener implements View.OnClickListener
{
	final StoreFragment fragment;
	
	public ShowSecondTabClickListener(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
	   	fragment.tabFlipper.setDisplayedChild(1);
	}
}
