package com.meldelix.chess.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.ListItem;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.Piece;
import com.meldelix.chess.RematchAction;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.ui.gamenav.ChessGameNavActivity;
import com.meldelix.chess.ui.gamenav.ChessGameNavFragment;
import com.meldelix.chess.ui.gamenav.ChessGameNavListActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource;
import com.meldelix.wfframework.datamodel.WFPublicGame;

/**
 * A player's public games from their profile: a game tile opens the game-nav screen, "Show More"
 * the list of their games, and a game from the list replays move by move with the footer's buttons.
 */
public class PublicGamesTest extends ProfileTestBase {

    private static final String START = "rnbqkbnr/pppppppp/......../......../......../......../PPPPPPPP/RNBQKBNR";
    private static final String END = "r.bqkbnr/pppp.ppp/..n...../....p.../....P.../.....N../PPPP.PPP/RNBQKB.R";

    @Test
    public void publicGameFromTheProfileReplaysBackAndForth() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        Opponent dan = new Opponent(server.getPort(), "dan@example.com", "Dan");
        bob.beats(dan);
        // Bob (white, the creator) and Dan play 1.e4 e5 2.Nf3 Nc6, then Dan resigns
        long game = bob.createGame(dan.id);
        assertEquals(200, bob.move(game, 0, 4, 6, 4, 4));
        assertEquals(200, dan.move(game, 1, 4, 1, 4, 3));
        assertEquals(200, bob.move(game, 2, 6, 7, 5, 5));
        assertEquals(200, dan.move(game, 3, 1, 0, 2, 2));
        assertEquals(200, dan.move(game, 4, 99, 0, 0, 0));
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);

        // a tile opens the game
        View tile = page.findViewById(R.id.chess_profiles_public_game_one).findViewById(R.id.chess_profiles_public_game_panel_main);
        waitFor(() -> tile.getVisibility() == View.VISIBLE);
        tile.performClick();
        ChessGameNavActivity fromTile = Robolectric.buildActivity(ChessGameNavActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> ChessGameNavFragment.getBoardController((ChessGameNavFragment) fromTile.getFragment()) != null);
        assertTrue(fromTile.titleView.getText().toString().matches("Game with (Cat|Dan)"));

        // "Show More" lists Bob's three games
        page.findViewById(R.id.chess_profiles_public_game_show_more).performClick();
        ChessGameNavListActivity list = Robolectric.buildActivity(ChessGameNavListActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.game_nav_listview);
        waitFor(() -> rowOf(rows, game) >= 0 && "Games with Bob".contentEquals(list.titleView.getText()));
        assertEquals("Games with Bob", list.titleView.getText().toString());
        assertEquals(3, gameRows(rows));

        // the played game from the list, at its end position
        int row = rowOf(rows, game);
        rows.setSelection(row);
        ShadowLooper.idleMainLooper();
        rows.getChildAt(row - rows.getFirstVisiblePosition()).performClick();
        ChessGameNavActivity nav = Robolectric.buildActivity(ChessGameNavActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        ChessGameNavFragment fragment = (ChessGameNavFragment) nav.getFragment();
        waitFor(() -> ChessGameNavFragment.getBoardController(fragment) != null);
        RematchAction board = ChessGameNavFragment.getBoardController(fragment);
        GameScreenTestBase.surfaceArrives(board.getBoardView());
        assertEquals("Game with Dan", nav.titleView.getText().toString());
        assertEquals(END, position(board.getBoard()));

        // back four moves to the start (a fifth does nothing), then forward to the end again
        View undo = fragment.getView().findViewById(R.id.btn_undo);
        View redo = fragment.getView().findViewById(R.id.btn_redo);
        undo.performClick();
        assertEquals("rnbqkbnr/pppp.ppp/......../....p.../....P.../.....N../PPPP.PPP/RNBQKB.R", position(board.getBoard()));
        for (int i = 0; i < 4; i++) {
            undo.performClick();
        }
        assertEquals(START, position(board.getBoard()));
        redo.performClick();
        assertEquals("rnbqkbnr/pppppppp/......../......../....P.../......../PPPP.PPP/RNBQKBNR", position(board.getBoard()));
        for (int i = 0; i < 4; i++) {
            redo.performClick();
        }
        assertEquals(END, position(board.getBoard()));
    }

    /** The board's squares, rank 8 first, a letter per piece (white upper case) and '.' for an empty one. */
    private static String position(ChessBoardController board) {
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < 8; y++) {
            s.append(y > 0 ? "/" : "");
            for (int x = 0; x < 8; x++) {
                Piece p = board.getBoard()[x][y];
                s.append(p == null ? "." : p.getFenSymbol());
            }
        }
        return s.toString();
    }

    private static WFPublicGame gameAt(ListView rows, int i) {
        Object item = rows.getAdapter().getItem(i);
        return item instanceof ListItem && ((ListItem) item).getPayload() instanceof WFPublicGame ? (WFPublicGame) ((ListItem) item).getPayload() : null;
    }

    private static int rowOf(ListView rows, long gameId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (gameAt(rows, i) != null && gameAt(rows, i).getGameId() == gameId) {
                return i;
            }
        }
        return -1;
    }

    private static int gameRows(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            n += gameAt(rows, i) != null ? 1 : 0;
        }
        return n;
    }
}
