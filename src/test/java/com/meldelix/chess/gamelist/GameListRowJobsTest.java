package com.meldelix.chess.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.gamescreen.GameScreenTestBase;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.ui.gamelist.GameCreateAdapter;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

/** The game list's row jobs on the list screen: a finished game tapped twice, an out-of-sync game tapped, a game started from the playing-now cell, a joined search offered after a sync, finished games hidden by a long press. */
public class GameListRowJobsTest extends GameScreenTestBase {

    /** The game's row, scrolled to as the player scrolls (the top banner's ad takes its height). */
    private View row(long gameId) {
        ListView rows = list.findViewById(R.id.game_list);
        return rowView(rows, rowOf(rows, gameId));
    }

    /** A finished game opens from the list and its result is seen; back on the same list it offers a rematch and a second tap opens it again. */
    @Test
    public void finishedGameOpensAgainFromTheSameList() throws Exception {
        long finished = gameFromNewOpponent();
        assertEquals(200, opponent.move(finished, 0, 99, 0, 0, 0));
        ActivityController<ChessGameListActivity> screen = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list = screen.get();
        waitFor(() -> false);

        surfaceArrives(openGame(finished).gameController.getBoardView());
        screen.pause().stop().restart().start().resume(); // back from the game screen
        waitFor(() -> false);

        assertEquals(View.VISIBLE, row(finished).findViewById(R.id.game_list_item_rematch).getVisibility());
        assertEquals(ChessGameActivity.class.getName(), tapGame(finished).getComponent().getClassName());
    }

    /** The opponent's move fails the board checksum; the first open reports it to the server (a pass), the next open's report is refused and its out-of-sync notice marks the game and goes back to the list, whose row's tap resyncs it from the server, then opens it with the server's move on the board. */
    @Test
    public void outOfSyncGameIsRecoveredFromTheServerBeforeItOpens() throws Exception {
        long gameId = gameFromNewOpponent();
        assertEquals(200, opponent.move(gameId, 0, 4, 6, 4, 4)); // posted with no board checksum, which the replay's does not match
        ActivityController<ChessGameListActivity> screen = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list = screen.get();
        GameBoardFragment first = openGame(gameId); // the first open's notice reports the corruption (a pass), which the list's next sync brings back
        corruptionNoticeOk(first);
        assertNull("the pass goes alone, no move behind it is refused", first.getActivity().getSupportFragmentManager().findFragmentByTag("dialog" + DialogKey.GameFragment_OutOfSync.ordinal()));
        screen.pause().stop().restart().start().resume();
        waitFor(() -> false);
        GameBoardFragment board = openGame(gameId);
        corruptionNoticeOk(board);
        androidx.fragment.app.Fragment notice = board.getActivity().getSupportFragmentManager().findFragmentByTag("dialog" + DialogKey.GameFragment_OutOfSync.ordinal());
        assertTrue(shows(notice.getView(), board.getString(R.string.game_over_out_of_sync)));
        notice.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        assertTrue("back to the list", board.getActivity().isFinishing());

        screen.pause().stop().restart().start().resume(); // back from the game screen
        waitFor(() -> false);
        assertEquals(WFGameDisplayState.OUT_OF_SYNC, ServiceRegistry.getGameCenter().getGame(gameId).getDisplayState());
        GameBoardFragment reloaded = openGame(gameId);
        assertNotEquals(WFGameDisplayState.OUT_OF_SYNC, ServiceRegistry.getGameCenter().getGame(gameId).getDisplayState());
        assertEquals("the server's moves are kept", moves(gameId).size(), reloaded.gameController.getBoard().getMoveCount());
        assertNotNull("and the pawn stands on e4", reloaded.gameController.getBoard().getPieceAt(4, 4));
    }

    /** A game whose server id lies past the int range is resynced, as its out-of-sync row's tap does, by that id. */
    @Test
    public void gameWithAServerIdPastTheIntRangeIsResyncedByItsId() throws Exception {
        java.lang.reflect.Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Field nextGameId = store.getType().getDeclaredField("nextGameId");
        nextGameId.setAccessible(true);
        nextGameId.setLong(store.get(server), 3_000_000_001L); // the stand-in numbers its next game from here
        long gameId = gameFromNewOpponent();
        openGameList();
        waitFor(() -> ServiceRegistry.getGameCenter().getGame(gameId) != null);

        Object synced = await(box -> ServiceRegistry.getGameCenter().syncGame(gameId, into(box)));
        assertTrue("the server finds the game, not " + synced, synced instanceof com.meldelix.wfframework.datamodel.WFGame);
        assertEquals(gameId, ((com.meldelix.wfframework.datamodel.WFGame) synced).getGameId());
    }

