/*
 * Shows a list of users as friend rows and keeps per-row state for game creation. Two sets of list
 * positions record which rows are waiting on a request and which already have a game. bindView
 * reads both sets to show exactly one of the add button, the spinner or the created label. The
 * click listener sets loading, and the create callback either selects the row or clears loading on
 * error.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.HashSet;
import java.util.List;

public class FtueFbFriendsAdapter extends BaseAdapter {
    final private List<WFUser> users;
    /**
     * Both sets are keyed by list position, not by user id, so the states match the right users
     * only while the list order is unchanged.
     */
    private final HashSet<Integer> selectedIds = new HashSet<Integer>();
    /**
     * Holds positions with a create request in flight.
     */
    private final HashSet<Integer> loadingIds = new HashSet<Integer>();


    public FtueFbFriendsAdapter(List<WFUser> users) {
        this.users = users;
    }

    public List<WFUser> getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getUser(arg0);
    }

    public WFUser getUser(int pos) {
        return this.users.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Uses the user's id as the row id.
        return this.users.get(pos).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            // Only a fresh view gets a new holder, because a recycled convertView already carries
            // the tag set by createView.
            v = createView(parent.getContext());
        }
        bindView(position, v, this.getUser(position));
        return v;
    }

    public void select(int pos) {
        // Selecting also ends loading, so after a successful create the row leaves the loading
        // set.
        this.clearLoading(pos);
        this.selectedIds.add(pos);
    }

    public boolean isSelected(int pos) {
        return this.selectedIds.contains(pos);
    }

    public void setLoading(int pos) {
        this.loadingIds.add(pos);
    }

    public boolean isLoading(int pos) {
        return this.loadingIds.contains(pos);
    }

    public void clearLoading(int pos) {
        if (this.loadingIds.contains(pos)) {
            // HashSet has no remove(int), so pos is boxed and the matching Integer is removed.
            this.loadingIds.remove(pos);
        }
    }

    private void bindView(int i, View v, WFUser user) {
        FtueFbFriendViewHolder holder = (FtueFbFriendViewHolder) v.getTag();
        // The row is hidden first and shown again only when user is non-null, so a null user
        // leaves the row hidden.
        holder.itemView.setVisibility(View.GONE);

        if (user != null) {

            holder.userImage.setupForUser(user);
            holder.userName.setText((user.getName()));
            holder.realName.setText((user.getFacebookName()));

            // Selected wins over loading, and the add button shows only when neither applies; for
            // example, a position in both sets shows the created label.
            if (this.isSelected(i)) {
                holder.loadingIndicator.setVisibility(View.GONE);
                holder.addGameButton.setVisibility(View.GONE);
                holder.gameCreatedLabel.setVisibility(View.VISIBLE);
            } else {
                if (this.isLoading(i)) {
                    holder.addGameButton.setVisibility(View.GONE);
                    holder.gameCreatedLabel.setVisibility(View.GONE);
                    holder.loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.gameCreatedLabel.setVisibility(View.GONE);
                    holder.loadingIndicator.setVisibility(View.GONE);
                    holder.addGameButton.setVisibility(View.VISIBLE);
                }
            }

            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    public View createView(Context context) {
        FtueFbFriendViewHolder holder = new FtueFbFriendViewHolder();
        // The row is inflated with no parent, and the holder is stored in its tag for reuse by
        // bindView.
        View v = LayoutInflater.from(context).inflate(R.layout.chess_ftue_fb_friends_cell, null);
        holder.itemView = v;
        holder.userImage = (ChessPlayerTileView) v.findViewById(R.id.ftue_fb_user_image);
        holder.userName = (TextView) v.findViewById(R.id.ftue_fb_user_name);
        holder.realName = (TextView) v.findViewById(R.id.ftue_fb_real_name);
        holder.addGameButton = (ImageView) v.findViewById(R.id.ftue_fb_add_game);
        holder.loadingIndicator = (ProgressBar) v.findViewById(R.id.ftue_fb_friends_create_game_loading);
        holder.gameCreatedLabel = (TextView) v.findViewById(R.id.ftue_fb_game_created);

        v.setTag(holder);

        return v;
    }
}
