package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.widget.YourTurnAppWidgetProvider;
import com.meldelix.chess.widget.YourTurnWidgetService;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/** The "your turn" home-screen widget: it lists the games whose turn is the user's, and a tap opens one. */
public class WidgetTest extends AppTestBase {

    private ShadowAppWidgetManager widgets;
    private int widget;

    /** Ann signs in; Bob starts a game with her (and moves first if asked); the app syncs; the widget is placed. */
    private long annAndBob(boolean bobMoves) throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        long game = bob.createGame(ManagerLocator.getUserManager().getUserId());
        if (bobMoves) {
            assertEquals(200, bob.move(game, 0, 4, 1, 4, 3));
        }
        ManagerLocator.getGameManager().syncWithServer(WFSyncService.PollType.Force, false, 0);
        waitFor(() -> ManagerLocator.getGameManager().getGame(game) != null);
        widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        widget = widgets.createWidget(YourTurnAppWidgetProvider.class, R.layout.yourturn_app_widget);
        return game;
    }

    /** The grid's factory, as the system binds YourTurnWidgetService for the widget, after a data load. */
    private RemoteViewsService.RemoteViewsFactory factory() {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(YourTurnWidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void widgetListsYourTurnGamesAndATapOpensTheGame() throws Exception {
        long game = annAndBob(true);
        GridView grid = widgets.getViewFor(widget).findViewById(R.id.chess_widget_gridview);

        RemoteViewsService.RemoteViewsFactory factory = factory();
        assertEquals(1, factory.getCount());
        RemoteViews item = factory.getViewAt(0);
        // The launcher's collection adapter marks each cell it takes from the factory and puts it in the grid.
        ReflectionHelpers.callInstanceMethod(item, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        View cell = item.apply(app, grid);
        grid.setAdapter(new ArrayAdapter<Object>(app, 0, new Object[] {item}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 500, 500);
        assertEquals("Bob Stone", ((TextView) cell.findViewById(R.id.your_turn_widget_item_username)).getText().toString());

        grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(game, ManagerLocator.getGameManager().getCurrentGameId());
        assertEquals(ChessGameActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameOnTheOpponentsTurnIsNotListedAndTheEmptyViewOpensGameCreation() throws Exception {
        annAndBob(false);
        assertEquals(0, factory().getCount());

        widgets.getViewFor(widget).findViewById(R.id.chess_widget_empty_view).performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChessGameListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ChessGameListActivity.gameCreationTab, started.getIntExtra("selected_tab", -1));
    }

    /** The list opened from the empty view and moved to its games tab; from the home screen, the header brings it back: it stays on the games tab. */
    @Test
    public void headerTapKeepsTheOpenListsTab() throws Exception {
        annAndBob(false);
        widgets.getViewFor(widget).findViewById(R.id.chess_widget_empty_view).performClick();
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        list.get().viewPager.setCurrentItem(1);

        widgets.getViewFor(widget).findViewById(R.id.your_turn_widget_header).performClick();
        list.pause().stop().newIntent(Shadows.shadowOf(app).getNextStartedActivity()).restart().start().resume();
        assertEquals(1, list.get().viewPager.getCurrentItem());
    }
}
