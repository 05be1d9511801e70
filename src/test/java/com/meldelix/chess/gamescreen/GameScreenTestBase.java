package com.meldelix.chess.gamescreen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;

/**
 * The screens as the player meets them: a guest signs in through the app's UserCenter, the game
 * list opens, a row is tapped and the game screen starts from the intent the list sent. The other
 * player is an Opponent on the stand-in.
 */
public abstract class GameScreenTestBase extends AppTestBase {
    protected WFUser me;
    protected Opponent opponent;
    protected ChessGameListActivity list;

    protected void signInAsGuest() throws InterruptedException {
        Object[] box = new Object[1];
        ServiceRegistry.getUserCenter().loginAsGuest(into(box));
        waitFor(() -> box[0] != null);
        me = (WFUser) box[0];
    }

    /** I sign in as a guest and start a game against a new guest opponent (I play white); returns its id. */
    protected long startGameAgainstOpponent() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort());
        Object[] box = new Object[1];
        ServiceRegistry.getGameManager().createGameOfType(opponent.id, into(box), WFGame.WFGameCreationType.UserName);
        waitFor(() -> box[0] != null);
        return ((WFGame) box[0]).getGameId();
    }

    /** I sign in as a guest and a new guest opponent invites me to a game (they play white); returns its id. */
    protected long gameFromNewOpponent() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort());
        return opponent.createGame(me.getUserId());
    }

    protected ChessGameListActivity openGameList() throws InterruptedException {
        list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        waitFor(() -> false);
        return list;
    }

    /** Taps the create tab's row for the item and opens the screen the list starts, which must be the given one. */
    protected <T extends Activity> T openFromCreateTab(GameCreateAdapter.GameCreateItem item, Class<T> screen) throws InterruptedException {
        ListView options = list.findViewById(R.id.game_create_list);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == item) {
                options.performItemClick(null, i, i);
                waitFor(() -> false);
                Intent next = Shadows.shadowOf(list).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                T opened = Robolectric.buildActivity(screen, next).setup().get();
                waitFor(() -> false);
                return opened;
            }
        }
        throw new AssertionError(item + " is not on the create tab");
    }

    /** The list row (adapter position) of the given game, or -1. */
    protected static int rowOf(ListView rows, long gameId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object cell = rows.getAdapter().getItem(i);
            if (cell instanceof GameListBuilder.GameCell && ((GameListBuilder.GameCell) cell).game != null
                    && ((GameListBuilder.GameCell) cell).game.getGameId() == gameId) {
                return i;
            }
        }
        return -1;
    }

    /** The row's view, the list scrolled to it as the player scrolls (the playing-now cell above can fill the screen). */
    protected static View rowView(ListView rows, int row) {
        rows.setSelection(row);
        ShadowLooper.idleMainLooper();
        return rows.getChildAt(row - rows.getFirstVisiblePosition());
    }

    /** Taps the game's row in the list and returns the next screen's intent (skipping the first-run screens). */
    protected Intent tapGame(long gameId) throws InterruptedException {
        ListView rows = list.findViewById(R.id.game_list);
        waitFor(() -> rowOf(rows, gameId) >= 0);
        int row = rowOf(rows, gameId);
        rows.performItemClick(rowView(rows, row), row, rows.getItemIdAtPosition(row));
        Intent next;
        waitFor(() -> ServiceRegistry.getGameCenter().getCurrentGameId() == gameId);
        do {
            waitFor(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
            next = Shadows.shadowOf(list).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(ChessGameActivity.class.getName())));
        return next;
    }

    /** Opens the game from the list, as the player does, and returns its board fragment. */
    protected GameBoardFragment openGame(long gameId) throws InterruptedException {
        if (list == null) {
            openGameList();
        }
        Intent intent = tapGame(gameId);
        assertEquals(ChessGameActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(ChessGameActivity.class, intent).setup().get();
        waitFor(() -> false);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameBoardFragment) {
                return (GameBoardFragment) f;
            }
        }
        throw new AssertionError("no board on " + screen.getSupportFragmentManager().getFragments());
    }

    /** Opens the game, plays e2-e4 from the board and confirms it, then resigns from the board and confirms; returns the board. */
    protected GameBoardFragment resignAfterMyFirstMove(long gameId) throws InterruptedException {
        GameBoardFragment screen = openGame(gameId);
        surfaceArrives(screen.gameController.getBoardView());
        tap(screen.gameController.getBoardView(), 4, 2, true);
        tap(screen.gameController.getBoardView(), 4, 4, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        waitFor(() -> moves(gameId).size() > 0);
        settle();

        screen.getView().findViewById(R.id.btn_end_game).performClick();
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        waitFor(() -> moves(gameId).size() > 1);
        settle();
        return screen;
    }

    /** The host's part: the board's drawing surface arrives (Robolectric makes none), a bitmap of the view's size; then the screen settles. */
    public static void surfaceArrives(BoardView board) throws InterruptedException {
        surfaceCreated(board);
        settle();
    }

    /** The board's drawing surface arrives, with no time passing after it. */
    protected static void surfaceCreated(BoardView board) {
        int width = Math.max(1, board.getLayoutParams().width);
        int height = Math.max(1, board.getLayoutParams().height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        ShadowSurfaceView.FakeSurfaceHolder fake = Shadows.shadowOf(board).getFakeSurfaceHolder();
        android.view.SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.graphics.Rect getSurfaceFrame() {
                return new android.graphics.Rect(0, 0, width, height);
            }

            @Override
            public android.graphics.Canvas lockCanvas() {
                return new android.graphics.Canvas(bitmap);
            }

            @Override
            public android.graphics.Canvas lockCanvas(android.graphics.Rect dirty) {
                return lockCanvas();
            }
        };
        for (android.view.SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Lets the screen's delayed steps and animations (a second of the main clock) run. */
    public static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> false);
    }

    /** A finger tap on a square (file 0 = a, rank 1..8) of the board as the player sees it. */
    protected static void tap(BoardView board, int file, int rank, boolean white) {
        int cell = board.getCellSize();
        int col = white ? file : 7 - file;
        int row = white ? 8 - rank : rank - 1;
        float x = col * cell + cell / 2f;
        float y = row * cell + cell / 2f + BoardView.TOP_AREA_HEIGHT;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            board.onTouchEvent(e);
            e.recycle();
        }
    }

    /** The game's moves as the stand-in stores them. */
    protected com.google.gson.JsonArray moves(long gameId) {
        try {
            return opponent.game(gameId).getAsJsonArray("moves");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
