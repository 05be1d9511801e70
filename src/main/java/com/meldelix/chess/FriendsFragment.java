/*
 * Shows the friend picker as two pager tabs whose contents depend on the unified-friend-selector
 * flag. When the flag is on, tab 0 lists allRows, headed by Facebook and optional Google login
 * rows, and tab 1 is a DiscoverFriendsFragment. When it is off, tab 0 lists recentRows and tab 1
 * lists allRows. The pager adapter creates each page, wires this fragment in as its listener and
 * seeds it with rows. refreshContactViews and filterFriends later reach the same pages through
 * getCachedFragment. The flag is read afresh on every call, so pages built under one value would
 * be fed rows for the other if it changed.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;
import com.meldelix.chess.DiscoverFriendsFragment;
import com.meldelix.wfframework.ui.friends.FriendListAdapter;
import com.meldelix.wfframework.ui.friends.FriendListFragment;
import com.meldelix.wfframework.ui.friends.FriendItem;
import com.meldelix.wfframework.ui.friends.FacebookContactListFragment;

public class FriendsFragment extends FacebookContactListFragment {

    /**
     * Rebuilds the row lists first, then closes the dialog keyed by RequestCode.RefreshFacebook's
     * ordinal. After that it hands the fresh lists to whichever pages already exist. In unified
     * mode only tab 0 is fed, because the discover page takes no rows.
     */
    @Override
    public void refreshContactViews()
    {
        buildContactLists();

        dismissDialog(RequestCode.RefreshFacebook.ordinal());

        if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled()){
            // A page the pager has not created yet is skipped; getItem seeds it with the current
            // rows when it is made.
            if (pagerAdapter.getCachedFragment(0) != null){
                ((FriendListFragment)pagerAdapter.getCachedFragment(0)).setItems(allRows);
            }
        }
        else {
            if (pagerAdapter.getCachedFragment(0) != null){
                ((FriendListFragment)pagerAdapter.getCachedFragment(0)).setItems(recentRows);
            }

            if (pagerAdapter.getCachedFragment(1) != null){
                ((FriendListFragment)pagerAdapter.getCachedFragment(1)).setItems(allRows);
            }
        }
    }

    /**
     * Each page's adapter filters with the query lowercased, and a null query passes through as
     * null. Pages not yet created, or without an adapter, are skipped. Tab 1 is filtered only
     * outside unified mode, where it is a plain friend list.
     */
    @Override
    public void filterFriends(String query) {

        FriendListFragment friendsListFragment = (FriendListFragment) pagerAdapter.getCachedFragment(0);
        if (friendsListFragment != null && friendsListFragment.getAdapter() != null) {
            friendsListFragment.getAdapter().filter(query == null ? query : query.toLowerCase(), FriendsFragment.this);
        }

        if (!ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled()) {
            FriendListFragment discoveryListFragment = (FriendListFragment) pagerAdapter.getCachedFragment(1);
            if (discoveryListFragment != null && discoveryListFragment.getAdapter() != null) {
                discoveryListFragment.getAdapter().filter(query == null ? query : query.toLowerCase(), FriendsFragment.this);
            }
        }
    }

    /**
     * After the parent fills the lists, unified mode rebuilds the head of allRows. Both inserts go
     * at index 0, so the Facebook row ends first and any Google row second. Example: parent rows
     * [P, A, B], on a Google install not signed in, become [Facebook, Google, A, B].
     */
    @Override
    public void buildContactLists()
    {
        super.buildContactLists();

        if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled())
        {
            // The parent's own Facebook row, first in allRows, gives way to the one built below.
            allRows.remove(0);
            WFApplication.AppSku sku = AppContext.getInstallSource(getContext());

            // The Google login row is added only for a Google install source whose user is not
            // signed in to Google+.
            if (!isGooglePlusSignedIn() && sku.isGoogle())
            {
                FriendItem google = new FriendItem.FriendItemBuilder(FriendListAdapter.ItemType.GOOGLE_LOGIN, getLocalizedString(R.string.user_login_select_google)).build();
                allRows.add(0, google);
            }

            FriendListAdapter.ItemType facebookType = FriendListAdapter.ItemType.FACEBOOK_INVITE;
            String fbText = getLocalizedString(R.string.game_list_item_mfs_title);
            String fbDetailText = getLocalizedString(R.string.game_list_item_facebook_message);

            // A user who is not logged in gets a Facebook login row with login texts, in place of
            // the invite row and its message.
            if (!isFacebookLoggedIn())
            {
                facebookType = FriendListAdapter.ItemType.FACEBOOK_LOGIN;
                fbText = getLocalizedString(R.string.user_login_select_facebook);
                fbDetailText = getLocalizedString(R.string.game_create_list_item_facebook_contact_list_not_logged_in_desctiption);
            }

            FriendItem facebook = new FriendItem.FriendItemBuilder(facebookType, fbText).setDetailText(fbDetailText).build();
            allRows.add(0,facebook);
        }
    }

    /**
     * Styles the parent's tab strip from colour, typeface and dimension resources. The page
     * listener is added only in unified mode, and its casts need the host activity to be a
     * ChessUnifiedFriendSelectorActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        tabStrip.setBackgroundColor(getResources().getColor(R.color.facebook_tabs_color));
        tabStrip.setTypeface(TypefaceCache.getTypeface(getContext(), getContext().getResources().getString(R.string.cell_title_typeface)), Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_height));

        if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled()) {
            tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Position is the left-hand page during a drag. Moving away from tab 0 keeps
                    // the panels shown and fades the content to 1 minus the offset, so halfway
                    // across, offset 0.5 gives alpha 0.5. Once tab 1 is the left page, the panels
                    // are hidden.
                    ChessUnifiedFriendSelectorActivity activity = (ChessUnifiedFriendSelectorActivity)getActivity();
                    if(activity!=null) {
                        if (position == 0) {
                            activity.setPanelsVisible(true);
                            activity.setContentAlpha(1.0f - positionOffset);
                        }

                        else if (position == 1){
                            activity.setPanelsVisible(false);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                        // Landing on the discover tab records an analytics event and closes any
                        // soft keyboard open on this fragment's window, using the root view's
                        // token.
                        if (position == 1) {
                            AnalyticsTracker.getInstance().trackEvent("flows","game_creation","discover_section","clicked",null,null,null);

                            ChessUnifiedFriendSelectorActivity activity = (ChessUnifiedFriendSelectorActivity)getActivity();
                            if (activity != null) {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                }
            });
        }
        return view;
    }

    @Override
    public int getTabBackgroundRes() {
        return 0;
    }

    @Override
    public FriendsPagerAdapter createPagerAdapter() {
        // This uses the activity's support FragmentManager, so it must be called only while the
        // fragment is attached; getActivity() returns null otherwise.
        return new FriendsPagerAdapter(getActivity().getSupportFragmentManager());
    }

    public DiscoverFriendsFragment createAllFriendsFragment() {
        return new DiscoverFriendsFragment();
    }

    /**
     * Builds a plain friend list page. getItem uses it for tab 0 in both modes and for tab 1
     * outside unified mode, so overriding it changes all of those pages.
     */
    public FriendListFragment createRecentFriendsFragment() {
        return new FriendListFragment();
    }

    public class FriendsPagerAdapter extends ContactPagerAdapter
    {

        public FriendsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {

            if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled()) {
                // Any position other than 0 gets the second title. In unified mode, 0 and 1 map to
                // ufs_tab_friends and ufs_tab_discover; otherwise they map to ufs_tab_recent and
                // ufs_tab_all.
                return getString(position == 0 ? R.string.ufs_tab_friends : R.string.ufs_tab_discover);
            } else {
                return getString(position == 0 ? R.string.ufs_tab_recent : R.string.ufs_tab_all);
            }
        }

        /**
         * Each page comes from a factory method, gets this fragment as its listener, and is stored
         * in fragmentCache under its position before it is returned. List pages also get the rows
         * for their tab; the discover page gets none.
         */
        @Override
        public Fragment getItem(int position) {

            if (ChessApplication.getChessApplication().isUnifiedFriendSelectorEnabled())
            {

                if (position == 0)
                {
                    FriendListFragment fragment = createRecentFriendsFragment();
                    fragment.setListener(FriendsFragment.this);
                    fragmentCache.put(position, fragment);
                    // The page takes allRows as they stand now; later rebuilds reach it through
                    // refreshContactViews.
                    fragment.setItems(FriendsFragment.this.allRows);
                    return fragment;
                }
                else if (position == 1)
                {
                    DiscoverFriendsFragment fragment = createAllFriendsFragment();
                    fragment.setListener(FriendsFragment.this);
                    fragmentCache.put(position, fragment);
                    return fragment;
                }
            }
            else
            {
                if (position == 0)
                {
                    FriendListFragment fragment = createRecentFriendsFragment();
                    fragment.setListener(FriendsFragment.this);
                    fragmentCache.put(position, fragment);
                    fragment.setItems(FriendsFragment.this.recentRows);
                    return fragment;
                }
                else if (position == 1)
                {
                    FriendListFragment fragment = createRecentFriendsFragment();
                    fragment.setListener(FriendsFragment.this);
                    fragmentCache.put(position, fragment);
                    fragment.setItems(FriendsFragment.this.allRows);
                    return fragment;
                }
            }

            // Any position besides 0 and 1 yields no page.
            return null;
        }
    }

}
