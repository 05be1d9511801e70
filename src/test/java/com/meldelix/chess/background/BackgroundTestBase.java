package com.meldelix.chess.background;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/** Ann signed in through the app; Bob lives only on the stand-in server. */
abstract class BackgroundTestBase extends AppTestBase {

    protected Opponent bob;
    protected long game;

    /** Lets a sync still running finish, and drops JobIntentService's enqueuer bound to this test's context. */
    @After
    public void settleBackgroundWork() throws Exception {
        waitFor(() -> !ManagerLocator.getGameManager().syncInProgress);
        java.lang.reflect.Field f = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** Ann signs in as the login screen does; Bob starts a game with her and makes the first move. */
    protected void annPlaysBob() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        bob = new Opponent(server.getPort(), "bob@example.com", "Bob Stone");
        game = bob.createGame(ManagerLocator.getUserManager().getUserId());
        assertEquals(200, bob.move(game, 0, 4, 1, 4, 3));
    }

    /** What the system does with the queued job: runs the service's work on it. */
    protected void runSyncJob(String pollType) {
        WFSyncService service = Robolectric.buildService(WFSyncService.class).create().get();
        Intent work = new Intent(Intent.ACTION_SYNC);
        work.putExtra("PollType", pollType);
        service.onHandleWork(work);
    }

    protected ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
