package com.meldelix.chess.server;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.RivalStatsCache;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * What the app reads about players: the profile's location on the platform API, and a user's
 * count of active games of this game type (the user object's per-game map, keyed by the game_type
 * the client's sync sends).
 */
public class ProfilesTest extends ServerTestBase {

    @Test
    public void countryCodeIsSavedToTheProfileAndLoadedBack() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        WFUser ann = signIn("ann@example.com", Opponent.PASSWORD);
        assertEquals("done", await(box -> ChessSession.getProfileManager().updateCountryCode("GB", request(box))));

        Object loaded = await(box -> new RivalStatsCache().loadLocation(ann, (user, location) -> box[0] = location));
        assertEquals("GB", ((JsonObject) loaded).getAsJsonObject("location").get("countryCode").getAsString());
    }

    @Test
    public void userLookupCarriesTheActiveGameCountOfThisGame() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        signIn("ann@example.com", Opponent.PASSWORD);
        long gameId = bob.createGame(ann.id);
        ServiceRegistry.getGameManager().syncWithServer(WFSyncService.PollType.Force, true, 0);
        waitFor(() -> ServiceRegistry.getGameManager().getGame(gameId) != null);

        Object found = await(box -> ManagerLocator.getUserManager().fetchUsersByIds(Collections.singletonList(bob.id),
                new ServiceCallback<List<WFUser>>() {
                    public void onComplete(List<WFUser> users) { box[0] = users; }
                    public void onError(ErrorCode code, String message) { box[0] = code; }
                }));
        assertEquals(1, ((WFUser) ((List<?>) found).get(0)).getNumActiveGames());
    }
}
