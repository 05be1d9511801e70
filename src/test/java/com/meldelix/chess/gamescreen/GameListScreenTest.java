package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/** The game list screen after sign-in, a tap on a game into its board, and a new game from the create tab. */
public class GameListScreenTest extends GameScreenTestBase {

    /** The list shows the game another player started with me; tapping it opens the board with both players, me on black. */
    @Test
    public void listShowsMyGameAndTapOpensItsBoard() throws Exception {
        long gameId = gameFromNewOpponent();

        openGameList();
        assertEquals(1, list.viewPager.getCurrentItem());
        assertEquals(ChessGameListActivity.tabCount, ((LinearLayout) list.tabStrip.getChildAt(0)).getChildCount());
        ListView rows = list.findViewById(R.id.game_list);
        int row = rowOf(rows, gameId);
        assertTrue("the game has a row", row >= 0);
        assertTrue("its row shows", rowView(rows, row) != null);

        GameBoardFragment board = openGame(gameId);
        assertEquals(gameId, board.gameController.getGameId());
        assertEquals(64, board.gameController.getBoard().getBoard().length * board.gameController.getBoard().getBoard()[0].length);
        assertEquals(me.getName(), ((TextView) board.getView().findViewById(R.id.player_black_name)).getText().toString());
        String opponentName = ServiceRegistry.getGameCenter().getGame(gameId).getOpponentName();
        assertEquals(opponentName, ((TextView) board.getView().findViewById(R.id.player_white_name)).getText().toString());
    }

    /** From the screen: the create tab's "Random Opponent" row starts a search that waits in my list. */
    @Test
    public void createTabRandomOpponentStartsASearch() throws Exception {
        signInAsGuest();
        openGameList();
        ListView options = list.findViewById(R.id.game_create_list);
        android.widget.ListAdapter adapter = options.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == GameCreateAdapter.GameCreateItem.RandomOpponent) {
                position = i;
            }
        }
        options.performItemClick(null, position, position);
        waitFor(() -> !ServiceRegistry.getGameCenter().getGames().isEmpty());

        WFGame search = ServiceRegistry.getGameCenter().getGames().get(0);
        assertEquals(WFGame.WFGameDisplayState.MATCHMAKING, search.getDisplayState());
        assertTrue("a server game", search.getGameId() > 0);
    }

    /** The list's view is made again while the fragment lives on (detached and attached, as a back-stack return does); it shows the list again. */
    @Test
    public void listViewMadeAgainShowsTheList() throws Exception {
        signInAsGuest();
        openGameList();
        ChessGameListFragment games = (ChessGameListFragment) list.findFragment(GameListFragment.class);
        list.getSupportFragmentManager().beginTransaction().detach(games).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(games).commitNow();
        assertTrue("the list is shown again", games.getView().findViewById(R.id.game_list) != null);
    }
}
