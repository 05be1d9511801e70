/*
 * Switches the store's tab flipper to its third child view, index 2, when the view is tapped.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.store.StoreFragment;

public class ShowThirdTabClickListener implements View.OnClickListener
{
	final StoreFragment fragment;
	
	public ShowThirdTabClickListener(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
	   	fragment.tabFlipper.setDisplayedChild(2);
	}
}
