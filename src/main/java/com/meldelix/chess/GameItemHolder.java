/*
 * Collects the views of one game row, plus a nested GameTileViewHolder built from the same view.
 * It exposes that nested holder through GameItemHolderProvider, so callers can reach the tile part
 * without knowing the concrete row holder type.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GameItemHolder implements GameItemHolderProvider {

    final GameListAdapter adapter;
    public final GameTileViewHolder panelHolder;
    public final TextView titleView;
    public final TextView nudgeView;
    public final TextView detailView;
    public final TextView rematchView;
    public final ImageView tileImage;
    public final TextView chatCountView;
    public final TextView deleteView;
    public final View moveUserIndicator;
    public final View panel;
    public final TextView detailTimeView;
    public final TextView pendingGiftsView;

    public GameItemHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        // The nested holder receives the same adapter and row view, so both holders look up their
        // ids in a single view tree.
        this.panelHolder = new GameTileViewHolder(adapter, view);
        this.titleView = (TextView) view.findViewById(ViewIds2.game_list_item_title);
        this.nudgeView = (TextView) view.findViewById(ViewIds2.game_list_item_nudge);
        this.detailView = (TextView) view.findViewById(ViewIds2.game_list_item_detail);
        this.rematchView = (TextView) view.findViewById(ViewIds2.game_list_item_rematch);
        this.tileImage = (ImageView) view.findViewById(ViewIds2.game_list_item_tile);
        this.chatCountView = (TextView) view.findViewById(ViewIds2.game_list_item_chat_count);
        this.deleteView = (TextView) view.findViewById(ViewIds2.game_list_item_delete);
        this.moveUserIndicator = view.findViewById(ViewIds2.game_list_item_move_user_indicator);
        this.panel = view.findViewById(ViewIds2.panel_container);
        this.detailTimeView = (TextView) view.findViewById(ViewIds2.game_list_item_detail_time);
        // This id is treated as optional: pendingGiftsView is null when the layout has no view
        // with it, so callers must check the field before using it.
        View v = view.findViewById(ViewIds2.game_list_item_pending_gifts_count);
        this.pendingGiftsView = v != null ? (TextView) v : null;
    }

    @Override
    public GameTileViewHolder getPanelHolder() {
        return this.panelHolder;
    }
}
