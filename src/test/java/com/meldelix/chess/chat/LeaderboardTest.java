package com.meldelix.chess.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.PlayerListener;
import com.meldelix.chess.ErrorCode;
import com.meldelix.chess.LeaderboardRepository;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

/**
 * The leaderboard screen's loads (ChessLeaderboardFragment.loadTopHundred and loadMyRank through
 * the LeaderboardRepository) and the opt-out from the settings.
 */
public class LeaderboardTest extends ChatTestBase {

    private static final String MONTH = LeaderboardRepository.getMonthlyWinsLeaderboardId();
    private static final String SKILL = LeaderboardRepository.getCountryRankLeaderboardId();

    private static WFLeaderboardResult topHundred(String board) throws InterruptedException {
        LeaderboardRepository repo = ChessSession.getLeaderboardRepository();
        Object[] box = new Object[1];
        repo.loadBoardPage(app(), board, repo.buildCacheKey(board, "topHundred", true), repo.getMaxEntries(), true, into(box));
        waitFor(() -> box[0] != null);
        return (WFLeaderboardResult) box[0];
    }

    private static com.meldelix.chess.WFApplication app() {
        return com.meldelix.chess.WFApplication.getInstance();
    }

    private static long[] members(WFLeaderboardResult result) {
        List<WFLeaderboardEntry> entries = result.getLeaderboardEntries();
        long[] ids = new long[entries.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = entries.get(i).getGWFId();
        }
        return ids;
    }

    @Test
    public void monthlyWinsTopHundredListsTheWinnerForTheScreen() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.beats(new Opponent(server.getPort(), "cat@example.com", "Cat"));
        signInAnn();

        WFLeaderboardResult result = topHundred(MONTH);

        assertEquals(1, result.getLeaderboardEntries().size());
        assertEquals(bob.id, result.getLeaderboardEntries().get(0).getGWFId());
        assertEquals(1, result.getLeaderboardEntries().get(0).getScore());
        // what ChessLeaderboardFragment.fetchLeaderboards shows
        assertSame(result, ChessSession.getLeaderboardRepository().getCachedResult(MONTH, "topHundred", true));
    }

    @Test
    public void skillBoardShowsUnpackedRatingsInRankOrder() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        Opponent cat = new Opponent(server.getPort(), "cat@example.com", "Cat");
        bob.beats(cat);
        signInAnn();

        WFLeaderboardResult result = topHundred(SKILL);

        assertEquals(2, result.getLeaderboardEntries().size());
        assertEquals(bob.id, members(result)[0]);
        assertEquals(1216, result.getLeaderboardEntries().get(0).getScore());
        assertEquals(cat.id, members(result)[1]);
        assertEquals(1184, result.getLeaderboardEntries().get(1).getScore());
    }

    /** The profile's rating and stats (ProfileView, rivals: RivalStatsCache.loadPlayer) after the board's game. */
    @Test
    public void profileShowsTheRatingTheSkillBoardRanks() throws Exception {
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.beats(new Opponent(server.getPort(), "cat@example.com", "Cat"));
        signInAnn();
        int boardScore = topHundred(SKILL).getLeaderboardEntries().get(0).getScore();

        Object[] loaded = new Object[2];
        ChessSession.getProfileManager().loadPlayer(bob.id, new PlayerListener() {
            public void onPlayerStatsLoaded(long userId, ChessUserStats stats) { loaded[0] = stats; }
            public void onPlayerInfoLoaded(long userId, Map<String, String> info) { loaded[1] = info; }
        });
        waitFor(() -> loaded[0] != null && loaded[1] != null);

        assertEquals(1, ((ChessUserStats) loaded[0]).getTotalGames());
        Object rating = ((Map<?, ?>) loaded[1]).get("skill_rating");
        assertEquals(String.format("%.0f", (double) boardScore), String.format("%.0f", (Double) rating));
    }

    @Test
    public void myRankPageIsCentredOnTheUser() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        Opponent[] others = new Opponent[4];
        for (int i = 0; i < others.length; i++) {
            others[i] = new Opponent(server.getPort(), "p" + i + "@example.com", "P" + i);
        }
        // P0 and P1 win twice, Ann once, P2 and P3 once each after her
        for (int i = 0; i < 2; i++) {
            others[i].beats(others[3]);
            others[i].beats(others[3]);
        }
        ann.beats(others[3]);
        others[2].beats(others[3]);
        signIn("ann@example.com", Opponent.PASSWORD);

        LeaderboardRepository repo = ChessSession.getLeaderboardRepository();
        Object[] box = new Object[1];
        repo.loadLeaderboard(app(), MONTH, repo.buildCacheKey(MONTH, "myRank", true), 3, ann.id, true, into(box));
        waitFor(() -> box[0] != null);

        long[] page = members((WFLeaderboardResult) box[0]);
        assertEquals(3, page.length);
        assertEquals(ann.id, page[1]);
    }

    /** Opts out as the settings switch does; "done" or "error". */
    private static Object optOut() throws InterruptedException {
        Object[] box = new Object[1];
        ChessSession.getLeaderboardRepository().optOutOfLeaderboard(new ServiceCallback<Void>() {
            public void onComplete(Void v) { box[0] = "done"; }
            public void onError(ErrorCode code, String message) { box[0] = "error"; }
        });
        waitFor(() -> box[0] != null);
        return box[0];
    }

    @Test
    public void optingOutTakesThePlayerOffTheBoard() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        ann.beats(new Opponent(server.getPort(), "cat@example.com", "Cat"));
        signIn("ann@example.com", Opponent.PASSWORD);
        assertEquals(ann.id, members(topHundred(MONTH))[0]);
        // a player who never chose counts as opted in
        assertTrue(ChessSession.getLeaderboardRepository().isOptedInToLeaderboard());

        assertEquals("done", optOut());
        assertEquals(0, topHundred(MONTH).getLeaderboardEntries().size());
        // what the settings switch and the leaderboard screen read
        assertFalse(ChessSession.getLeaderboardRepository().isOptedInToLeaderboard());
    }

    @Test
    public void failedOptOutLeavesThePlayerOptedIn() throws Exception {
        signInAnn();
        pointAppAt(closedPort());

        assertEquals("error", optOut());

        assertTrue(ChessSession.getLeaderboardRepository().isOptedInToLeaderboard());
    }
}
