package com.meldelix.chess.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;
import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * The profile screen's jobs: another player's profile, blocking and unblocking them there, a game
 * from it, and my own profile on the game list's stats tab.
 */
public class ProfileJobsTest extends ProfileTestBase {

    @Test
    public void profileShowsNameRatingStatsAndPublicGames() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);

        assertEquals("Bob", text(page, R.id.profile_user_name));
        assertEquals("1216", text(page, R.id.profile_elo));
        assertEquals("1", text(page, R.id.profile_stats_wins));
        assertEquals("0", text(page, R.id.profile_stats_losses));
        // the public game against Cat in the preview
        assertTrue(shows(page.findViewById(R.id.profile_public_games_preview), "Cat"));
    }

    @Test
    public void blockFromTheMenuThenUnblock() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);
        assertTrue(visible(page, R.id.profile_menu_button));
        assertFalse(visible(page, R.id.profile_unblock_button));

        blockFromTheMenu(page);
        waitFor(() -> visible(page, R.id.profile_unblock_button));

        assertTrue(visible(page, R.id.profile_unblock_button));
        assertFalse(visible(page, R.id.profile_menu_button));
        assertTrue(ServiceRegistry.getUserCenter().isBlockedUser(bob.id));

        page.findViewById(R.id.profile_unblock_button).performClick();
        // the prompt names the player, though his profile shows him as "Blocked"
        waitFor(() -> dialog(screen, WFNewAlertDialogFragment.class) != null);
        assertEquals("Unblock Bob?", text(dialog(screen, WFNewAlertDialogFragment.class).getView(), R.id.AlertDialogFragment_messageTextView));
        confirm(screen);
        waitFor(() -> visible(page, R.id.profile_menu_button));

        assertTrue(visible(page, R.id.profile_menu_button));
        assertFalse(visible(page, R.id.profile_unblock_button));
    }

    /** The screen rebuilt (the device turned) while the block dialog shows comes back with Bob's profile. */
    @Test
    public void screenRebuiltWhileTheBlockDialogShows() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);
        page.findViewById(R.id.profile_menu_button).performClick();
        PopupWindow menu = Shadows.shadowOf(app).getLatestPopupWindow();
        long now = SystemClock.uptimeMillis();
        menu.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> dialog(screen, ChessBlockAlertDialogFragment.class) != null);

        screen = controller.recreate().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() > 0 && "Bob".contentEquals(text(pager.getChildAt(0), R.id.profile_user_name)));

        assertEquals("Bob", text(pager.getChildAt(0), R.id.profile_user_name));
        // the rebuilt dialog has lost the name and the listener it was made with, so it is gone
        assertNull(dialog(screen, ChessBlockAlertDialogFragment.class));
    }

    @Test
    public void playButtonStartsAGameWithThePlayer() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);

        page.findViewById(R.id.profile_start_a_game_button).performClick();
        confirm(screen);
        waitFor(() -> !ServiceRegistry.getGameCenter().getActiveGames().isEmpty());

        assertEquals(1, ServiceRegistry.getGameCenter().getActiveGames().size());
        long gameId = ServiceRegistry.getGameCenter().getActiveGames().get(0).getGameId();
        assertEquals(bob.id, ServiceRegistry.getGameCenter().getGame(gameId).getOpponentId());
        // the game is on the server, and the game screen opens on it
        assertEquals(gameId, bob.game(gameId).get("id").getAsLong());
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ChessGameActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(gameId, ServiceRegistry.getGameCenter().getCurrentGameId());
    }

    /** The game list's stats tab (tab 0) shows my own profile, with the settings button instead of block and play. */
    @Test
    public void statsTabShowsMyOwnProfile() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        ann.beats(bob);
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        list.viewPager.setCurrentItem(0);
        View page = dialog(list, ChessGameListProfileFragment.class).getView();
        waitFor(() -> "1".contentEquals(text(page, R.id.profile_stats_wins)));

        assertEquals("Ann", text(page, R.id.profile_user_name));
        assertEquals("1", text(page, R.id.profile_stats_wins));
        assertTrue(visible(page, R.id.profile_settings_button));
        assertFalse(visible(page, R.id.profile_menu_button));
        assertFalse(visible(page, R.id.profile_start_a_game_pane));
    }
}
