/*
 * Adds a player tile to each row of the blocked-user list. The base getView builds or reuses the
 * row, createViewHolder supplies a holder that also looks up the tile view, and getView then sets
 * that tile up for the row's user. The cast in getView works only if the row's tag is the holder
 * made by createViewHolder.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;

public class BlockedUserAdapter2 extends BlockedUserAdapter
{
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //let base class build the user row
        View v = super.getView(position, convertView, parent);

        //on top of the above, set up the player tile for the user row
        final BlockedUserViewHolder vh = (BlockedUserViewHolder) v.getTag();
        // The tile is set up on every call, so a reused row shows the user at this position, not
        // the user it showed before.
        WFUser user = getItem(position);
        vh.tileView.setupForUser(user);

        return v;
    }

    @Override
    public ViewHolder createViewHolder(View view)
    {
        return new BlockedUserViewHolder(view);
    }

    public static class BlockedUserViewHolder extends BlockedUserAdapter.ViewHolder
    {
        public final ChessPlayerTileView tileView;

        public BlockedUserViewHolder(View row)
        {
            super(row);
            tileView = (ChessPlayerTileView) row.findViewById(R.id.blocked_user_tile_view);
        }
    }
}
