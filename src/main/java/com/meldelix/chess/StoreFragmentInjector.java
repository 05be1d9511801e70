/*
 * Adds to a fragment host a call that receives the store fragment.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.store.StoreFragment;

public interface StoreFragmentInjector extends FragmentHost
{
	public void injectStoreFragment(StoreFragment fragment);
}
