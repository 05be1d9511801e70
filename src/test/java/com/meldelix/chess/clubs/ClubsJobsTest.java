package com.meldelix.chess.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.meldelix.chess.ChessSocketClient;
import com.meldelix.chess.ClubFragment;
import com.meldelix.chess.ClubManager;
import com.meldelix.chess.ClubNavigator;
import com.meldelix.chess.DiscoverFriendsFragment;
import com.meldelix.chess.ClubsListFragment;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.friends.ChessDiscoverListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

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

    /** A player who leaves the playing-now list no longer shows in the grid row that is drawn again. */
    @Test
    public void discoverRowDrawnAgainDropsAPlayerWhoLeft() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        new Opponent(server.getPort(), "cat@example.com", "Cat");
        signInAnn();

        ChessDiscoverListFragment discover = (ChessDiscoverListFragment) show(new ChessDiscoverListFragment());
        waitFor(() -> discover.getUsers().size() == 2);
        assertEquals("only Bob is left", 1, playersInRowDrawnAgain(discover.getView(), () -> discover.setUsers(only(discover.getUsers(), bob))));
    }

    /** The same on the friend selector's Discover page. */
    @Test
    public void friendsDiscoverRowDrawnAgainDropsAPlayerWhoLeft() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        new Opponent(server.getPort(), "cat@example.com", "Cat");
        signInAnn();

        DiscoverFriendsFragment discover = (DiscoverFriendsFragment) show(new DiscoverFriendsFragment());
        waitFor(() -> discover.getUsers() != null && discover.getUsers().size() == 2);
        assertEquals("only Bob is left", 1, playersInRowDrawnAgain(discover.getView(), () -> discover.updateUsers(only(discover.getUsers(), bob))));
    }

    private static java.util.List<WFUser> only(java.util.List<WFUser> users, Opponent player) {
        return users.stream().filter(u -> u.getUserId() == player.id).collect(java.util.stream.Collectors.toList());
    }

    /** Draws the first grid row, runs the update, draws the row again into the same view and counts the cells showing a player. */
    private static int playersInRowDrawnAgain(View screen, Runnable update) {
        ListView list = (ListView) screen.findViewById(R.id.discover_list_view);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(shows(row, "Bob") && shows(row, "Cat"));
        update.run();
        ViewGroup cells = (ViewGroup) list.getAdapter().getView(0, row, list).findViewById(R.id.playing_now_users_container);
        int shown = 0;
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            shown += cell.getVisibility() == View.VISIBLE && (shows(cell, "Bob") || shows(cell, "Cat")) ? 1 : 0;
        }
        return shown;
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

    /** A club chat closed while its live session still connects (the stand-in has no chat host) starts no new session. */
    @Test
    public void closedClubChatStartsNoNewChatSession() throws Exception {
        createClub(new Opponent(server.getPort(), "bob@example.com", "Bob"), "Knights");
        signInAnn();
        join("Knights");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ClubFragment.newInstance(screen -> { })).commitNow();
        ClubManager clubs = ManagerLocator.getClubManager();
        waitFor(() -> clubs.zoomSession != null);

        host.pause().stop().destroy();
        Thread.sleep(500);
        ChessSocketClient last = clubs.zoomSession;
        Thread.sleep(500);
        assertSame(last, clubs.zoomSession);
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
