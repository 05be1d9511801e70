/*
 * Game-move listener that refreshes the your-turn widgets. A replaced move or a friend update
 * tells the AppWidgetManager that the grid data of the given widget ids has changed, so the
 * platform calls the remote views factory's onDataSetChanged and the list reloads. The other
 * callbacks do nothing.
 */
package com.meldelix.chess;

import android.appwidget.AppWidgetManager;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.widget.YourTurnAppWidgetProvider;
import com.meldelix.wfframework.datamodel.WFMove;

public class YourTurnWidgetUpdateListener implements GameMoveListener {

    final YourTurnAppWidgetProvider provider;
    final AppWidgetManager appWidgetManager;
    /**
     * The widget ids refreshed on every notify, fixed at construction.
     */
    final int[] widgetIds;

    public YourTurnWidgetUpdateListener(final YourTurnAppWidgetProvider provider_, final AppWidgetManager appWidgetManager, final int[] widgetIds_) {
        this.provider = provider_;
        this.appWidgetManager = appWidgetManager;
        this.widgetIds = widgetIds_;
    }

    @Override
    public void onMoveAdded(WFMove move_) {
    }

    /**
     * Only the chess_widget_gridview collection is invalidated, not the rest of each widget's
     * layout.
     */
    @Override
    public void onMoveReplaced(WFMove move_) {
        // Refresh the list
        this.appWidgetManager.notifyAppWidgetViewDataChanged(this.widgetIds, R.id.chess_widget_gridview);
    }

    @Override
    public void onMoveFailed(WFMove move_, ErrorCode code_, String reason_) {
    }

    /**
     * A friend update triggers the same grid refresh as a replaced move.
     */
    @Override
    public void onUpdate(FriendData friend_) {
        // Refresh the list
        this.appWidgetManager.notifyAppWidgetViewDataChanged(this.widgetIds, R.id.chess_widget_gridview);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMoveError(ErrorCode code_, String reason_) {
    }
}
