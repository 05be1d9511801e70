/*
 * Holds the views of one user search row, found once by id in the inflated cell so that
 * UserSearchAdapter.getView can rebind them on each reuse without looking them up again; it also
 * keeps the owning fragment.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.user.UserSearchFragment;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class UserViewHolder {
    final UserSearchFragment fragment;

    public final TextView name;
    public final TextView magnifyingGlass;
    public final TextView detail;
    public final TextView letter;
    public final ProfileImageView image;
    public final View tileContainer;

    public UserViewHolder(final UserSearchFragment fragment, View view) {
        this.fragment = fragment;
        name = (TextView) view.findViewById(ViewIds2.user_list_item_name);
        // The tile is a ProfileImageView so that the adapter can load profile images into it.
        image = (ProfileImageView) view.findViewById(ViewIds2.user_list_tile);
        letter = (TextView) view.findViewById(ViewIds2.user_list_tile_letter);
        detail = (TextView) view.findViewById(ViewIds2.user_list_item_detail);
        tileContainer = view.findViewById(ViewIds2.user_list_tile_container);
        magnifyingGlass = (TextView) view.findViewById(ViewIds2.user_search_magnifying_glass);
    }
}
