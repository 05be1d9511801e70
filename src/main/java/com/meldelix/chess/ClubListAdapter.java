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

/**
 * Backs the club list of the club tab. replaceClubs shows a new search result and appendClubs adds
 * the next page. A tap on a row or its join button reports the club to the selection listener.
 */
public class ClubListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChessGuild> clubs = new ArrayList<>();
    private ClubSelectionListener selectionListener;

    public ClubListAdapter(Context context) {
        this.context = context;
    }

    public void setClubSelectionListener(ClubSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void replaceClubs(List<ChessGuild> newClubs) {
        clubs.clear();
        clubs.addAll(newClubs);
        notifyDataSetChanged();
    }

    public void appendClubs(List<ChessGuild> moreClubs) {
        clubs.addAll(moreClubs);
        notifyDataSetChanged();
    }

    public void joinClub(String clubName, ClubManager.ClubInfoCallback callback) {
        ServiceRegistry.getClubManager().joinClub(clubName, callback);
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    @Override
    public ChessGuild getItem(int position) {
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return clubs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chess_clubs_list_cell, parent, false);
        }
        final ChessGuild club = getItem(position);
        ((TextView) convertView.findViewById(R.id.chess_club_name)).setText(club.getName());
        TextView description = (TextView) convertView.findViewById(R.id.chess_club_desc);
        if (description != null) {
            description.setText(club.getDescription().isEmpty() ? String.valueOf(club.getMemberCount())
                    : club.getMemberCount() + " | " + club.getDescription());
        }
        View.OnClickListener join = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onClubSelected(club.getName(), club.getId());
                }
            }
        };
        ImageView button = (ImageView) convertView.findViewById(R.id.chess_club_join_button);
        if (button != null) {
            button.setOnClickListener(join);
        }
        convertView.setOnClickListener(join);
        return convertView;
    }
}
