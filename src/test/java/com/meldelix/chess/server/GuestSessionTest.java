package com.meldelix.chess.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * A guest has no password: only the session cookie of create_with_no_creds names it, so every
 * request generation (the sync's and the user manager's) must send that one cookie.
 */
public class GuestSessionTest extends ServerTestBase {

    @Test
    public void guestSyncsAGameAndLoadsItsOpponent() throws Exception {
        WFUser guest = (WFUser) await(box -> ServiceRegistry.getUserCenter().loginAsGuest(into(box)));
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        long gameId = bob.createGame(guest.getUserId());
        assertEquals(200, bob.move(gameId, 0, 4, 6, 4, 4));

        ServiceRegistry.getGameManager().syncWithServer(WFSyncService.PollType.Force, true, 0);
        waitFor(() -> ServiceRegistry.getGameManager().getGame(gameId) != null);
        WFGame game = ServiceRegistry.getGameManager().getGame(gameId);
        assertEquals(bob.id, game.getOpponentId());
        assertEquals(1, ServiceRegistry.getGameManager().getMovesForGame(gameId).size());

        Object found = await(box -> ManagerLocator.getUserManager().fetchUsersByIds(Collections.singletonList(bob.id),
                new ServiceCallback<List<WFUser>>() {
                    public void onComplete(List<WFUser> users) { box[0] = users; }
                    public void onError(ErrorCode code, String message) { box[0] = code; }
                }));
        assertTrue(String.valueOf(found), found instanceof List);
        assertEquals("Bob", ((WFUser) ((List<?>) found).get(0)).getName());
    }
}
