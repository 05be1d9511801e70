package com.meldelix.chess.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

/** Deauthorisation: the server refuses a signed-in session; the app logs out to the login screen. */
public class DeauthJobTest extends AccountTestBase {

    @Test
    public void refusedSessionLogsOutToTheLoginScreen() throws Exception {
        signInDan();
        refuseSession();

        // Settings > Account: the account load is refused, and the screen closes.
        UserAccountSettingsActivity settings = Robolectric.buildActivity(UserAccountSettingsActivity.class, new Intent(app, UserAccountSettingsActivity.class)).setup().get();
        waitFor(settings::isFinishing);
        assertTrue("the refused account load closes the screen", settings.isFinishing());

        // The game list, coming up next, handles the pending deauthorisation: logout, then login.
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = loginStartedBy(list)) != null);
        assertNotNull("the game list opens the login screen", next[0]);
        assertTrue(next[0].getBooleanExtra("currentUserDeauthed", false));
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());

        Robolectric.buildActivity(UserLoginActivity.class, next[0]).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.user_login_deauthed_current_user)));
    }

    /** Refused while on Settings > Account over the game list, the app stays up and ends on the login with its dialog. */
    @Test
    public void refusedOnTheAccountScreenEndsOnTheLoginWithItsDialog() throws Exception {
        signInDan();
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        waitFor(() -> false);
        list.pause().stop();
        ChessSettingsActivity settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup().get();
        ListView rows = settings.findViewById(R.id.settings_list);
        int row = 0;
        while (!shows(rows.getAdapter().getView(row, null, rows), "Account")) {
            row++;
        }
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, rows.getAdapter().getItemId(row));
        Intent account = Shadows.shadowOf(settings).getNextStartedActivity();
        refuseSession();

        Activity accountScreen = Robolectric.buildActivity(UserAccountSettingsActivity.class, account).setup().get();
        waitFor(accountScreen::isFinishing);
        assertTrue("the refused account load closes the screen", accountScreen.isFinishing());

        // Back on the game list: it logs out and opens the login screen.
        list.restart().resume();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = loginStartedBy(list.get())) != null);
        assertNotNull("the game list opens the login screen", next[0]);
        assertTrue(next[0].getBooleanExtra("currentUserDeauthed", false));
        Robolectric.buildActivity(UserLoginActivity.class, next[0]).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.user_login_deauthed_current_user)));
    }
}
