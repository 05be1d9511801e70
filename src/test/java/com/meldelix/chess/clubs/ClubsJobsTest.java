package com.meldelix.chess.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.meldelix.chess.ClubFragment;
import com.meldelix.chess.ClubNavigator;
import com.meldelix.chess.ClubsListFragment;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessDiscoverListFragment;

/** The platform jobs from the screens: the players playing now, the club list and joining a club. */
public class ClubsJobsTest extends ClubsTestBase {

    @Test
    public void discoverTabListsPlayersPlayingNow() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        signInAnn();

        ChessDiscoverListFragment discover = (ChessDiscoverListFragment) show(new ChessDiscoverListFragment());
        waitFor(() -> !discover.getUsers().isEmpty());

        assertEquals(1, discover.getUsers().size());
        assertEquals(bob.id, discover.getUsers().get(0).getUserId());
        ListView list = (ListView) discover.getView().findViewById(R.id.discover_list_view);
        assertTrue(shows(list.getAdapter().getView(0, null, list), "Bob"));
    }

    @Test
    public void clubListShowsPublicClubsAndJoiningOpensTheClubChat() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        createClub(bob, "Knights");
        signInAnn();

        ClubNavigator.ClubScreen[] screen = new ClubNavigator.ClubScreen[1];
        ListView list = (ListView) show(ClubsListFragment.newInstance(s -> screen[0] = s)).getView().findViewById(R.id.clubs_list_view);
        waitFor(() -> list.getAdapter().getCount() > 1);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount()); // Knights and the load-more footer
        rows.getView(0, null, list).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> screen[0] != null);

        assertEquals("Knights", ManagerLocator.getClubManager().getCurrentClub().getName());
        assertEquals(ClubNavigator.ClubScreen.CHAT, screen[0]);
        JsonObject members = bob.call("GET", clubsPath() + "/guild/1/members", null);
        assertTrue(members.toString().contains(String.valueOf(ann.getMeldelixAccountId())));
    }

    @Test
    public void clubChatShowsTheHistoryAndSendsTheTypedMessage() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        createClub(bob, "Knights");
        signInAnn();
        join("Knights");
        bob.call("POST", "/conversation/message", "{\"id\":\"1\",\"zid\":\"" + (1_000_000L + bob.id) + "\",\"text\":\"Welcome\",\"meta\":{\"type\":\"message\"}}");

        View chat = show(ClubFragment.newInstance(screen -> { })).getView();
        ListView history = (ListView) chat.findViewById(R.id.clubs_chat_list_view);
        waitFor(() -> history.getAdapter().getCount() > 1);
        assertTrue(rowShows(history, "Welcome"));
        // the app's own announcement of the join went to the club's conversation too (its row is the player-action row)
        assertTrue(rowShows(history, "Ann has joined the club!"));
        ((EditText) chat.findViewById(R.id.clubs_chat_view_message)).setText("Hello club");
        chat.findViewById(R.id.clubs_chat_view_send_message).performClick();
        waitFor(() -> conversation(bob).contains("Hello club"));

        assertTrue(conversation(bob).contains("\"zid\":\"" + ann.getMeldelixAccountId() + "\""));
    }

    /** The club's conversation (its id is the club id) as another member reads it from the stand-in. */
    private static String conversation(Opponent member) {
        try {
            return member.call("GET", "/conversation/1", null).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean rowShows(ListView list, String text) {
        return java.util.stream.IntStream.range(0, list.getAdapter().getCount()).anyMatch(i -> shows(list.getAdapter().getView(i, null, list), text));
    }

    private Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