    /** A launch link naming a game past the int range is counted with that game's id. */
    @Test
    public void launchLinkIsCountedWithItsWholeGameId() throws Exception {
        signInAsGuest();
        Intent link = new Intent(app, ChessGameListActivity.class).setData(android.net.Uri.parse("chess://launch?game_id=3000000001"));
        list = Robolectric.buildActivity(ChessGameListActivity.class, link).setup().get();
        waitFor(() -> counted("3000000001"));
        assertTrue(counted("3000000001"));
    }

    /** The opponent posts 1.e4 with a wrong board checksum; its first open from the list tells the player, whose OK sends the corruption pass (101) once, and the game goes on as the server's answer says: the opponent's turn. */
    @Test
    public void corruptedGameTellsThePlayerAndItsOkSendsThePass() throws Exception {
        long gameId = gameFromNewOpponent();
        assertEquals(200, opponent.move(gameId, 0, 4, 6, 4, 4)); // posted with no board checksum, which the replay's does not match
        GameBoardFragment board = openGame(gameId);
        assertEquals("nothing is sent before OK", 1, moves(gameId).size());
        corruptionNoticeOk(board);
        waitFor(() -> moves(gameId).size() > 1);
        settle();
        assertEquals("the pass goes once", 2, moves(gameId).size());
        assertEquals(101, moves(gameId).get(1).getAsJsonObject().get("from_x").getAsInt());
        assertEquals("the opponent plays on", 200, opponent.move(gameId, 2, 3, 6, 3, 4));
    }

    /** The game screen's corrupted-game notice shows its message; its OK is tapped. */
    private static void corruptionNoticeOk(GameBoardFragment board) throws InterruptedException {
        androidx.fragment.app.Fragment notice = board.getActivity().getSupportFragmentManager().findFragmentByTag("dialog" + DialogKey.GameFragment_Error.ordinal());
        assertTrue(shows(notice.getView(), board.getString(R.string.game_corrupted_message)));
        notice.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        settle();
    }

