package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.ui.user.UserLapsedActivity;

/** Prompts the game list shows a signed-in user: the terms, a message the server pushed. */
public class GameListPromptsTest extends AppTestBase {

    @Test
    public void acceptingTheTermsTellsTheServer() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        // the game list loads the user's data (with the current terms) as it opens; the next time it opens it asks for them
        waitFor(() -> AppServices2.getUserCenter().getCurrentUser().getExtendedData() != null);
        list.pause().stop().destroy();
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        String title = app.getString(R.string.terms_of_service_new_title);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();

        waitFor(() -> accepted(ann));
        assertTrue(accepted(ann));
    }

    @Test
    public void aLapsedUserSeesThePickerOfPastOpponentsOnComingBack() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        long game = ann.createGame(bob.id);
        assertEquals(200, ann.move(game, 0, 4, 6, 4, 4));
        ann.beats(new Opponent(server.getPort(), "cat@example.com", "Cat Lane"));
        // Ann last moved eight days ago (lapsed: a week without a move, at most one game on her turn), her game with Cat too
        server.ageMoves(8 * 24 * 3600 * 1000L);
        signIn("ann@example.com", Opponent.PASSWORD);
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        waitFor(() -> ServiceRegistry.getGameManager().getGame(game) != null);
        // home key, then the app again
        list.pause().stop().restart().start().resume();

        Intent started;
        while ((started = shadowOf(list.get()).getNextStartedActivity()) != null && !new Intent(app, UserLapsedActivity.class).filterEquals(started)) {
        }
        assertNotNull(started);

        // the picker offers Cat, from the finished game, checked as the picker starts every row, and tells when they played
        UserLapsedActivity picker = Robolectric.buildActivity(UserLapsedActivity.class, started).setup().get();
        ListView rows = picker.findViewById(R.id.user_lapsed_list);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.user_lapsed_list_item_checkbox)).isChecked());
        assertEquals("You played Cat Lane recently", ((TextView) rows.getChildAt(0).findViewById(R.id.user_lapsed_list_item_description)).getText().toString());
    }

    @Test
    public void aPushedMessageShowsAsACellAndOpensOnATap() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        server.pushDialog("ann@example.com", "{\"title\":\"Set a password\",\"message\":\"Keep your games safe\",\"message_type\":\"set_password\","
                + "\"cell_header_text\":\"Set a password\",\"cell_detail_text\":\"Tap to see why\",\"buttons\":[{\"button_text\":\"Later\"}]}");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessGameListActivity screen = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.game_list);
        int[] row = {-1};
        waitFor(() -> (row[0] = rowShowing(list, "Set a password")) >= 0);
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Keep your games safe"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Keep your games safe"));
    }

    private static int rowShowing(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean accepted(Opponent user) {
        try {
            return user.call("GET", "/user_data", null).getAsJsonObject("accepted_eula").size() > 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
