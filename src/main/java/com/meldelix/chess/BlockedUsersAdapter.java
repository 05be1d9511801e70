/*
 * Adds a player tile to the rows of the base blocked-users adapter by supplying its own holder
 * type and filling the tile after the base binding.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.datamodel.WFUser;

public class BlockedUsersAdapter extends BlockedUsersAdapter2 {
    @Override
    protected BlockedUserViewHolder2 createViewHolder(View view) {
        return new BlockedUserViewHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View bindView = super.getView(position, convertView, parent);
        // Expects the row's tag to be the holder made by createViewHolder above.
        BlockedUserViewHolder holder = (BlockedUserViewHolder)bindView.getTag();
        WFUser user = this.getUser(position);
        holder.tileView.setupForUser(user);
        return bindView;
    }
}
