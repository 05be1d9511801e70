package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.UserManager;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

/** Prompts the game list shows a signed-in user: the terms. */
public class GameListPromptsTest extends AppTestBase {

    @Test
    public void acceptingTheTermsTellsTheServer() throws Exception {
        Opponent ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        // the game list loads the user's data (with the current terms) as it opens; the next start reads the user from the database
        waitFor(() -> AppServices2.getUserCenter().getCurrentUser().getExtendedData() != null);
        list.pause().stop().destroy();
        restartProcess();
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        String title = app.getString(R.string.terms_of_service_new_title);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        ShadowDialog.getLatestDialog().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();

        waitFor(() -> accepted(ann));
        assertTrue(accepted(ann));
    }

    /** What a new process starts without: the users the user manager held in memory. */
    private static void restartProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field f = UserManager.class.getDeclaredField("usersById");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(ManagerLocator.getUserManager())).clear();
    }

    private static boolean accepted(Opponent user) {
        try {
            return user.call("GET", "/user_data", null).getAsJsonObject("accepted_eula").size() > 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
