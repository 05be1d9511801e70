/*
 * Switches the store's tab flipper to its first child view, index 0, when the view is tapped.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.store.StoreFragment;

public class ShowFirstTabClickListener implements View.OnClickListener
{
	final StoreFragment fragment;
	
	public ShowFirstTabClickListener(StoreFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		fragment.tabFlipper.setDisplayedChild(0);
	}
}