    /**
     * In the default playing-now variant the cell's start is the player's cell (its play icon), not the variant
     * start button: the Discover page of the create tab's friend row brings the players active now to the list's cell,
     * a tap on the player offers "Create Game", which makes a PlayingNow game with her and opens it.
     */
    @Test
    public void playingNowPlayerStartsAGameFromTheCell() throws Exception {
        signInAsGuest();
        opponent = new Opponent(server.getPort(), "ann@example.com", "Ann");
        ActivityController<ChessGameListActivity> screen = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list = screen.get();
        waitFor(() -> false);
        openFromCreateTab(GameCreateAdapter.GameCreateItem.UnifiedFriends, ChessUnifiedFriendSelectorActivity.class);
        screen.pause().stop().restart().start().resume(); // back from the friend selector
        waitFor(() -> false);

        ListView rows = list.findViewById(R.id.game_list);
        int cell = 0;
        while (!(rows.getAdapter().getItem(cell) instanceof GameListBuilder.ListCell)
                || ((GameListBuilder.ListCell) rows.getAdapter().getItem(cell)).cellType != GameListBuilder.CellType.PLAYING_NOW) {
            cell++;
        }
        ViewGroup players = rowView(rows, cell).findViewById(R.id.playing_now_users_container);
        View ann = players.getChildAt(0);
        assertTrue(shows(ann, "Ann"));
        assertFalse("no variant start button", ann.findViewById(R.id.playing_now_start_a_game_button).isShown());
        ann.performClick();
        waitFor(() -> dialog(DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal()) != null);
        dialog(DialogType.Create_Game_View_Profile_Prompt.dialogOrdinal()).getView().findViewById(R.id.AlertDialogFragment_neutralButton).performClick();

        waitFor(() -> ServiceRegistry.getGameCenter().getCurrentGameId() > 0);
        com.google.gson.JsonObject game = opponent.game(ServiceRegistry.getGameCenter().getCurrentGameId());
        assertEquals("playingnow", game.get("create_type").getAsString());
        assertEquals(me.getUserId(), game.get("created_by_user_id").getAsLong());
        waitFor(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(ChessGameActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new player's list hears its first sync with no game made, and marks the first sync complete. */
    @Test
    public void listHearsTheFirstSync() throws Exception {
        signInAsGuest();
        assertFalse(ServiceRegistry.getUserCenter().getUserPreferences().isFirstTimeSyncCompleted());
        openGameList();
        assertTrue(ServiceRegistry.getUserCenter().getUserPreferences().isFirstTimeSyncCompleted());
    }

    /** After the next sync that the list hears, my search that another player joined offers to start that game. */
    @Test
    public void joinedSearchOffersItsGameAfterTheSync() throws Exception {
        signInAsGuest();
        Object[] search = new Object[1];
        ServiceRegistry.getGameCenter().createRandomGame(into(search));
        waitFor(() -> search[0] != null);
        opponent = new Opponent(server.getPort(), "ann@example.com", "Ann");
        ActivityController<ChessGameListActivity> screen = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list = screen.get();
        answer(DialogKey.GameListFragment_TosPrompt.ordinal());

        opponent.call("POST", "/games?create_type=MATCHMAKING", null);
        screen.pause().resume();
        waitFor(() -> dialog(DialogType.Success_Match_Making.ordinal()) != null);
        assertTrue(shows(dialog(DialogType.Success_Match_Making.ordinal()).getView(), list.getString(R.string.start_random_game_dialog_message, "Ann")));
    }

    /** A rematch asked for a game the game center no longer holds shows no rematch dialog, and the list stays up. */
    @Test
    public void rematchForAGameNoLongerHeldShowsNoDialog() throws Exception {
        signInAsGuest();
        openGameList();
        list.showRematchDialog(123456789L, null);
        assertNull(dialog(DialogKey.GameFragment_Rematch.ordinal()));
        assertFalse(list.isFinishing());
    }

    private androidx.fragment.app.Fragment dialog(int type) {
        return list.getSupportFragmentManager().findFragmentByTag("dialog" + type);
    }

    /** Waits for the list's dialog of this type and taps its positive button. */
    private void answer(int type) throws InterruptedException {
        waitFor(() -> dialog(type) != null);
        dialog(type).getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
    }

    /** A long press on a game the opponent resigned, and on a drawn game, offers delete; delete hides each from the list. */
    @Test
    public void longPressHidesAWonAndADrawnGame() throws Exception {
        long drawn = gameFromNewOpponent();
        assertEquals(200, opponent.move(drawn, 0, 95, 95, 95, 95));
        openGame(drawn).gameController.acceptDraw();
        waitFor(() -> moves(drawn).size() > 1);
        long won = opponent.createGame(me.getUserId());
        assertEquals(200, opponent.move(won, 0, 99, 0, 0, 0));

        openGameList();
        for (long gameId : new long[] {won, drawn}) {
            ListView rows = list.findViewById(R.id.game_list);
            int position = rowOf(rows, gameId);
            rows.setSelection(position);
            waitFor(() -> false);
            assertTrue("the press is taken", rows.getOnItemLongClickListener().onItemLongClick(rows, row(gameId), position, rows.getItemIdAtPosition(position)));
            row(gameId).findViewById(R.id.game_list_item_delete).performClick();
            waitFor(() -> false);
            assertEquals(-1, rowOf(list.findViewById(R.id.game_list), gameId));
            assertTrue(ServiceRegistry.getGameCenter().getGame(gameId).isGameHidden());
        }
    }

    /** The screen holds one game list, the pager's home tab, which is the list on screen. */
    @Test
    public void oneGameListServesTheScreen() throws Exception {
        signInAsGuest();
        openGameList();

        long lists = list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GameListFragment).count();
        assertEquals(1, lists);
        View shown = list.findViewById(R.id.game_list);
        assertTrue(shown.isShown());
        assertSame(list.viewPager, ancestorPager(shown));
    }

    /** True when an analytics event, waiting to be sent or sent, names the value. */
    private boolean counted(String value) {
        java.util.List<com.meldelix.chess.AnalyticsManager.StatEvent> events = com.meldelix.chess.AnalyticsManager.loadEvents(false);
        return events != null && events.stream().anyMatch(e -> e.json.contains("\"" + value + "\""))
                || server.statsEvents().contains("\"" + value + "\"");
    }

    private static android.view.ViewParent ancestorPager(View view) {
        android.view.ViewParent p = view.getParent();
        while (p != null && !(p instanceof androidx.viewpager.widget.ViewPager)) {
            p = p.getParent();
        }
        return p;
    }
}
