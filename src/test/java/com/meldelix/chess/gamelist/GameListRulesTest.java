package com.meldelix.chess.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;

/** The rules the list and the create calls rest on, and their refusals. */
public class GameListRulesTest extends GameListTestBase {

    /** Only one random search may wait at a time; the second is refused before any request. */
    @Test
    public void secondRandomSearchIsRefused() throws Exception {
        call(cb -> games().createRandomGame(cb));
        assertEquals("ERR RandomGameAlreadyPending", call(cb -> games().createRandomGame(cb)));
        assertEquals(1, games().getGames().size());
    }

    /** An unknown name is reported, and no game is made. */
    @Test
    public void unknownUsernameIsReported() throws Exception {
        Object result = call(cb -> ServiceRegistry.getUserCenter().getUserByName("nobody-by-this-name", cb));
        assertTrue(String.valueOf(result).startsWith("ERR"));
        assertTrue(games().getGames().isEmpty());
    }

    /** Sections: matchmaking leads "your", hidden games are dropped, finished games keep the 10 most recent. */
    @Test
    public void sectionsOrderHideAndCapFinishedGames() {
        List<WFGame> list = new ArrayList<>();
        list.add(game(1, WFGameDisplayState.MOVE_USER, 100));
        list.add(game(2, WFGameDisplayState.MATCHMAKING, 50));
        list.add(game(3, WFGameDisplayState.HIDDEN, 200));
        for (int i = 0; i < 12; i++) {
            WFGame over = game(10 + i, WFGameDisplayState.WON_OPPONENT, 1000 + i);
            over.setCurrentDisplayStateViewed(true);
            list.add(over);
        }

        Map<String, List<WFGame>> sections = new ChessGameListFragment().partitionGames(list, false);

        assertEquals(2, sections.get("your").get(0).getGameId());
        assertEquals(2, sections.get("your").size());
        List<WFGame> over = sections.get("over");
        assertEquals(10, over.size());
        assertEquals(21, over.get(0).getGameId());
        assertTrue(over.stream().noneMatch(g -> g.getGameId() < 12));
    }

    private WFGame game(long id, WFGameDisplayState state, long minutes) {
        WFGame g = new WFGame(id, new Date(minutes * 60_000L), me.getUserId(), other.getUserId(), other.getName(),
                false, false, id, 0, "{}", null, 0, "username", 0);
        g.setUpdatedAt(new Date(minutes * 60_000L));
        g.setDisplayState(state);
        return g;
    }
}
