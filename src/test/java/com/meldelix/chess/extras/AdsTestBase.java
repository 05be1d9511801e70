package com.meldelix.chess.extras;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.GameManager;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFInventoryItem;

/** Ann signed in through the app; Bob, on the stand-in server, has started a game with her and moved first. */
abstract class AdsTestBase extends AppTestBase {

    protected long game;

    protected void annPlaysBob() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        Opponent bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        game = bob.createGame(ServiceRegistry.getUserManager().getUserId());
        assertEquals(200, bob.move(game, 0, 4, 1, 4, 3));
        GameManager games = ServiceRegistry.getGameManager();
        games.syncWithServer(WFSyncService.PollType.Force, false, 0);
        waitFor(() -> games.getGame(game) != null && games.getGame(game).isYourTurn());
    }

    /** What a restored no-ads purchase leaves in the player's inventory (billing here answers unpaid). */
    protected static void ownNoAds() {
        ServiceRegistry.getInventoryCenter().setItems(Collections.singletonList(new WFInventoryItem(ChessAppConfig.getNoAdsProductId(), 1)));
    }

    protected ActivityController<ChessGameListActivity> openGameList() {
        return Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
    }

    /** Makes the game current, as the game list does before it starts the game screen. */
    protected void makeCurrent() throws Exception {
        GameManager games = ServiceRegistry.getGameManager();
        games.makeGameCurrent(game, into(new Object[1]));
        waitFor(() -> games.getCurrentGameId() == game);
    }

    protected ChessGameActivity openGame() throws Exception {
        makeCurrent();
        return Robolectric.buildActivity(ChessGameActivity.class, ActivityRegistry.getInstance().createGameIntent(app)).setup().get();
    }
}
