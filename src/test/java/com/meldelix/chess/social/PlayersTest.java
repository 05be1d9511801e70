package com.meldelix.chess.social;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadMode;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;

/** Finding a player by name and a player's profile stats, through the app's managers. */
public class PlayersTest extends SocialTestBase {

    @Test
    public void searchByNameFindsThePlayer() throws Exception {
        long bob = new Opponent(server.getPort(), "bob@example.com", "Bob").id;
        signInAnn();

        WFUser found = (WFUser) await(box -> AppServices2.getUserCenter().getUserByName("bob", into(box)));
        assertEquals(bob, found.getUserId());
        assertEquals("Bob", found.getName());
    }

    @Test
    public void searchForAnUnknownNameReportsAnError() throws Exception {
        signInAnn();
        assertEquals(ServiceErrorCode.UnexpectedFailure,
                await(box -> AppServices2.getUserCenter().getUserByName("Nobody", into(box))));
    }

    @Test
    public void profileStatsCountThePlayersFinishedGames() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.beats(new Opponent(server.getPort(), "cat@example.com", "Cat"));
        signInAnn();

        @SuppressWarnings("unchecked")
        List<WFUserStats> stats = (List<WFUserStats>) await(box -> ManagerLocator.getApiClient().getUserStatsBatch(
                Collections.singletonList(bob.id), app, request(box), ThreadMode.BackgroundThreadCallbackToUI));
        assertEquals(1, stats.size());
        assertEquals(1, ((ChessUserStats) stats.get(0)).getTotalGames());
    }
}
