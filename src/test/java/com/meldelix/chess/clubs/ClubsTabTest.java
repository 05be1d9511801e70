package com.meldelix.chess.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.PrefsCache;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.login.LoginTestBase;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

/** The server's cwf_club assignment (data file clubs.json) gives the game list its clubs tab. */
public class ClubsTabTest extends LoginTestBase {

    @Override
    protected String serverData() {
        return "/serverdata/clubs.json";
    }

    @Test
    public void clubAssignmentAddsTheClubsTabListingTheServersClubs() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.call("POST", "/guilds/v2/app/" + app.getAppId() + "/guild", "{\"name\":\"Knights\",\"inviteStatus\":\"OPEN\",\"meta\":{\"publicListing\":\"public\"}}");
        android.content.Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        waitFor(() -> PrefsCache.getInstance().getEntry("cwf_club") != null);

        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get();
        assertEquals(5, list.viewPager.getAdapter().getCount());
        list.viewPager.setCurrentItem(3);
        waitFor(() -> list.findViewById(R.id.clubs_list_view) != null
                && ((ListView) list.findViewById(R.id.clubs_list_view)).getAdapter().getCount() > 1);
        ListView clubs = (ListView) list.findViewById(R.id.clubs_list_view);
        assertTrue(shows(clubs.getAdapter().getView(0, null, clubs), "Knights"));

        // Joining from the tab swaps the clubs page for the club's chat.
        clubs.getAdapter().getView(0, null, clubs).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> list.findViewById(R.id.clubs_chat_list_view) != null);
        assertEquals("Knights", ManagerLocator.getClubManager().getCurrentClub().getName());
        assertTrue(list.findViewById(R.id.clubs_chat_list_view) != null);
    }

    /** A game list closed (as a rotation closes it) no longer takes the club's member counts. */
    @Test
    public void closedGameListNoLongerTakesMemberCounts() throws Exception {
        android.content.Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup();
        list.pause().stop().destroy();
        ManagerLocator.getClubManager().notifyMemberCountChanged(2);
        waitFor(() -> false);
        assertEquals(0, list.get().unreadCount);
    }
}
