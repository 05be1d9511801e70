/*
 * Pager adapter that builds the friend selector's two tabs and picks their contents by device
 * type. On a phone the tabs are Friends and Discover. On other devices both tabs are friend lists,
 * Recent and All, each filled from a different item source. Every built fragment gets the selector
 * fragment as its listener and is stored by position in fragmentsByPosition, and the tab titles
 * follow the same device split.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorFragment;
import com.meldelix.wfframework.ui.friends.DiscoverListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendListFragment;

public class FriendSelectorPagerAdapter extends FriendsPagerAdapter {

	final ChessUnifiedFriendSelectorFragment fragment2;
	
	public FriendSelectorPagerAdapter(ChessUnifiedFriendSelectorFragment fragment, FragmentManager fragmentManager){
		super(fragment, fragmentManager);
		fragment2 = fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position){
		return getTabTitle(position);
	}
	
	@Override
	public Fragment getItem(int position) {
		BaseFragment result = null;
		// The device check runs on each call, so titles and contents match only while
		// isPhoneDevice keeps giving the same answer.
		if (ChessApplication.getChessApplication().isPhoneDevice()){
			if (position == 0){//Friends tab
				UnifiedFriendListFragment friendsFragment = fragment2.createFriendListFragment();
				result = friendsFragment;
				friendsFragment.setListener(fragment2);				
				fragmentsByPosition.put(position, result);
				// On a phone, only the Friends tab gets items, from getFriendItems; the Discover
				// fragment receives no friend list here.
				friendsFragment.setFriends(ChessUnifiedFriendSelectorFragment.getFriendItems(fragment2));
			}else if (position == 1){//Discover Tab
				DiscoverListFragment discoverFragment = fragment2.createDiscoverFragment();
				result = discoverFragment;
				discoverFragment.setListener(fragment2);
				fragmentsByPosition.put(position, result);
			}	
		}else{
			if (position == 0){//Recent tab
				UnifiedFriendListFragment friendsFragment = fragment2.createFriendListFragment();
				result = friendsFragment;
				friendsFragment.setListener(fragment2);
				fragmentsByPosition.put(position, result);
				// The Recent tab is filled from getMainItems, while the All tab at position 1 uses
				// readFriendItems instead.
				friendsFragment.setFriends(ChessUnifiedFriendSelectorFragment.getMainItems(fragment2));
			}else if (position == 1){//All tab
				UnifiedFriendListFragment friendsFragment = fragment2.createFriendListFragment();
				result = friendsFragment;
				friendsFragment.setListener(fragment2);
				fragmentsByPosition.put(position, result);
				friendsFragment.setFriends(ChessUnifiedFriendSelectorFragment.readFriendItems(fragment2));
			}
		}
		// Positions other than 0 and 1 leave result null.
		return result;
	}
	
	@Override
	public String getTabTitle(int position){
		// Any position other than 0 gets the second title: position 1 reads Discover on a phone
		// and All on other devices.
		return ChessApplication.getChessApplication().isPhoneDevice() ? 
				fragment2.getString(position == 0 ? R.string.ufs_tab_friends : R.string.ufs_tab_discover) : 
				fragment2.getString(position == 0 ? R.string.ufs_tab_recent : R.string.ufs_tab_all);
	}
}
