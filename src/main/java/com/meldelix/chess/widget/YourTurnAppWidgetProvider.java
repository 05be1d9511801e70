/*
 * Drives a home-screen widget that shows the user's games in a grid and reacts to taps on it.
 * onUpdate builds the views for each widget instance. It binds the header, refresh button, empty
 * view and grid adapter, whose rows come from YourTurnWidgetService. It also registers one
 * process-wide game listener that makes the grid reload when games change. Taps on the refresh
 * button or a grid cell come back as broadcasts to onReceive. A cell tap asks the game manager to
 * make that game current, and gameCallback then opens it.
 */
package com.meldelix.chess.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.BooleanHolder;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.GameEvent;
import com.meldelix.chess.GameListener;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.R;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * YourTurnAppWidgetProvider.java
 * <p/>
 * This is the meat of the widget. It wires up the widget views, handles clicks on the widget and
 * keeps the grid refreshed when games change.
 */
public class YourTurnAppWidgetProvider extends AppWidgetProvider {
    public static final String CLASS_NAME = YourTurnAppWidgetProvider.class.getName();

    // The single grid listener registered with the game manager for this process.
    private static GameListener gridListener;

    /**
     * This is a handler used when loading a game from the widget interface.
     */
    public final ResultCallback<GameSession> gameCallback = new ResultCallback<GameSession>() {
        // Runs after makeGameCurrent finishes, and opens the game only if the manager still holds
        // a game with the returned id; otherwise nothing happens.
        @Override
        public void onComplete(GameSession result) {
            if (AppServices2.getInstance().getGame(result.getGameId()) != null) {
                openCurrentGame();
            }
        }

        // A broadcast receiver has no activity of its own, so the error message is shown with the
        // application context, and BooleanHolder(false) is posted on the default EventBus for any
        // subscriber to that type.
        @Override
        public void onError(ServiceErrorCode errorCode, String message) {
            Context application = ChessApplication.getChessApplication();
            Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new BooleanHolder(false));
        }
    };

    /**
     * Opens up the user's current game(previously loaded) and launches it. This closes the game
     * list as well.
     */
    public void openCurrentGame() {
        // Reads the manager's current game rather than a passed-in session, so this relies on
        // makeGameCurrent having already set it; with no current game the method does nothing.
        GameSession gameSession = AppServices2.getInstance().getCurrentGame();
        Context application = ChessApplication.getChessApplication();
        if (gameSession != null) {
            Intent gameIntent = ActivityRegistry.getInstance().createGameIntent(application);
            // NEW_TASK is required when starting an activity from a non-activity context, and
            // together with CLEAR_TASK it removes any activities already in that task, such as the
            // game list.
            gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(gameIntent);
        }
    }

    /**
     * Called when the last instance of this widget is removed from the home screen.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Analytics.getInstance().trackEvent(
                "flows",
                "widget",
                "uninstalled",
                null, null, null, null, null, false);
    }

    /**
     * Called when the first instance of this widget is placed.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.getInstance().trackEvent(
                "flows",
                "widget",
                "installed",
                null, null, null, null, null, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The ids of every placed instance of this provider; only the refresh branch uses them.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, YourTurnAppWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        // These action strings must match the ones set on the pending intents built in onUpdate.
        if (intent.getAction().equals("com.meldelix.chess.yourturnwidget.CELL_ACTION")) {
            // The template built in onUpdate carries no EXTRA_ITEM, so the id comes from the
            // fill-in intent merged in when a cell is tapped; it falls back to 0 when absent.
            long game_id = intent.getLongExtra("com.meldelix.chess.yourturnwidget.EXTRA_ITEM", 0L);
            // This call returns before the game is loaded; the outcome arrives later in
            // gameCallback.
            AppServices2.getGameManager().makeGameCurrent(game_id, gameCallback);
            // The opponent id is sent as null when the game is not in the local manager; otherwise
            // the game is looked up a second time to read it.
            Analytics.getInstance().trackEvent(
                    "flows",
                    "widget",
                    "game_list",
                    "your_move",
                    "click",
                    null,
                    AppServices2.getInstance().getGame(game_id) == null ? null
                            : Long.toString(AppServices2.getInstance().getGame(game_id).getOpponentId()),
                    Long.toString(game_id),
                    false);
        } else if (intent.getAction().equals("com.meldelix.chess.yourturnwidget.REFRESH_ACTION")) {
            // The fresh RemoteViews carries no actions, so this partial update leaves the existing
            // views and click bindings untouched on every instance.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds,
                    new RemoteViews(context.getPackageName(), R.layout.yourturn_app_widget));
            // Makes the grid's remote adapter reload its data for all instances.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.chess_widget_gridview);
            Analytics.getInstance().trackEvent(
                    "flows",
                    "widget",
                    "game_list",
                    "refresh",
                    "click",
                    null, null, null, false);

        }
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled; the two custom actions above pass through it unhandled.
        super.onReceive(context, intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // The static field keeps the listener registered only once per process, however many times
        // onUpdate runs. The listener captures the application context rather than the receiver's
        // context, and the AppWidgetManager from the first call.
        if (gridListener == null) {
            final Context appContext = context.getApplicationContext();
            gridListener = new GameListener() {
                @Override
                public void onGameEvent(GameEvent event) {
                    // The instance ids are looked up on every event, so widgets added after the
                    // listener was registered also refresh.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(
                            new ComponentName(appContext, YourTurnAppWidgetProvider.class)), R.id.chess_widget_gridview);
                }

                @Override
                public void onMoveSubmitted(WFMove move) {
                }

                @Override
                public void onMoveProcessed(WFMove move) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(
                            new ComponentName(appContext, YourTurnAppWidgetProvider.class)), R.id.chess_widget_gridview);
                }

                @Override
                public void onMoveFailed(WFMove move, ServiceErrorCode errorCode, String message) {
                }

                @Override
                public void onGameError(ServiceErrorCode errorCode, String message) {
                }

                @Override
                public void onSyncStarted() {
                }
            };
            AppServices2.getGameManager().addListener(gridListener);
        }
        // Each instance gets its own RemoteViews with identical click bindings; only the adapter
        // and cell template carry that instance's id.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            //Create the pending intent for the header that takes the user to the game list activity.
            Intent headerIntent = new Intent(context, ChessGameListActivity.class);
            headerIntent.setAction("com.meldelix.chess.yourturnwidget.HEADER_ACTION");
            headerIntent.putExtra("flowed_from", getClass().getName());
            // Request code 0 with an identical intent means every instance shares one
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent headerPendingIntent = PendingIntent.getActivity(context, 0, headerIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Create and set an intent for the refresh button.
            Intent refreshIntent = new Intent(context, YourTurnAppWidgetProvider.class);
            // Sent back to this provider and handled by the REFRESH_ACTION branch of onReceive.
            refreshIntent.setAction("com.meldelix.chess.yourturnwidget.REFRESH_ACTION");
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Create the intent used to fill the rest of the grid.
            Intent serviceIntent = new Intent(context, YourTurnWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Intent equality ignores extras, so encoding the intent, widget id included, into its
            // data URI makes each instance's service intent distinct. Without it, the service
            // could reuse one factory for every widget.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // Create the intent used for when the user presses the empty view.
            Intent emptyViewIntent = new Intent(context, ChessGameListActivity.class);
            emptyViewIntent.setAction("com.meldelix.chess.yourturnwidget.CREATE_GAME_ACTION");
            // SINGLE_TOP with CLEAR_TOP reuses an existing game list instance and removes
            // activities above it, instead of stacking a new copy.
            emptyViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Opens the game list on its game-creation tab when the grid has no games to show.
            emptyViewIntent.putExtra("selected_tab", ChessGameListActivity.gameCreationTab);
            emptyViewIntent.putExtra("flowed_from", getClass().getName());
            PendingIntent emptyViewPendingIntent = PendingIntent.getActivity(context, 0, emptyViewIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Initialze RemoteViews with its layout.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.yourturn_app_widget);
            remoteViews.setOnClickPendingIntent(R.id.your_turn_widget_header, headerPendingIntent);

            // Bind the click handlers and the remote adapter.
            remoteViews.setOnClickPendingIntent(R.id.chess_widget_refresh_button, refreshPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.chess_widget_empty_view, emptyViewPendingIntent);
            // Binds the grid to YourTurnWidgetService; the empty view set next is shown whenever
            // that adapter reports no items.
            remoteViews.setRemoteAdapter(appWidgetIds[i], R.id.chess_widget_gridview, serviceIntent);
            remoteViews.setEmptyView(R.id.chess_widget_gridview, R.id.chess_widget_empty_view);

            // Set the intent template for the items.
            Intent itemIntent = new Intent(context, YourTurnAppWidgetProvider.class);
            itemIntent.setAction("com.meldelix.chess.yourturnwidget.CELL_ACTION");
            itemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The template must be mutable so each cell's fill-in intent, with its game id, can be
            // merged into it; the resulting broadcast reaches the CELL_ACTION branch of onReceive.
            PendingIntent cellPendingIntent = PendingIntent.getBroadcast(context, 0, itemIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.chess_widget_gridview, cellPendingIntent);

            // Push RemoteViews to the app widget.
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);

        }
        // The base implementation runs after all instances have been pushed their views.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
