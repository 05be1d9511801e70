package com.meldelix.chess.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.user.ChessUserSearchActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;

/** From the create tab's "user name" row a typed name is looked up on the server and a game made with that player; a rematch from the list. */
public class CreateGameTest extends GameScreenTestBase {

    /** Taps the create tab's user-name row and opens the search screen it starts; types the name and searches. */
    private ChessUserSearchActivity searchFor(String name) throws InterruptedException {
        openGameList();
        ListView options = list.findViewById(R.id.game_create_list);
        ListAdapter adapter = options.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == GameCreateAdapter.GameCreateItem.UserName
                    || adapter.getItem(i) == GameCreateAdapter.GameCreateItem.UserNameNotFriends) {
                position = i;
            }
        }
        options.performItemClick(null, position, position);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ChessUserSearchActivity.class.getName(), next.getComponent().getClassName());
        ChessUserSearchActivity search = Robolectric.buildActivity(ChessUserSearchActivity.class, next).setup().get();
        waitFor(() -> false);
        search.searchEditText.setText(name);
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> alert(search) != null);
        return search;
    }

    private static WFNewAlertDialogFragment alert(FragmentActivity search) {
        WFNewAlertDialogFragment found = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            for (Fragment inner : f.getChildFragmentManager().getFragments()) {
                if (inner instanceof WFNewAlertDialogFragment && inner.getView() != null) {
                    found = (WFNewAlertDialogFragment) inner;
                }
            }
            if (f instanceof WFNewAlertDialogFragment && f.getView() != null) {
                found = (WFNewAlertDialogFragment) f;
            }
        }
        return found;
    }

    @Test
    public void typedNameCreatesAGameWithThatPlayer() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "bobby@example.com", "bobby");

        ChessUserSearchActivity search = searchFor("bobby");
        assertTrue(shows(alert(search).getView(), search.getString(R.string.game_start_title)));
        alert(search).getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> search.isFinishing());

        assertTrue("the search screen closes", search.isFinishing());
        WFGame game = ServiceRegistry.getGameCenter().getGames().get(0);
        assertEquals(opponent.id, game.getOpponentId());
        assertEquals(game.getGameId(), ServiceRegistry.getGameCenter().getCurrentGameId());
        assertEquals("username", opponent.game(game.getGameId()).get("create_type").getAsString());
        Intent opened = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getGameEntryClass().getName(), opened.getComponent().getClassName());
    }

    @Test
    public void unknownNameShowsNotFoundAndCreatesNoGame() throws Exception {
        signInAsGuest();

        ChessUserSearchActivity search = searchFor("nobody");
        String notFound = search.getString(R.string.error_message_user_search_username_not_found_message, "nobody");
        assertTrue(shows(alert(search).getView(), notFound));
        assertTrue(ServiceRegistry.getGameCenter().getGames().isEmpty());
    }

    private static android.view.View rematchButton(ListView rows, long gameId) {
        int row = rowOf(rows, gameId);
        return rowView(rows, row).findViewById(R.id.game_list_item_rematch);
    }

    /** From the list: the rematch button on a finished game, confirmed, makes a new game with the same player and opens it. */
    @Test
    public void rematchFromTheListMakesANewGameWithTheSamePlayer() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "ann@example.com", "ann");
        long finished = opponent.createGame(me.getUserId());
        assertEquals(200, opponent.move(finished, 0, 99, 0, 0, 0));

        surfaceArrives(openGame(finished).gameController.getBoardView()); // the player has seen the result: back on the list it is a finished game, with a rematch button
        openGameList();
        ListView rows = list.findViewById(R.id.game_list);
        assertEquals("a rematch button on the finished game", android.view.View.VISIBLE, rematchButton(rows, finished).getVisibility());
        rematchButton(rows, finished).performClick();
        settle();
        assertTrue(shows(alert(list).getView(), list.getString(R.string.game_rematch_title)));
        alert(list).getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> ServiceRegistry.getGameCenter().getCurrentGameId() > finished);

        long rematch = ServiceRegistry.getGameCenter().getCurrentGameId();
        assertTrue("a new game", rematch > finished);
        assertEquals(opponent.id, ServiceRegistry.getGameCenter().getGame(rematch).getOpponentId());
        assertEquals("rematch", opponent.game(rematch).get("create_type").getAsString());
    }
}
