/*
 * Supplies the two friend selector tabs: position 0 is a friend list seeded with the fragment's
 * current friends, and position 1 is a discover list. Both report to the fragment as listener.
 * Created pages are kept in fragmentsByPosition until destroyed, so the fragment can reach live
 * pages through getCachedFragment.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;

import com.meldelix.wfframework.ui.friends.DiscoverListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.HashMap;
import java.util.Map;

public class FriendsPagerAdapter extends FragmentPagerAdapter  {

  final UnifiedFriendSelectorFragment fragment;

  /**
   * Holds a page only between getItem and destroyItem; getCachedFragment returns null for a
   * position not currently created.
   */
  protected Map<Integer, Fragment> fragmentsByPosition = new HashMap<Integer, Fragment>();

  public FriendsPagerAdapter(UnifiedFriendSelectorFragment fragment, FragmentManager fm) {
    super(fm);
    this.fragment = fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return getTabTitle(position);
  }

  @Override
  public Fragment getItem(int position) {
    // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
    BaseFragment result = null;

    if (position == 0 ) {
      UnifiedFriendListFragment child = fragment.createFriendListFragment();
      result = child;
      child.setListener(fragment);
      fragmentsByPosition.put(position, child);
      // Inject the latest friends list
      child.setFriends(fragment.friendItems);
    } else if (position == 1){
      DiscoverListFragment child = fragment.createDiscoverFragment( );
      result = child;
      child.setListener(fragment);
      fragmentsByPosition.put(position, child);
    }

    return result;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    super.destroyItem(container, position, object);
    fragmentsByPosition.remove(position);
  }

  public Fragment getCachedFragment(int position) {
    return fragmentsByPosition.get(position);
  }

  @Override
  public int getCount() {
    return 2;
  }

  public String getTabTitle(int index) {
    // Index 0 gets the recent title, and every other index gets the all title.
    return fragment.getString(index == 0 ? StringIds.ufs_tab_recent : StringIds.ufs_tab_all);
  }
}
