package com.meldelix.chess.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.RivalsAdapter;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource;
import com.meldelix.chess.ui.profiles.ChessRivalsActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.Arrays;

/**
 * The stats the profile screens show follow the games played: my own profile on the game list's
 * stats tab after a new start, my rivals there and on the rivals screen, and another player's
 * profile after a game with them.
 */
public class StatsJobsTest extends ProfileTestBase {

    @Test
    public void ownProfileShowsTheServersRatingAfterAWinAndANewStart() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View before = startOnTheStatsTab();
        assertEquals("1200", text(before, R.id.profile_elo));
        // a new user's peak rating is dated today, not at the epoch
        assertFalse(shows(before, "Jan 01, 1970"));

        ann.beats(bob);
        View page = startOnTheStatsTab();
        waitFor(() -> "1".contentEquals(text(page, R.id.profile_stats_wins)));

        assertEquals("1217", text(page, R.id.profile_elo));
        assertEquals("1", text(page, R.id.profile_stats_wins));
        assertTrue(shows(page, "1217"));  // the peak rating beside it
    }

    @Test
    public void rivalsPaneAfterBeatingFourLeadsToTheRivalsScreen() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        startOnTheStatsTab();
        for (String name : new String[] {"Dan", "Eve", "Fay"}) {
            ann.beats(new Opponent(server.getPort(), name.toLowerCase() + "@example.com", name));
        }
        ann.beats(bob);
        View page = startOnTheStatsTab();
        waitFor(() -> visible(page, R.id.profile_view_more_rivals));

        assertEquals("4", text(page, R.id.profile_stats_wins));
        assertTrue(visible(page, R.id.profile_top_rivals_pane));
        assertTrue(shows(page.findViewById(R.id.profile_top_rivals_header), "Bob"));
        page.findViewById(R.id.profile_view_more_rivals).performClick();
        Intent rivals = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChessRivalsActivity.class.getName(), rivals.getComponent().getClassName());
        ChessRivalsActivity screen = Robolectric.buildActivity(ChessRivalsActivity.class, rivals).setup().get();
        ListView list = screen.findViewById(R.id.chess_rivals_listview);
        waitFor(() -> list.getAdapter().getCount() >= 4);
        assertTrue(list.getAdapter().getCount() >= 4);
    }

    /** A rivals row reused for me while Dan, not yet known, still loads keeps showing me once he arrives. */
    @Test
    public void rivalRowReusedBeforeItsLoadEndsKeepsTheNewRival() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        Opponent dan = new Opponent(server.getPort(), "dan@example.com", "Dan");
        RivalsAdapter rivals = new RivalsAdapter(Arrays.asList(new WFUserStats(dan.id), new WFUserStats(ann.id)));
        ListView list = new ListView(app);
        View row = rivals.getView(0, null, list);
        rivals.getView(1, row, list);
        waitFor(() -> "Dan".contentEquals(text(row, R.id.profile_rival_name)));

        assertEquals("Ann", text(row, R.id.profile_rival_name));
    }

    /** A player's profile looked at before a game with them shows the result once the game is over. */
    @Test
    public void playersProfileAfterMyWinOverThem() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        assertEquals("0", text(open(bob.id, ProfileSource.IncomingSource.LEADERBOARD), R.id.profile_stats_losses));
        long game = bob.createGame(ann.id);
        startOnTheStatsTab();
        waitFor(() -> ServiceRegistry.getGameCenter().getGame(game) != null);

        bob.call("POST", "/moves", "{\"move\":{\"game_id\":" + game + ",\"move_index\":0,\"from_x\":99}}");  // Bob resigns
        // the resign's push queues WFSyncService, whose work runs on a worker thread
        WFSyncService sync = Robolectric.buildService(WFSyncService.class).create().get();
        Thread worker = new Thread(() -> sync.onHandleWork(new Intent(Intent.ACTION_SYNC).putExtra("PollType", WFSyncService.PollType.C2dm.name()).putExtra("GAME_ID", game)));
        worker.start();
        waitFor(() -> !worker.isAlive());
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);

        assertEquals("1", text(page, R.id.profile_stats_losses));
        assertEquals("1", text(page, R.id.profile_versus_losses_value));
    }
}
