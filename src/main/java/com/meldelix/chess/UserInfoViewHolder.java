/*
 * Finds the user-info row's username text and profile icon once, and keeps them with the adapter
 * so the row can be refilled without new lookups.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class UserInfoViewHolder {
    
    final GameListAdapter adapter;
    
    public final TextView usernameView;
    public final ProfileImageView profileIconView;
    
    public UserInfoViewHolder(GameListAdapter adapter, View layout) {
        this.adapter = adapter;

        usernameView = (TextView)layout.findViewById(ViewIds2.game_list_item_user_info_username);
        // The cast needs the view with this id to be a ProfileImageView.
        profileIconView = (ProfileImageView)layout.findViewById(ViewIds2.game_list_item_user_info_profileicon);
    }

}
