/*
 * When the user swipes to a page, looks up the user at that position in the fragment's adapter. It
 * then has the fragment show that profile, passing true.
 */
package com.meldelix.chess;

import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.ui.profiles.ChessProfilesFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class ProfilePageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	final ChessProfilesFragment fragment;
	public ProfilePageChangeListener(ChessProfilesFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onPageSelected(int position)
	{
		// getUserAt returns null for an empty list, so showProfile can receive null.
		WFUser user = ChessProfilesFragment.getAdapter(fragment).getUserAt(position);
		fragment.showProfile(user, true);
	}
}
