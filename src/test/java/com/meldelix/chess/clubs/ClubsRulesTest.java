package com.meldelix.chess.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.meldelix.chess.ChessGuild;
import com.meldelix.chess.ClubManager;
import com.meldelix.chess.ExperimentConfig;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.PlayingNowManager;
import com.meldelix.chess.PrefsCache;
import com.meldelix.chess.ServiceErrorCode;
import com.google.gson.JsonObject;

/** The rules the club and playing-now jobs rest on: the club experiment, closed clubs, leaving, founding, opting out. */
public class ClubsRulesTest extends ClubsTestBase {

    @Test
    public void clubsTabFollowsTheClubExperiment() {
        ClubManager clubs = ManagerLocator.getClubManager();
        PrefsCache.getInstance().entries.clear();
        assertFalse("no assignment yet", clubs.isClubFeatureEnabled());

        assign("control");
        assertFalse(clubs.isClubFeatureEnabled());
        assign("holdout");
        assertFalse(clubs.isClubFeatureEnabled());
        assign("clubs_on");
        assertTrue(clubs.isClubFeatureEnabled());
    }

    @Test
    public void aClosedClubRefusesTheJoin() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.call("POST", clubsPath() + "/guild", "{\"name\":\"Bishops\",\"inviteStatus\":\"CLOSED\"}");
        signInAnn();

        assertEquals(ServiceErrorCode.UnauthorizedAccess, join("Bishops"));
        assertNull(ManagerLocator.getClubManager().getCurrentClub());
    }

    @Test
    public void leavingAClubDropsItFromThePlayer() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        createClub(bob, "Knights");
        signInAnn();
        join("Knights");
        ClubManager clubs = ManagerLocator.getClubManager();
        assertEquals("Knights", ManagerLocator.getUserManager().getCurrentUser().getExtendedData().get("clubName"));

        Object[] box = new Object[1];
        clubs.leaveClub(new ClubManager.CompletionCallback() {
            @Override
            public void onComplete() {
                box[0] = "left";
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject response) {
                box[0] = errorCode;
            }
        });
        waitFor(() -> box[0] != null);

        assertEquals("left", box[0]);
        assertNull(clubs.getCurrentClub());
        assertFalse(clubs.isInClubChat());
        assertFalse(ManagerLocator.getUserManager().getCurrentUser().getExtendedData().containsKey("clubId"));
        assertFalse(bob.call("GET", clubsPath() + "/guild/1/members", null).toString().contains(ann.getMeldelixAccountId()));
    }

    @Test
    public void aFoundedClubBecomesThePlayersOwn() throws Exception {
        signInAnn();
        ChessGuild founded = (ChessGuild) await(box -> ManagerLocator.getClubManager().createClub("Rooks", "Weekend blitz", "public", club(box)));

        assertEquals("Rooks", founded.getName());
        assertEquals(Long.toString(founded.getId()),
                ManagerLocator.getUserManager().getCurrentUser().getExtendedData().get("clubId"));
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        assertTrue(bob.call("GET", clubsPath() + "/guild/1/members", null).toString()
                .contains("{\"playerId\":\"" + ann.getMeldelixAccountId() + "\",\"roles\":[\"owner\"]}"));
    }

    @Test
    public void optingOutOfPlayingNowHidesThePlayerFromOthers() throws Exception {
        new Opponent(server.getPort(), "bob@example.com", "Bob");
        new Opponent(server.getPort(), "cat@example.com", "Cat");
        signInAnn();
        assertEquals("done", await(box -> ManagerLocator.getPlayingNowManager().setPlayingNowOptedOut(false, request(box))));

        signIn("bob@example.com", Opponent.PASSWORD);
        PlayingNowManager playingNow = ManagerLocator.getPlayingNowManager();
        playingNow.clearUsers();
        playingNow.fetchPlayingNow();
        waitFor(() -> !playingNow.getUsers().isEmpty());

        assertEquals(1, playingNow.getUsers().size());
        assertEquals("Cat", playingNow.getUsers().get(0).getName());
    }

    @Test
    public void platformRequestsRunForTheSignedInUserWithoutTheSessionCookie() throws Exception {
        new Opponent(server.getPort(), "bob@example.com", "Bob");
        signInAnn();
        com.meldelix.chess.ServerRequest.setSessionCookie(null);

        PlayingNowManager playingNow = ManagerLocator.getPlayingNowManager();
        playingNow.clearUsers();
        playingNow.fetchPlayingNow();
        waitFor(() -> !playingNow.getUsers().isEmpty());
        assertEquals("Bob", playingNow.getUsers().get(0).getName());
    }

    /** Stores the club experiment's variant as the assignment service's answer is stored (TokenFetchTask). */
    private static void assign(String variant) {
        HashMap<String, ExperimentConfig> entries = new HashMap<>();
        entries.put("cwf_club", new ExperimentConfig("{\"experiment\":\"cwf_club\",\"variant\":\"" + variant + "\"}"));
        PrefsCache.storeEntries(PrefsCache.getInstance(), entries);
        PrefsCache.getInstance().entries.clear();
    }
}
