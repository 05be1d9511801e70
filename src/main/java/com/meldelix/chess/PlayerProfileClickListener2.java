/*
 * When a row's profile tile is tapped, opens the profile of the row's second player, passing the
 * first player's id and the game navigation source; nothing happens without an activity or a bound
 * game.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

class PlayerProfileClickListener2 implements View.OnClickListener {
    final GameNavListAdapter adapter;

    PlayerProfileClickListener2(GameNavListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GameNavItemViewHolder holder = (GameNavItemViewHolder) v.getTag();
        if (!(this.adapter.activity == null || holder.game == null)) {
            ChessProfilesActivity.startProfile(this.adapter.activity, holder.game.getPlayerTwoId(), new ProfileNavParams(holder.game.getPlayerOneId(), ProfileSource.GAME_NAV));
        }
    }
}
