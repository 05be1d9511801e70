/*
 * Backs the club list view with a list of GuildInfo that setClubs replaces and addClubs extends,
 * each call refreshing the view. Every bound row gets one JoinClubClickListener on both the row
 * and its join button, which reports the tap to the selection listener. joinClub separately asks
 * the club service to join and routes the result through JoinClubCallback.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.googleplay.R;

import java.util.ArrayList;
import java.util.List;

public class ClubsListAdapter extends BaseAdapter {
    /**
     * Package-visible so JoinClubClickListener can reach it; it has to be set before any row is
     * tapped.
     */
    ClubSelectionListener selectionListener;

    @Override
    public Object getItem(int position) {
        return getClub(position);
    }

    private final Context context;
    /**
     * Starts as an empty list so getCount and addClubs work before the first setClubs.
     */
    private List<GuildInfo> clubs = new ArrayList<GuildInfo>();

    public ClubsListAdapter(Context context) {
        this.context = context;
    }

    public void setClubs(List<GuildInfo> clubs) {
        // The passed list is kept as is, so later addClubs calls append to that same list object.
        this.clubs = clubs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    public GuildInfo getClub(int position) {
        // Returns null when the list was set to null; bindView then skips filling the row.
        return clubs != null ? clubs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildInfo club = getClub(position);
        // Recycled rows are rebound in place; only new rows are inflated, without attaching to a
        // parent.
        if (convertView != null) {
             bindView(club, convertView);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.chess_clubs_list_cell, null);
            bindView(club, convertView);
        }
        return convertView;
    }

    private void bindView(GuildInfo club, View view) {
        TextView name = (TextView) view.findViewById(R.id.chess_club_name);
        TextView description = (TextView) view.findViewById(R.id.chess_club_desc);
        ImageView button = (ImageView) view.findViewById(R.id.chess_club_join_button);
        // Clickable and enabled are reset on every bind, including rebinds of recycled rows.
        view.setClickable(true);
        view.setEnabled(true);

        button.setClickable(true);
        // For a null club, a recycled row keeps the text and listener from its previous bind.
        if (club != null) {
            if (name != null) {
                name.setText(club.getName());
            }
            if (description != null) {
                description.setText(club.getDescription());
            }

            // One listener instance serves both the row and the button, so either tap leads to the
            // same selection.
            JoinClubClickListener listener = new JoinClubClickListener(this, club);
            button.setOnClickListener(listener);
            view.setOnClickListener(listener);
        }
    }

    public void joinClub(String guildId, GameResultListener callback) {
        ChessSession.getClubService().joinGuild(guildId, new JoinClubCallback(this, callback));
    }

    public void setSelectionListener(ClubSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void addClubs(List<GuildInfo> clubs) {
        // Appends in place to the current list, which must not be null.
        this.clubs.addAll(clubs);
        notifyDataSetChanged();
    }
}
