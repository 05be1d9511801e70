/*
 * Adds to the shared row holder the chess views that the adapter binds: time-left text, crew badge
 * and nudge icon. The badge and icon start hidden and appear only when bindGameItem or
 * bindNudgeBanner turns them on.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListAdapter;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class ChessGameListItemHolder extends GameItemHolder
{
	final ChessGameListAdapter owner;
    public final TextView timeLeftView;
    public final View crewBadgeView;
    public final View nudgeIconView;
    
    public ChessGameListItemHolder(ChessGameListAdapter adapter, View view)
    {
        super(adapter, view);
        owner = adapter;
        timeLeftView = (TextView)view.findViewById(R.id.game_list_item_detail_time_left);
        crewBadgeView = view.findViewById(R.id.crew_badge);
        crewBadgeView.setVisibility(View.GONE);
        nudgeIconView = view.findViewById(R.id.nudge_notification_icon);
        nudgeIconView.setVisibility(View.GONE);
    }
}
