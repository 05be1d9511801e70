/*
 * Friend selector that swaps in chess list and discover fragments and a
 * FriendSelectorPagerAdapter, restyles the tab strip, and on phones puts login or invite rows at
 * the top of the friends list. filterFriends and refreshViews reach the pager's page 0 and, on
 * non-phone devices, page 1 through pagerAdapter.getCachedFragment. On phones page 0 shows
 * friendItems; otherwise page 0 shows mainItems and page 1 shows friendItems. refreshViews calls
 * reloadItems before pushing the lists into those fragments, so the rows added there appear after
 * each refresh.
 */
package com.meldelix.chess.ui.friends;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.AppSkuVariant;
import com.meldelix.chess.ContactListItem2;
import com.meldelix.chess.ContactListItemBuilder2;
import com.meldelix.chess.ContactRowType2;
import com.meldelix.chess.FriendSelectorPageChangeListener;
import com.meldelix.chess.FriendSelectorPagerAdapter;
import com.meldelix.chess.FriendSelectorRequestCode;
import com.meldelix.chess.FriendsPagerAdapter;
import com.meldelix.chess.TypefaceCache;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.friends.DiscoverListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendListFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.ArrayList;

public class ChessUnifiedFriendSelectorFragment extends UnifiedFriendSelectorFragment {

    // Accessors used by the pager classes
    public static ArrayList getFriendItems(ChessUnifiedFriendSelectorFragment fragment) {
        // Returns the field itself, not a copy, so callers see and can change the same rows
        // reloadItems adds.
        return fragment.friendItems;
    }

    public static ArrayList getMainItems(ChessUnifiedFriendSelectorFragment fragment) {
        return fragment.mainItems;
    }

    public static ArrayList readFriendItems(ChessUnifiedFriendSelectorFragment fragment) {
        // Reads the same field as getFriendItems.
        return fragment.friendItems;
    }

    @Override
    public FriendsPagerAdapter createPagerAdapter() {
        // Delegates to the protected factory, so a subclass can supply a different
        // FriendSelectorPagerAdapter.
        return createFriendSelectorPagerAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Unlike the contact list fragment, this strip takes the facebook_tabs_color background
        // instead of a transparent one.
        tabStrip.setBackgroundColor(getResources().getColor(R.color.facebook_tabs_color));
        tabStrip.setTypeface(TypefaceCache.getTypeface(getContext(), getContext().getResources().getString(R.string.cell_title_typeface)), Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.facebook_contact_list_tabs_text);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.action_bar_indicator_height));

        if (ChessApplication.getChessApplication().isPhoneDevice()) {
            // The page-change listener is attached only on phones and receives this fragment and
            // the new root view.
            tabStrip.setOnPageChangeListener(new FriendSelectorPageChangeListener(this, v));
        }

        return v;
    }

    @Override
    public String getSiteUrl() {
        return "http://link.example/baUI";
    }

    @Override
    public void filterFriends(String filter) {
        // The cast assumes page 0 is a UnifiedFriendListFragment; a null fragment or adapter skips
        // filtering.
        UnifiedFriendListFragment fragment = (UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0);
        if (fragment != null && fragment.getAdapter() != null) {
            // Filter text is lower-cased before matching, so "Ann" becomes "ann"; a null filter is
            // passed on as null.
            fragment.getAdapter().filterItems(filter == null ? filter : filter.toLowerCase(), this);
        }

        // On non-phone devices page 1 also holds a friend list (see refreshViews) and gets the
        // same lower-cased filter.
        if (!ChessApplication.getChessApplication().isPhoneDevice()) {
            fragment = (UnifiedFriendListFragment) pagerAdapter.getCachedFragment(1);
            if (fragment != null && fragment.getAdapter() != null) {
                fragment.getAdapter().filterItems(filter != null ? filter.toLowerCase() : filter, this);
            }
        }
    }

    protected FriendSelectorPagerAdapter createFriendSelectorPagerAdapter() {
        return new FriendSelectorPagerAdapter(this, getChildFragmentManager());
    }

    @Override
    public UnifiedFriendListFragment createFriendListFragment() {
        return new ChessUnifiedFriendListFragment();
    }

    @Override
    public void reloadItems() {
        // The extra rows are added after the framework's reload, at the front of friendItems.
        super.reloadItems();

        if (ChessApplication.getChessApplication().isPhoneDevice()) {
            AppSkuVariant sku = WFApplication.getAppNetworkInfo(getContext());
            // The Google login row is added only when the user is not signed in with Google and
            // the app variant is a Google one.
            if (!isGoogleLoggedIn() && sku.isGoogle()) {
                ContactListItem2 googlePlusItem = new ContactListItemBuilder2(ContactRowType2.GOOGLE_LOGIN, getLocalizedString(R.string.user_login_select_google)).build();
                friendItems.add(0, googlePlusItem);
            }

            // The defaults describe the invite row for a user logged in with Facebook; they are
            // replaced with login text otherwise.
            ContactRowType2 fbType = ContactRowType2.FACEBOOK_INVITE;
            String title = getLocalizedString(R.string.game_list_item_mfs_title);
            String message = getLocalizedString(R.string.game_list_item_facebook_message);

            if (!isFacebookLoggedIn()) {
                fbType = ContactRowType2.FACEBOOK_LOGIN;
                title = getLocalizedString(R.string.user_login_select_facebook);
                message = getLocalizedString(R.string.game_create_list_item_facebook_contact_list_not_logged_in_desctiption);
            }

            ContactListItem2 facebookItem = new ContactListItemBuilder2(fbType, title).withDetailText(message).build();

            // Both rows go in at index 0 and the Facebook row is inserted last, so it ends up
            // first: with the Google row present, the list starts [Facebook, Google, ...].
            friendItems.add(0, facebookItem);
        }
    }

    @Override
    public DiscoverListFragment createDiscoverFragment() {
        return new ChessDiscoverListFragment();
    }

    @Override
    public int getTabBackgroundResId() {
        // Zero means no tab background resource id.
        return 0;
    }

    @Override
    public void refreshViews() {
        // The lists are rebuilt first, so the pages receive the current rows, including the login
        // and invite rows on phones.
        reloadItems();

        // Closes the RefreshFacebook dialog through the UI-thread variant, keyed by that request
        // code's ordinal.
        dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshFacebook.ordinal());

        if (ChessApplication.getChessApplication().isPhoneDevice()) {
            // Null checks skip pages that are not cached; those pages receive no items here.
            if (pagerAdapter.getCachedFragment(0) != null) {
                ((UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0)).setFriends(friendItems);
            }
        } else {
            if (pagerAdapter.getCachedFragment(0) != null) {
                ((UnifiedFriendListFragment) pagerAdapter.getCachedFragment(0)).setFriends(mainItems);
            }

            if (pagerAdapter.getCachedFragment(1) != null) {
                ((UnifiedFriendListFragment) pagerAdapter.getCachedFragment(1)).setFriends(friendItems);
            }
        }
    }
}
